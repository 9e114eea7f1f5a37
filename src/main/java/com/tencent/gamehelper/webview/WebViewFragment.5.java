package com.tencent.gamehelper.webview;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.MediaSourcePicker;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.permission.CalendarPermissionHelper;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.TLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener
{


    public static final String TAG = WebViewFragment.class.getSimpleName();

    public static int NORMAL = 10001;


    protected WebView mWebView;

    private View mToolbarView;

    private String mOriginalUrl;// 原始的未经处理的URL地址

    private int gameId;

    public int eventId;
    public int modId;
    private int cache;
    private String folder = "";
    private String start;
    private String buttonName;// 按钮的名称

    /**
     * 当前页面的加载类型
     */
    private int mType;

    private String mUrl;
    private String mTitle;

    private long mUserId;
    //当前登录的角色
    private Role mCurrentLoginRole;
    //当前选中的角色
    private Role mCurrentSelectedRole;

    /**
     * 是否作为ViewPager中的tab
     */
    private boolean isViewPagerTab;

    private WebViewDownloadTools webViewDownloadTools;

    /**
     * 是否直接加载本地离线包
     */
    private boolean loadLocalUrlDirect = false;

    private String webFilePath;

    private boolean needProxy;//是否需要proxy

    //requestCode
    private int mRequestCode;

    //requestCode : requestStoragePermission before upLoadImage
    private int mRequestStoragePermissionType = -1;//-1:OK 1: upLoadImg 2:upLoadVideo

    //最近一次onActivityResult的requestCode
    public int activityResultRequestCode = -1;

    private String file;

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    private MediaSourcePicker mUploadImageSelector;//相册或相机选择

    private MediaSourcePicker mJsUploadImageSelector;

    private String webImageTempData;//webview主动暂时的数据

    private String jsCallback = null;

    // 保存日历事件(j-s传递过来的数据)
    private String calendarEvent = "";
    // 保存日历事件回调函数名称
    private String calendarCallback = "";

    public void changeRole(final Role role, final TextView title, final TextView titleDesc)
    {
        MainLooper.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isDestroyed_())
                {
                    return;
                }
                if (null != role)
                {
                    if (null == mCurrentSelectedRole || role.f_roleId != mCurrentSelectedRole.f_roleId)
                    {
                        //role改变角色刷新webview
                        refreshAndReload(role);
                        //区服     level
                        String serverAndLevel = "";
                        String level = "";
                        Role currentRole = role;
                        level = role.f_stringLevel;
                        title.setText(currentRole.f_roleName);

                        if (!TextUtils.isEmpty(level) && TextUtils.isDigitsOnly(level))
                        {
                            level = getContext().getString(R.string.role_level, level);
                        }
                        String f_serverName = mCurrentSelectedRole != null ? mCurrentSelectedRole.f_serverName : "";
                        if (TextUtils.isEmpty(f_serverName))
                        {
                            f_serverName = mCurrentSelectedRole != null ? mCurrentSelectedRole.f_areaName : "";
                        }

                        if (!TextUtils.isEmpty(f_serverName))
                        {
                            serverAndLevel = f_serverName;
                        }
                        if (!TextUtils.isEmpty(serverAndLevel) && !TextUtils.isEmpty(level))
                        {
                            serverAndLevel += " | " + level;
                        }
                        titleDesc.setText(serverAndLevel);
                    }
                }
                else
                {
                    refreshAndReload(null);
                    title.setText("");
                    titleDesc.setText("");

                    if (mUserId == AccountMgr.getInstance().getMyselfUserId())
                    {
                        showToast("必须绑定角色才能操作，请绑定后重试");
                    }
                }

            }
        });
    }


    /**
     * @brief 清空webview
     */
    public void clearWebView()
    {
        if (getActivity() != null)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mWebView != null)
                    {
                        try
                        {
                            if (Build.VERSION.SDK_INT < 18)
                            {
                                mWebView.clearView();
                            }
                            else
                            {
                                mWebView.loadUrl("about:blank");
                            }
                            if (mWebView != null)
                            {
                                mWebView.clearHistory();
                            }
                            if (webViewDownloadTools != null)
                            {
                                webViewDownloadTools.cancelDownload();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理子页面关闭回调、角色切换和分享图片回调事件
     *
     */
    public void eventProc(EventId id, Object param)
    {
        switch (id)
        {
            case ON_CURRENT_ROLE_SWITCH:
            case ON_STG_ROLE_MOD:
            {
                Activity activity = getActivity();
                if (activity == null)
                {
                    return;
                }
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Role currentRole = getCurrentRoleFromAccountMgr();
                        if (currentRole == null)
                        {
                            //角色被清除时退出页面，最外层的主页不需要finish
                            if (getActivity() != null && !getActivity().isFinishing() && !getActivity()
                                    .isDestroyed() && !(getActivity() instanceof MainActivity))
                            {
                                getActivity().finish();
                            }
                        }
                        else
                        {
                            //绑定的角色是否一样
                            if (null != mCurrentLoginRole && currentRole.f_newOriginalRoleId
                                    .equals(mCurrentLoginRole.f_newOriginalRoleId))
                            {
                                mCurrentLoginRole = currentRole;
                            }
                            else
                            {
                                mCurrentLoginRole = currentRole;
                                refreshAndReload(mCurrentLoginRole);
                            }
                        }
                    }
                });
            }
            break;
            case ON_WEB_PAGE_CLOSE:
                if (param != null && param instanceof String)
                {
                    try
                    {
                        TLogger.info(TAG, "WebViewFragment ON_WEB_PAGE_CLOSE 》》 receive url  " + mWebView.getUrl());
                        final FragmentActivity activity = getActivity();
                        if (activity == null)
                        {
                            return;
                        }
                        JSONObject object = new JSONObject(param.toString());
                        final int code = object.optInt("hashcode");
                        if (code == activity.hashCode())
                        {
                            final String callbackMethod = "javascript:" + object.optString("callback") + "(" + JSONObject
                                    .quote(object.optString("param")) + ");";
                            MainLooper.getInstance().post(new Runnable()
                            {
                                public void run()
                                {
                                    if (null != mWebView)
                                    {
                                        mWebView.loadUrl(callbackMethod);
                                    }

                                }
                            });

                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case ON_CALL_H5_SHARE_IMG_JS:
                if (null == param || !(param instanceof String))
                {
                    return;
                }
                final String callback = (String) param;
                if (!TextUtils.isEmpty(callback))
                {
                    MainLooper.getInstance().post(new Runnable()
                    {
                        public void run()
                        {
                            mWebView.loadUrl("javascript:" + callback);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    public boolean getDataFromConfig()
    {
        gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        HomePageFunction function = FragmentFactory.getInstance().getBarFunction(mFragmentId);
        if (null == function)
        {
            return false;
        }
        //根据type判断加载超链接类型
        switch (function.type)
        {
            case 10032:
                mType = 10004;
                mOriginalUrl = function.uri;
                break;
            case 10003:
                mType = NORMAL;
                mUrl = function.uri;
                break;
            case 10004:
                mType = 10002;
                mOriginalUrl = function.uri;
                break;
            case 10009:
                mType = 10003;
                mOriginalUrl = function.uri;
                break;
            default:
                break;
        }
        mTitle = function.name;
        eventId = function.eventId;
        modId = function.modId;
        cache = function.cache;
        folder = function.folder;
        start = function.start;
        buttonName = mTitle;
        loadLocalUrlDirect = false;

        needProxy = function.np == 1;
        return true;
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.webview_main;
    }

    /**
     * 若WebView为空则返回空字符串，否则返回WebView的真实地址。
     *
     * @return 当前WebView的地址
     */
    public String getUrl()
    {
        if (mWebView == null)
        {
            return "";
        }
        return mWebView.getUrl();
    }

    /**
     * 在WebView中回到上一页
     */
    public void goBack()
    {
        if (mWebView == null)
        {
            return;
        }
        mWebView.goBack();
    }


    protected void initView()
    {
        initWebView();

        if (mType == NORMAL)//普通链接
        {
            if (!TextUtils.isEmpty(mUrl))
            {
                if (cache == 0)
                {
                    loadUrlWithCheck(mUrl);
                }
                else
                {
                    if (loadLocalUrlDirect)
                    {
                        webFilePath = DirManager.offlineWeb() + folder + "/" + start;
                        loadWebFormLocal();
                    }
                }
            }
            Activity activity = getActivity();
            if (activity != null)
            {
                Intent intent = activity.getIntent();
                if (intent != null && intent.hasExtra("KEY_OPEN_URL_WITHOUT_FUNCTION"))
                {
                    mToolbarView.findViewById(R.id.funcation).setVisibility(View.GONE);
                    mToolbarView.findViewById(R.id.more_menu).setVisibility(View.GONE);
                }
            }
        }
        else if (mType == 10003)
        {
            toggleSlideMenu(true, false);
            loadWebPage();
        }
        else if (mType == 10004)
        {
            initRoleSwitchTitleBar();
            loadWebPage();
        }
        else if (mType == 10002)
        {
            loadWebPage();
        }
        initFunctionViewByUrlParam();


    }


    public void isTabInViewPager(boolean inViewPager)
    {
        isViewPagerTab = inViewPager;
    }

    @Override
    public void onAccessCalendarPermissionDenied() {
        super.onAccessCalendarPermissionDenied();
        calendarEvent = "";
        calendarCallback = "";
    }

    @Override
    public void onAccessCalendarPermissionNeverAsk() {
        super.onAccessCalendarPermissionNeverAsk();

        calendarEvent = "";
        calendarCallback = "";
    }

    @Override
    public void onAccessExtStoragePermissionDenied()
    {
        TGTToast.showToast("在设置-应用-" + getActivity().getString(R.string.app_name) + "-权限中开启存储权限，以正常使用反馈功能");
        //handle close
        releaseCallback();
    }

    @Override
    public void onAccessExtStoragePermissionGot()
    {
        super.onAccessExtStoragePermissionGot();
        if (mRequestCode == -1 || mRequestCode == 200001)
        {
            if (mRequestStoragePermissionType == 1)
            {
                if (mUploadImageSelector != null)
                {
                    mUploadImageSelector.pickPhoto(getActivity());
                }
            }
            else if (mRequestStoragePermissionType == 2)
            {
                if (mUploadImageSelector != null)
                {
                    mUploadImageSelector.pickVideo(getActivity());
                }
            }
        }
        else if (mRequestCode == 100002)
        {
            GlideUtil.with(ContextHolder.getApplicationContext())
                    .asFile()
                    .load(webImageTempData).into(new CustomTarget<File>()
            {
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder)
                {
                    MainLooper.runOnUiThread(() -> mWebView.loadUrl("javascript:" + jsCallback + "(false);"));
                }

                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition)
                {
                    ImageTools.saveImageToAlbum(resource);//刷新相册
                    MainLooper.runOnUiThread(() -> mWebView.loadUrl("javascript:" + jsCallback + "(true);"));
                }
            });
        }
        else if (100001 == mRequestCode)
        {
            if (webImageTempData == null)
            {
                return;
            }
            if (webImageTempData.startsWith("http"))
            {
                GlideUtil.with(getContext())
                        .asBitmap()
                        .load(webImageTempData).into(new SimpleTarget<Bitmap>()
                {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable)
                    {
                        super.onLoadFailed(errorDrawable);
                        TGTToast.showToast("保存失败");
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
                    {
                        MainLooper.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                                            resource, String.valueOf(System.currentTimeMillis()), "");
                                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
                                    TGTToast.showToast("成功保存到相册");
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    TGTToast.showToast("保存失败");
                                }
                            }
                        });
                    }
                });
            }
            else if (webImageTempData.startsWith("data:image"))
            {
                String splitData = webImageTempData.split(",")[1];
                byte[] data = Base64.decode(splitData, Base64.DEFAULT);

                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                //把ByteArray保存成png图片
                File appDir = new File(
                        DirManager.headDirectory() + mUserId + System.currentTimeMillis() + ".png");

                FileOutputStream outputStream = null;
                try
                {
                    outputStream = new FileOutputStream(appDir);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    MainLooper.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
                                        appDir.getAbsolutePath(), String.valueOf(System.currentTimeMillis()), "");
                                getContext().sendBroadcast(
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(appDir)));
                                TGTToast.showToast("成功保存到相册");
                            }
                            catch (FileNotFoundException e)
                            {
                                e.printStackTrace();
                                TGTToast.showToast("保存失败");
                            }
                        }
                    });


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    TGTToast.showToast("保存失败");
                }
                finally
                {
                    try
                    {
                        outputStream.close();
                    }
                    catch (Exception exception)
                    {
                    }
                }
            }
        }
        else
        {
            if (mJsUploadImageSelector != null)
            {
                mJsUploadImageSelector.pickPhoto(getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        activityResultRequestCode = requestCode;
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 2002 || requestCode == 2001 || requestCode == 2006 || requestCode == 2005)
            {
                handleImgSelected(requestCode, intent, null);
            }
            else if (requestCode == 2004 || requestCode == 2003)
            {
                handleVideoSelected(requestCode, intent);
            }
        }
        else
        {
            if (requestCode == 2002 || requestCode == 2001 || requestCode == 2004 || requestCode == 2003)
            {
                if (mUploadMessage == null && mUploadMessageArray == null)
                {
                    return;
                }
                releaseCallback();
            }
            else if (requestCode == 2006 || requestCode == 2005)
            {
                onJsUploadPictureFinished("", -2);
            }
            releaseCallback();
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        TLogger.debug(TAG, "webveiw attach");
    }


    @Override
    public boolean onBackPressed()
    {
        boolean isGoBack = false;
        if (null != mWebView && mWebView.canGoBack())
        {
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            int index = -1;
            String url = null;
            // 向后查找第一个不是空白页的历史记录
            while (true)
            {
                if (!mWebView.canGoBackOrForward(index))
                {
                    isGoBack = false;
                    break;
                }
                else
                {
                    int goToPageIndex = webBackForwardList.getCurrentIndex() + index;
                    if (!webBackForwardList.getItemAtIndex(goToPageIndex).getUrl().equals("about:blank"))
                    {
                        url = webBackForwardList.getItemAtIndex(-index).getUrl();
                        mWebView.goBackOrForward(index);
                        isGoBack = true;
                        break;
                    }
                }
                --index;
            }
            if (null == url)
            {
                isGoBack = false;
            }
        }
        return isGoBack;
    }

    @Override
    public void onCalendarPermissionGot() {
        super.onCalendarPermissionGot();
        if (!TextUtils.isEmpty(calendarEvent)) {
            if (getContext() != null) {
                CalendarPermissionHelper.INSTANCE.parseAndAddCalendar(getContext(), calendarEvent, result -> {
                    MainLooper.getInstance().post(() -> {
                        mWebView.loadUrl("javascript:" + calendarCallback + "(" + result + ");");
                    });
                    return null;
                });
            }
        }
    }
}
