package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.tencent.common.ui.MediaSourcePicker;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.b;

import java.io.File;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener {

    private String mOriginalUrl;
    private int mType = NORMAL;
    private int mOriginType = NORMAL;
    private boolean mNeedToAddParamForNormal = true;
    private boolean mClearHistory = false;

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    private MediaSourcePicker mUploadImageSelector;

    private int mRequestStoragePermissionType = -1;

    private static final int PERMISSION_TYPE_STORAGE = 0x0002;

    private static final int UPLOAD_IMAGE_REQUEST_CODE = 200001;

    private int mRequestCode;

    private boolean bItemSelected = false;

    private View mToolbarView;

    private TextView mTvCache;

    // 悬浮窗视图管理器实例
    private com.tencent.gamehelper.ui.widget.WidgetOverlayView mWidgetOverlayView = null;

    private boolean isGvoice(){
        try {
            if(!TextUtils.isEmpty(mOriginalUrl)) {
                // The original URL is checked first, then the current one. Either parameter set to
                // true is enough, and parse errors give false.
                if (Uri.parse(mOriginalUrl).getBooleanQueryParameter("gameHelprGVoice", false) ||
                    Uri.parse(mOriginalUrl).getBooleanQueryParameter("isSpeech", false)) {
                    return true;
                }
            }
            if (!TextUtils.isEmpty(mUrl)) {
                return Uri.parse(mUrl).getBooleanQueryParameter("gameHelprGVoice", false) ||
                        Uri.parse(mUrl).getBooleanQueryParameter("isSpeech", false);
            }
        }catch (Exception e){

        }
        return false;
    }

    public static boolean isHarmony(Context context){
        try {
            // Reads a system string resource. If it is missing, the exception is caught and the
            // method returns false.
            return context.getString(Resources.getSystem().getIdentifier("config_os_brand", "string", "android")).equals("harmony");
        } catch (Exception exception){
            return false;
        }
    }
    public static final String TAG = WebViewFragment.class.getSimpleName();

    //是否直接加载本地页面
    private boolean loadLocalUrlDirect = false;

    private int cache;

    public static int NORMAL = 10001;

    protected WebView mWebView;

    private String mUrl;

    private String buttonName;
    private String webFilePath;
    private String start;
    private String folder = "";
    private double webfileSize;

    private boolean isHostInInjectionList(String host) {
        b.a(TAG, "host is :" + host);
        // Suffix match on the lower-cased host, so any subdomain of the fixed domain passes. A
        // null host passes only when local web debugging is on.
        if (host != null && host.endsWith(".qq.com")) {
            return true;
        }

        // With local web debugging on, every host passes, including a null one.
        return GlobalData.isWebLocalDebug;
    }

    private boolean isHostInWhiteList(String url) {
        try {
            URL _url = new URL(url);
            String host = _url.getHost().toLowerCase();
            if (isHostInInjectionList(host)) {
                return true;
            }
            if (url.toLowerCase().startsWith("file://")) {
                return isInOfflineWebDir(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isInOfflineWebDir(String url) {
        try {
            String path = Uri.parse(url).getPath();
            if (path == null) {
                return false;
            }
            String base = new File(DirManager.offlineWeb()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical paths resolve ".." and links before comparing, and the appended separator
            // stops a sibling such as base "/x/web" from matching "/x/webfoo".
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isRefererWhiteList(String host) {
        String refererWhiteList = ConfigManager.getInstance().getStringConfig("WEB_REFERER_WHITE_LIST");
        // An unset or empty config means no extra hosts are allowed.
        if (TextUtils.isEmpty(refererWhiteList)) {
            return false;
        }

        try {
            JSONArray array = new JSONArray(refererWhiteList);
            for (int i = 0; i < array.length(); i++) {
                String w = array.optString(i);
                if (host == null) {
                    continue;
                }
                // Suffix match, as with the injection list. A null host skips every entry and the
                // method returns false.
                if (host.endsWith(w)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            b.a(TAG, e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    private boolean isNormalInjection() {
        if (GlobalData.isWebLocalDebug) {
            return true;
        }

        if (mWebView != null) {
            // Prefers the URL the WebView is showing now. mUrl is the fallback if getUrl throws.
            String url = mUrl;

            try {
                url = mWebView.getUrl();
            } catch (Throwable e) {

            }

            return isHostInWhiteList(url);
        }

        return false;
    }

    private void setProxy() {
        try {
            if (mWebView == null) {
                return;
            }
            // The X5 extension is present only when the TBS kernel is in use. Otherwise the system
            // WebView path is taken. Every failure here is swallowed.
            if (mWebView.getX5WebViewExtension() != null) {
                b.d(TAG, "setProxyTbs");
                setProxyTbs();
            } else {
                b.d(TAG, "setProxyDefault");
                setProxyDefault();
            }
        } catch (Throwable e) {

        }
    }

    private void setProxyDefault() {
        if (mWebView == null) {
            return;
        }
        boolean proxySet = false;
        String proxy = ConfigManager.getInstance().getStringConfig("WEBVIE_PROXY_ADDRESS");

        if (!TextUtils.isEmpty(proxy)) {
            String properties[] = proxy.split(":");
            if (properties.length != 2) {
                return;
            } else {
                try {
                    proxySet = SettingProxy.setProxy(mWebView, properties[0], DataUtil.optInt(properties[1]), "com.tencent.gamehelper.MainApplication");
                    b.d(TAG, "SettingProxy.setProxy b = " + proxySet + " proxy = " + proxy);
                } catch (Throwable e) {
                    b.d(TAG, "SettingProxy.setProxy Throwable e = " + e + " proxy = " + proxy);
                }

            }
        }
    }

    private void setProxyTbs() {
        if (mWebView == null) {
            return;
        }
        String proxy = ConfigManager.getInstance().getStringConfig("WEBVIE_PROXY_ADDRESS");
        if (TextUtils.isEmpty(proxy)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The whole "host:port" string is passed unsplit and used for both HTTP and HTTPS.
        bundle.putString("address", "" + proxy);
        if (mWebView.getX5WebViewExtension() != null) {
            try {
                mWebView.getX5WebViewExtension().invokeMiscMethod("setHttpSystemProxy", bundle);
                mWebView.getX5WebViewExtension().invokeMiscMethod("setHttpsSystemProxy", bundle);
            } catch (Throwable e) {

            }
        }
    }



    private boolean localWebFileIsExist() {
        File fs;
        // The query is stripped before checking the file. start "index.html?a=1" checks offlineWeb
        // + folder + "/index.html". Without a query, webFilePath must already be set.
        if (start.contains("?")) {
            int index = start.indexOf("?", 0);
            String substring = start.substring(0, index);
            String downloadUrl = DirManager.offlineWeb() + folder + "/" + substring;
            fs = new File(downloadUrl);
        } else {
            fs = new File(webFilePath);
        }
        return fs.exists();
    }





    private void onJsUploadPictureFinished(String result, int errorCode) {
        // result is inserted between single quotes as is, so it must not contain a quote or
        // backslash, or the script will not parse.
        String jsonString = "javascript:gamehelper_upload_picture_callback('" + result + "'," + errorCode + ");";
        mWebView.loadUrl(jsonString);
    }

    private void showSelectImageDialog(final boolean canTakePhoto, final boolean canTakeVideo, final boolean multiSelect) {
        mRequestCode = UPLOAD_IMAGE_REQUEST_CODE;
        // Reset before each dialog so a dismissal with no choice made can be told apart and the
        // pending callbacks released.
        bItemSelected = false;

        mUploadImageSelector = new MediaSourcePicker();
        mUploadImageSelector.bindFragment(this,-1);
        int[] sources;
        // Codes 1 and 2 are the video sources, 3 and 4 the photo sources. With neither flag set,
        // all four are offered.
        if (canTakeVideo && canTakePhoto) {
            sources = new int[]{1, 2, 3, 4};
        } else if (canTakeVideo) {
            sources = new int[]{1, 2};
        } else if (canTakePhoto) {
            sources = new int[]{3, 4};
        } else {
            sources = new int[]{1, 2, 3, 4};
        }

        mUploadImageSelector.showOptionDialog(getContext(), sources, new MediaSourcePicker.SourceSelectListener() {

            @Override
            public void onDissmiss() {
                if (!bItemSelected) {
                    // Answering the upload callbacks with null lets the page's file request finish
                    // as cancelled.
                    releaseCallback();
                }
            }
            @Override
            public void onSelected(int sourceType) {
                switch (sourceType) {
                    case 1:
                        bItemSelected = true;
                        requestTakeVideo();
                        break;
                    case 2:
                        bItemSelected = true;
                        mRequestStoragePermissionType = PERMISSION_TYPE_STORAGE;
                        if (mUploadImageSelector != null) {
                            mUploadImageSelector.pickVideo(getActivity());
                        }
                        break;
                    case 3:
                        bItemSelected = true;
                        requestCameraPermission();
                        break;
                    case 4:
                        bItemSelected = true;
                        mRequestStoragePermissionType = 1;
                        if (mUploadImageSelector != null) {
                            if (multiSelect) {
                                // Multi-select allows up to 20 images.
                                mUploadImageSelector.pickImage(getActivity(), 20, true);
                            } else {
                                mUploadImageSelector.pickPhoto(getActivity());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private long mUserId;

    private Role mCurrentSelectedRole;

    private Role mCurrentLoginRole;

    /**
     * 构造上报数据
     *
     * @param ext1 资源地址
     */
    private void reportInvalidUrl(String ext1) {
        b.a(TAG, "reportInvalidUrl: " + ext1);
        Map<String, String> map = new HashMap<>();
        map.put("ext1", ext1);
        DataReportManager.reportModuleLogData(110001, 400116, 4, 10, 38, map);
    }

    /**
     * Each callback is answered with null at most once, then dropped, so a later result cannot
     * reach a request that has already finished.
     */
    private void releaseCallback() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

        if (mUploadMessageArray != null) {
            mUploadMessageArray.onReceiveValue(null);
            mUploadMessageArray = null;
        }
    }

    private void refreshAndReload(Role role) {
        mCurrentSelectedRole = role;
        long userId = AccountMgr.getInstance().getMyselfUserId();

        // The login role follows the selected role only while the same user is signed in.
        if (mUserId == userId) {
            mCurrentLoginRole = mCurrentSelectedRole;
        }

        String url = null;
        // Game pages with an original URL, and normal pages that need parameters, are rebuilt from
        // mOriginalUrl. Otherwise mUrl is reloaded as is.
        if ((mType != NORMAL) && (!TextUtils.isEmpty(mOriginalUrl))) {
            url = getSwitchedUrl(mOriginalUrl);
        } else if (mNeedToAddParamForNormal) {
            url = getSwitchedUrl(mOriginalUrl);
        } else {
            url = mUrl;
        }

        // Set before loading so this reload is marked as one whose history should be cleared.
        mClearHistory = true;
        loadUrlWithCheck(url);
    }

    private void loadWebFormLocal() {
        String jsLocalWebFilePath = "file://" + webFilePath;
        if (mType == 10002
                || mType == 10003
                || mType == 10004) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            jsLocalWebFilePath = appendGameParamToUrl(jsLocalWebFilePath, param);
        }

        mWebView.loadUrl(jsLocalWebFilePath);
        mTvCache.setVisibility(View.GONE);
    }

    private void loadWebFromServer() {
        String webPath = null;

        // Game types load only when a login role is known. Otherwise nothing loads, yet the cache
        // label is still shown.
        if (mType == NORMAL && !TextUtils.isEmpty(mUrl)) {
            webPath = mUrl;
            loadUrlWithCheck(webPath);
        } else if ((mType == 10002
                || mType == 10003
                || mType == 10004) && mCurrentLoginRole != null) {
            long roleId = getIntent().getLongExtra("curRoleId", -1);
            HashMap<String, Object> param = new HashMap<String, Object>();
            // The intent default of -1 means no role, so only positive ids are added.
            if (roleId > 0) {
                param.put("curRoleId", roleId);
            }
            webPath = appendGameParamToUrl(mOriginalUrl, param);
            loadUrlWithCheck(webPath);
        }
        mTvCache.setVisibility(View.VISIBLE);
    }

    /**
     * 加载网页
     */
    private void loadWebPage() {
        String jsOnlineWebFilePath = mOriginalUrl;
        long roleId = getIntent().getLongExtra("curRoleId", -1);

        HashMap<String, Object> param = new HashMap<String, Object>();
        if (roleId > 0) {
            param.put("curRoleId", roleId);
        }
        // cache 0 loads online. A nonzero cache loads only when loadLocalUrlDirect is set.
        // Otherwise this method loads nothing.
        if (cache == 0) {
            jsOnlineWebFilePath = appendGameParamToUrl(mOriginalUrl, param);
            loadUrlWithCheck(jsOnlineWebFilePath);
        } else if (loadLocalUrlDirect) {
            // 加载本地web资源
            webFilePath = DirManager.offlineWeb() + folder + "/" + start;
            loadWebFormLocal();
        }

        // mUrl is filled only if empty. On the local path it receives mOriginalUrl without
        // parameters.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = jsOnlineWebFilePath;
        }
    }

    private void loadUrlWithCheck(String url) {
        if (TextUtils.isEmpty(url)) return;
        b.j(TAG, "loadUrlWithCheck url:" + url);
        String host = null;
        try {
            URL _url = new URL(url);
            host = _url.getHost().toLowerCase();
        } catch (MalformedURLException e) {
            b.a(TAG, e.getMessage());
        }
        // 支持refer,临时白名单
        if (isHostInInjectionList(host) || isRefererWhiteList(host)) {
            mWebView.loadUrl(url);
        } else {
            // 上报不在白名单中的地址
            reportInvalidUrl(url);
            // A rejected URL still navigates away, to a blank page, instead of leaving the
            // previous page showing.
            mWebView.loadUrl("about:blank");
        }
    }

    public boolean canBack() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    public Bitmap captureWebContent() {
        if (mWebView == null) {
            return null;
        }
        Picture picture = mWebView.capturePicture();
        if (picture == null) {
            return null;
        }
        // RGB_565 uses 2 bytes per pixel and has no alpha. A 1080 x 5000 capture takes about 10.8
        // MB. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.RGB_565);
        picture.draw(new Canvas(bitmap));
        return bitmap;
    }


    /**
     * 打开悬浮窗
     *
     * @param playUrl 直播地址
     * @param sourceType 来源类型，仅支持 3
     */
    private void openPIPWindow(String playUrl, int sourceType) {
        if (getActivity() == null || TextUtils.isEmpty(playUrl)) {
            b.d(TAG, "openPIPWindow failed: activity null or playUrl empty");
            return;
        }
        try {
            switch (sourceType) {
                case 3:
                    b.j(TAG, "Opening widget overlay window, size: 120dp x 260dp (async)");

                    // 如果已经有一个 WidgetOverlayView 在运行，先关闭它
                    if (mWidgetOverlayView != null) {
                        mWidgetOverlayView.remove();
                        mWidgetOverlayView = null;
                    }

                    // The overlay is built with the application context, so it does not keep the
                    // activity alive.
                    final android.content.Context applicationContext = getActivity().getApplicationContext();
                    new Thread(() -> {
                        if (getActivity() == null) {
                            b.d(TAG, "Activity is null in background thread");
                            return;
                        }
                        // The overlay is created and shown on the UI thread. The activity is
                        // checked again because it may be gone by the time this runs.
                        getActivity().runOnUiThread(() -> {
                            try {
                                if (getActivity() == null) {
                                    b.d(TAG, "Activity is null when creating overlay");
                                    return;
                                }
                                b.j(TAG, "[PIP Debug] Step 1: Creating WidgetOverlayView");
                                mWidgetOverlayView = new com.tencent.gamehelper.ui.widget.WidgetOverlayView(applicationContext);
                                b.j(TAG, "[PIP Debug] Step 2: WidgetOverlayView created, setting live URL: " + playUrl);
                                mWidgetOverlayView.setLiveUrl(playUrl);
                                b.j(TAG, "[PIP Debug] Step 3: setLiveUrl completed, calling show()");
                                int result = mWidgetOverlayView.show();
                                b.j(TAG, "[PIP Debug] Step 4: show() returned result = " + result);
                                // 检查结果
                                if (result == 1002) {
                                    b.d(TAG, "Show widget overlay window failed (SHOW_OVERLAY_FAILED)");
                                } else if (result == 1003) {
                                    b.j(TAG, "Show widget overlay window notice (SHOW_OVERLAY_NOTICE)");
                                } else {
                                    b.j(TAG, "Show widget overlay window success (SHOW_OVERLAY_SUCCESS)");
                                }
                            } catch (Exception e) {
                                b.e(TAG, "openPIPWindow error in UI thread", e);
                            }
                        });
                    }).start();
                    break;
                default:
                    b.d(TAG, "openPIPWindow: sourceType " + sourceType + " is not supported. " +
                            "Only sourceType=3 (Widget) is supported by this method. " +
                            "Contest and WatchBattle overlays should use their original implementation.");
                    break;
            }
        } catch (Exception e) {
            b.e(TAG, "openPIPWindow error", e);
        }
    }

    private void validateRoleBinding() {
        // Checks the original type as well as the current one, and only while the same user is
        // signed in.
        if (mType == 10002
                || mType == 10003
                || mType == 10004 || mOriginType == 10003
                || mOriginType == 10004) {

            long userId = AccountMgr.getInstance().getMyselfUserId();

            if (mUserId == userId) {
                RoleBindAlertActivity.isBindRole(getActivity());
            }
        }
    }

    /**
     * 申请权限
     */
    private void requestTakeVideo(){
        WebViewFragmentPermissionsDispatcher.requestVideoPermissionWithCheck(this);
    }

    private void setTitle(String title) {
        // Type 10004 keeps its toolbar title unchanged.
        if (mType != 10004) {
            ((TextView)mToolbarView.findViewById(R.id.title)).setText(title);
        }

    }

    private void shareToApp() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        long infoId = intent.getLongExtra("infoId", 0);
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String icon = intent.getStringExtra("icon");
        String url = intent.getStringExtra("url");

        Bundle bundle = getShareBundle(url);
        bundle.putLong("infoId", infoId);

        int infoType = intent.getIntExtra("infoType", 0);
        bundle.putInt("infoType", infoType);

        long roleId = -1;

        // With no role chosen yet, sharing uses the login role.
        if (mCurrentSelectedRole == null) {
            mCurrentSelectedRole = mCurrentLoginRole;
        }

        // Only game types carry a role id. Otherwise roleId stays -1.
        if ((mType == 10002) || (mType == 10003)
                || (mType == 10004)) {
            if (mCurrentSelectedRole != null) {
                roleId = mCurrentLoginRole.f_roleId;
            }
        }

        int[] shareAppArr = new int[] { 8, 5 };

        // These info types offer all share targets. The rest offer only 8 and 5.
        if (infoType == 2 || infoType == 3 || infoType == 19 || infoType == 20) {
            shareAppArr = new int[] { 1, 2, 3, 4, 8, 5 };
        }

        ArrayList<String> imageList = new ArrayList<>();
        if (!TextUtils.isEmpty(icon)) {
            imageList.add(icon);
        }

        ShareDialogV2 shareDialog = new ShareDialogV2(activity);
        shareDialog.setShareInfo(new ShareUrlInfo()
                .setSupportShareTypes(shareAppArr)
                .setTitle(title)
                .setSummary(summary)
                .setTargetUrl(url)
                .setImgUrl(imageList)
                .setBundle(bundle)
                .setRoleId(roleId));

        shareDialog.show();
    }

    /**
     * 提示下载对话框
     */
    private void showDialog(final boolean update) {
        if (getActivity() == null) {
            return;
        }

        final WebViewDownloadDialog downloadDialog = new WebViewDownloadDialog(getActivity());
        downloadDialog.setCanceledOnTouchOutside(false);

        downloadDialog.show();

        if (update) {
            downloadDialog.setbtnNegative("访问网页");
        } else {
            downloadDialog.setbtnNegative("取消");
        }

        downloadDialog.setUpdateMessage("您当前正在使用非WIFI网络，更新缓存将会消耗您的流量");

        // Bytes to MB, rounded half-up to two places. 1234567 bytes is about 1.177 MB, shown as
        // "1.18M". The local b below hides the log class b in this method.
        float f = (float) (webfileSize / 1024 / 1024);

        BigDecimal b = new BigDecimal(f);
        f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        downloadDialog.setFileSize(buttonName + "(" + f + "M)");

        downloadDialog.setOnUpdateClickListener(new WebViewDownloadDialog.OnUpdateClickListener() {

            @Override
            public void onNegativeClick() {
                // In update mode the negative button loads the page online instead of closing the
                // dialog.
                if (update) {
                    // 网页直接加载原来的机制
                    loadWebFromServer();
                } else {
                    // 直接取消
                    downloadDialog.dismiss();
                }
            }

            @Override
            public void onPositiveClick() {
                // 开始下载
                downWebFile();
            }
        });
    }
}
