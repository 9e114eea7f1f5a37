package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.MediaSourcePicker;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.CompressCallback;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.imagescene.BaseImageScene;
import com.tencent.gamehelper.imagescene.UploadCallback;
import com.tencent.gamehelper.imagescene.WebviewUploadImageScene;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.UserIncollectionScene;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.UriUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.tlog.TLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener {

    // url 类型,由外部打开并设置
    private int mType;

    public static int NORMAL = 10001; // 普通链接,什么也不用做

    // 原始url,包括没有替换的参数
    private String mOriginalUrl;

    // 待加载的url,该url带参数
    private String mUrl;

    private boolean isCollected;

    /**
     * 标题
     */
    private String mTitle;
    /**
     * 游戏ID
     */
    private int gameId;
    /**
     * 标题栏
     */
    private View mToolbarView;
    /**
     * 上传图片选择器
     */
    private MediaSourcePicker mUploadImageSelector;

    private MediaSourcePicker mJsUploadImageSelector;

    private ValueCallback<Uri> mUploadMessage;

    private ValueCallback<Uri[]> mUploadMessageArray;
    private int cache;
    private String file;
    private String start;
    private String buttonName;
    private boolean mNeedAddTGAParam = false;
    private boolean needProxy;

    private long mUserId;
    private Role mCurrentLoginRole;
    private Role mCurrentSelectedRole;

    private int mOriginType = mType = WebViewFragment.NORMAL;

    private boolean mNeedToAddParamForNormal = true;

    public int eventId;
    public int modId;

    private String folder = "";
    private String webFilePath;
    private boolean loadLocalUrlDirect = false;

    private long mInfoId;

    private long roleId = 0;

    private boolean getDataFromIntent(){
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        try {
            roleId = Long.parseLong(intent.getStringExtra("roleId"));
        } catch (Exception e) {
            roleId = 0;
        }

        final boolean needLandScape = intent.getBooleanExtra("isLandScape", false);
        if (needLandScape) {
            Activity activity = getActivity();
            if (activity != null) {
                ViewGroup.LayoutParams layoutParams = mToolbarView.getLayoutParams();
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                    params.topMargin = -DeviceUtils.dp2px(mContext, 20.0f);
                    mToolbarView.setLayoutParams(params);
                } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
                    params.topMargin = -DeviceUtils.dp2px(mContext, 20.0f);
                    mToolbarView.setLayoutParams(params);
                }

                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        gameId = intent.getIntExtra("game_ID", 0);
        mUserId = intent.getLongExtra("title_switch_user_id", AccountMgr.getInstance().getMyselfUserId());

        if (intent.hasExtra("open_url")) {
            // Intent中携带需要打开的URL
            mUrl = intent.getStringExtra("open_url");
            mType = NORMAL;
        } else if (intent.hasExtra("key_open_url_with_role")) {
            mOriginalUrl = intent.getStringExtra("key_open_url_with_role");
            mType = 10003;
        } else if (intent.hasExtra("KEY_OPEN_URL_WITH_ACCOUNT_ONLY")) {
            mOriginalUrl = intent.getStringExtra("KEY_OPEN_URL_WITH_ACCOUNT_ONLY");
            mType = 10002;
        } else if (intent.hasExtra("KEY_OPEN_URL_WITH_TITLE_ROLE")) {
            mOriginalUrl = intent.getStringExtra("KEY_OPEN_URL_WITH_TITLE_ROLE");
            mType = 10004;
        } else if (intent.hasExtra("KEY_OPEN_URL_WITHOUT_FUNCTION")) {
            mUrl = intent.getStringExtra("KEY_OPEN_URL_WITHOUT_FUNCTION");
            mType = NORMAL;
        }

        if (intent.hasExtra("key_webview_title")) {
            mTitle = intent.getStringExtra("key_webview_title");
        }

        if (mUserId == AccountMgr.getInstance().getMyselfUserId()) {
            mCurrentSelectedRole = mCurrentLoginRole = getCurrentRoleFromAccountMgr();
        }

        eventId = intent.getIntExtra("eventId", 0);
        modId = intent.getIntExtra("modId", 0);
        cache = intent.getIntExtra("cache", 0);
        folder = intent.getStringExtra("folder");
        start = intent.getStringExtra("start");
        loadLocalUrlDirect = intent.getBooleanExtra("loadLocalUrlDirect", false);

        buttonName = intent.getStringExtra("buttonName");
        mNeedToAddParamForNormal = intent.getBooleanExtra("needToAddParamForNormal", true);
        mNeedAddTGAParam = intent.getBooleanExtra("NEED_TGA_PARAM", false);
        needProxy = intent.getBooleanExtra("NEED_PROXY", false);

        if (intent.getBooleanExtra("KEY_WEBVIEW_FROM_INFORMATION", false)) {
            mInfoId = intent.getLongExtra("infoId", 0);
            if (mInfoId > 0) {
                View shareView = mToolbarView.findViewById(R.id.more_menu);
                shareView.setVisibility(View.VISIBLE);
                shareView.setOnClickListener(mOnClickListener);
                getInfoCollectionData();
            }
        } else {
            mToolbarView.findViewById(R.id.more_menu).setVisibility(View.GONE);
        }
        return true;
    }


    /**
     * 获取设备类型
     */
    public static String getDeviceTypeName() {
        if (isHarmony(ContextHolder.getApplicationContext())) {
            return "鸿蒙";
        } else {
            return "安卓";
        }
    }

    /**
     * 华为获取系统版本名称的方法
     */
    public static String getHarmonyVersion() {
        return getProp("hw_sc.build.platform.version", "");
    }


    /**
     * 获取属性值
     *
     * @param property
     * @param defaultValue
     * @return
     */
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            value = (String) method.invoke(clz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }


    private void getInfoCollectionData() {
        UserIncollectionScene userIncollectionScene = new UserIncollectionScene(mInfoId);
        userIncollectionScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object extraData) {
                if (flag == 0 && errCode == 0) {
                    if(responseData != null && responseData.optBoolean("data")) {
                        isCollected = true;
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(userIncollectionScene);
    }

    private Intent getIntent() {
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }

        return activity.getIntent();
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    private Bundle getShareBundle(String uri) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRedirect", true);
        JSONObject momentButton = new JSONObject();
        try {
            momentButton.put("uri", uri);
            int type;
            switch (mType) {
                case 10002:
                    type = 10004;
                    break;
                case 10003:
                    type = 10009;
                    break;
                case 10004:
                    type = 10032;
                    break;
                default:
                    type = 10003;
                    break;
            }
            momentButton.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putString("momentButton", momentButton.toString());
        return bundle;
    }

    private void initData(){
        getActivity();
        if (mType == 10003 || mType == 10002) {
            mOriginType = mType;

            mCurrentLoginRole = getCurrentRoleFromAccountMgr();

            if (mUserId == 0 || mUserId == AccountMgr.getInstance().getMyselfUserId()) {
                mCurrentSelectedRole = mCurrentLoginRole;
            }

            if (mCurrentLoginRole == null) {
                mType = NORMAL;
                mUrl = mOriginalUrl;
            }
        } else if (mType == NORMAL && mNeedToAddParamForNormal) {
            mOriginalUrl = mUrl;

            long roleId = DataUtil.optLong(getActivity().getIntent().getStringExtra("roleId"));
            Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
            final Role currentRole = getCurrentRoleFromAccountMgr();

            Role currentSelectedRole = null;
            String uin = "";
            String openId = "";
            if (role != null) {
                mCurrentLoginRole = role;
                mCurrentSelectedRole = role;
                uin = role.f_uin;
                openId = role.f_openId;
                currentSelectedRole = role;
            } else if (currentRole != null) {
                mCurrentLoginRole = currentRole;
                mCurrentSelectedRole = currentRole;
                uin = currentRole.f_uin;
                openId = currentRole.f_openId;
                currentSelectedRole = currentRole;
            }

            if (mNeedToAddParamForNormal && !TextUtils.isEmpty(mUrl)) {

                long otherRoleId = getIntent().getLongExtra("curRoleId", -1);
                HashMap<String, Object> extraMap = new HashMap<String, Object>();
                if(otherRoleId > 0){
                    extraMap.put("curRoleId", otherRoleId);
                }

                // 补全对应URL
                mUrl = addMobileGameParamToUrl(mUrl, uin, openId, openId, currentSelectedRole, extraMap);
            }
        }

        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
    }

    /**
     * 为原始url追加当前角色参数
     *
     * @return
     */
    private String getSwitchedUrl(String originUrl) {
        if (mCurrentLoginRole == null) {
            mCurrentLoginRole = getCurrentRoleFromAccountMgr();
        }

        if (mCurrentLoginRole == null) {
            return originUrl;
        }

        if (mCurrentSelectedRole == null) {
            mCurrentSelectedRole = mCurrentLoginRole;
        }

        String url;
        Intent intent = getIntent();
        long roleId = intent.getLongExtra("curRoleId", -1);
        HashMap<String, Object> extra = new HashMap<String, Object>();
        if (roleId > 0) {
            extra.put("curRoleId", roleId);
        }
        if (cache == 0) {
            url = appendGameParamToUrl(mOriginalUrl, mCurrentLoginRole.f_uin, mCurrentSelectedRole.f_uin, mCurrentLoginRole.f_openId, mCurrentSelectedRole.f_openId, mCurrentSelectedRole, extra);
        } else {
            if (localWebFileIsExist()) {
                url = "file://" + webFilePath;
                url = appendGameParamToUrl(url, mCurrentLoginRole.f_uin, mCurrentSelectedRole.f_uin, mCurrentLoginRole.f_openId, mCurrentSelectedRole.f_openId, mCurrentSelectedRole, extra);
            } else {
                url = appendGameParamToUrl(mOriginalUrl, mCurrentLoginRole.f_uin, mCurrentSelectedRole.f_uin, mCurrentLoginRole.f_openId, mCurrentSelectedRole.f_openId, mCurrentSelectedRole, extra);
            }
        }

        return url;
    }

    private void handleImgSelected(final int requestCode, final Intent data, final Bitmap bitmap) {
        showProgress("处理中...");
        String tmpPath = "";
        switch (requestCode) {
            case 2001:
                if (mUploadImageSelector != null) {
                    tmpPath = mUploadImageSelector.getTmpPath();
                }
                break;
            case 2002:
                hideProgress();
                if (mUploadImageSelector != null) {
                    ArrayList<ImgUri> list = ImageTools.getSelectedImages(data);
                    if (list != null && !list.isEmpty()) {
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(Uri.parse(list.get(0).image));
                            mUploadMessage = null;
                        }

                        if (mUploadMessageArray != null) {
                            Uri uri[] = new Uri[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                uri[i] = FileUtil.getUriFromFile(getContext(), new File(list.get(i).image));
                            }
                            mUploadMessageArray.onReceiveValue(uri);
                            mUploadMessageArray = null;
                        }
                    }
                }
                break;
            case 2005:
                if (mJsUploadImageSelector != null) {
                    tmpPath = mJsUploadImageSelector.getTmpPath();
                }
                break;
            case 2006:
                if (mJsUploadImageSelector != null) {
                    tmpPath = ImageTools.getFirstImagePath(data);
                }
                break;
        }

        if (requestCode == 2002) {
            return;
        }

        CompressCallback callback = new CompressCallback(){
            @Override
            public void onCompressFinished(final Object obj) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if(obj != null && obj instanceof Uri) {
                            Uri imageUri = (Uri)obj;
                            switch (requestCode) {
                                case 2001:
                                    if ((mUploadMessage == null) && (mUploadMessageArray == null)) {
                                        return;
                                    }

                                    if (mUploadMessage != null) {
                                        mUploadMessage.onReceiveValue(imageUri);
                                        mUploadMessage = null;
                                    }

                                    if (mUploadMessageArray != null) {
                                        Uri[] array = {imageUri};
                                        mUploadMessageArray.onReceiveValue(array);
                                        mUploadMessageArray = null;
                                    }
                                    break;
                                case 2005:
                                case 2006:
                                case -100:
                                    String path = imageUri.getPath();
                                    if(TextUtils.isDigitsOnly(path)) return;
                                    BaseImageScene scene = new WebviewUploadImageScene(getActivity(), path);
                                    scene.setCallback(new UploadCallback() {
                                        @Override
                                        public void onUploadSuccess() {

                                        }

                                        @Override
                                        public void onUploadFail() {

                                        }

                                        @Override
                                        public void onUploadFinished(JSONObject jsonObject) {
                                            if (jsonObject != null) {
                                                if (jsonObject.optInt("result", -1) == 0 && jsonObject.optInt("returnCode", -1) == 0) {
                                                    onJsUploadPictureFinished(jsonObject.optString("data"), 0);
                                                }else{
                                                    onJsUploadPictureFinished("", -1);
                                                }
                                            } else {
                                                onJsUploadPictureFinished("", -1);
                                            }
                                            File tmpFile = new File(path);
                                            if(tmpFile.exists()){
                                                tmpFile.delete();
                                            }
                                        }
                                    });
                                    scene.uploadImage();
                                    break;
                            }
                        }else{
                            releaseCallback();
                        }
                    }
                });
            }
        };

        final String finalTmpPath = tmpPath;
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                String cachePath = DirManager.getImageSavedDir();
                String uuid = String.valueOf(System.currentTimeMillis()) + "_compressed.jpg";
                File cacheFile = new File(cachePath, uuid);
                byte[] compressedByte = null;
                if (!TextUtils.isEmpty(finalTmpPath)) {
                    Bitmap savedBitmap = BitmapUtils.decodeFile(finalTmpPath, Bitmap.Config.RGB_565);
                    compressedByte = BitmapUtils.getBitmapBytes(savedBitmap, 400 * 1024, Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);
                }else if (bitmap != null) {
                    compressedByte = BitmapUtils.getBitmapBytes(bitmap, 400 * 1024, Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);
                }else{
                    callback.onCompressFinished(null);
                }
                boolean saved = BitmapUtils.saveBytes(compressedByte, cacheFile.getAbsolutePath());
                if(saved) {
                    callback.onCompressFinished(FileUtil.getUriFromFile(getContext(), cacheFile));
                }else{
                    callback.onCompressFinished(null);
                }
            }
        });
    }

    private void handleVideoSelected(int requestCode, Intent data) {
        Context context = getActivity().getApplicationContext();
        String videoPath = "";
        switch (requestCode) {
            case 2003:
                videoPath = data.getStringExtra("moment_video_path");
                break;
            case 2004:
                try {
                    videoPath = UriUtil.getPathFromVideoInputStreamUri(getActivity(), data.getData(), "");
                } catch (IOException e) {
                    e.printStackTrace();
                    TLog.d("REQUEST_WEBVIEW_SELECT_VIDEO", e.toString());
                }
                break;
        }

        if (!TextUtils.isEmpty(videoPath)) {
            Uri uri = FileUtil.getUriFromFile(context, new File(videoPath));
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }

            if (mUploadMessageArray != null) {
                Uri[] array = {uri};
                mUploadMessageArray.onReceiveValue(array);
                mUploadMessageArray = null;
            }
        } else {
            releaseCallback();
        }
    }
}
