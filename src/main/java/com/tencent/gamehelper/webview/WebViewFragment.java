package com.tencent.gamehelper.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.common.ui.MediaSourcePicker;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.ZipUtils;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UserAddCollectionScene;
import com.tencent.gamehelper.netscene.UserDelCollectionScene;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.information.MorePopWindow;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.skin.Direction;
import com.tencent.gamehelper.ui.widget.WidgetOverlayView;
import com.tencent.gamehelper.view.RoleSwitchWindow;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.voice.VoiceRecordWrapper;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tlog.b;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener {

    public static int NORMAL = 10001;
    public static final int ONLY_ACCOUNT_INFO = 10002;
    public static final int ROLE_SWITCH = 10003;
    public static final int TITLE_ROLE_SWITCH = 10004;
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String INFOTYPE_KEY = "infoType";
    public static final String INFOID_KEY = "infoId";
    public static final String ICON_KEY = "icon";
    public static final String SUMMARY_KEY = "summary";
    private static final String H5_TCP_CALLBACK = "tcpCallback";
    private static final int REQUEST_CODE_AISEE = 200001;
    static final int REQUEST_PHOTO = 1;
    static final int REQUEST_VIDEO = 2;
    public static final int MSG_GET_CACHEINFO_FROM_NET = 20031;
    /**
     * 下载文件完成
     */
    public static final int MSG_DOWNLOAD_FINISH = 20032;
    /**
     * 下载文件失败
     */
    public static final int MSG_DOWNLOAD_ERROR = 20033;
    private static final int SAVE_WEB_IMAGE = 100001;
    private static final int DOWNLOAD_WEB_IMAGE = 100002;
    private static final int SAVE_WEB_BASE64_IMAGE = 100001;
    public static final String TAG = WebViewFragment.class.getSimpleName();
    protected static final long DELAY_INIT_WEBVIEW = 10;
    protected WebView mWebView;
    protected RoleSwitchWindow mRoleSwitchWindow;
    private boolean isFullscreen;
    private boolean isViewPagerTab = false;
    public int eventId;
    public int modId;
    private TextView mTvCache;
    private ProgressBar mPbWebView;
    private RelativeLayout mRlLoading;
    private ProgressBar mPbWebDownload;
    private TextView mTvProgress;
    private TextView mTvLodingTips;
    private String mOriginalUrl;
    private String mUrl;
    private Role mCurrentLoginRole;
    private Role mCurrentSelectedRole;
    private String buttonName;
    private String file;
    private String folder = "";
    private WebViewDownloadTools webViewDownloadTools;
    private int localVersion;
    private String start;
    private double webfileSize;
    private int serverVersion;
    private boolean isSlideMenuShowed;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    private String webFilePath;
    private String webImageTempData;
    private int cache;
    private String mTitle;
    private boolean loadLocalUrlDirect = false;
    private VoiceRecordWrapper voiceRecordWrapper;
    private BgPageView mBgPageView;
    private volatile boolean isDataInited;
    private String mPgTitle;
    private ViewGroup mLoadingLayout;
    private LottieAnimationView mLoadingLottieView;
    private View mToolbarView;
    private LinearLayout custom_left_fun_layout;
    private LinearLayout web_left_icon_container;
    private LinearLayout web_right_icon_container;
    private boolean isLeftCloseAvailable = false;
    private String jsCallback = null;
    private boolean isViewInited;
    private long mInfoId;
    private boolean isCollected;
    private CustomViewListener mCustomViewListener;
    private long mUserId;
    private MediaSourcePicker mJsUploadImageSelector;
    private MediaSourcePicker mUploadImageSelector;
    private String recordCallback;
    private EventRegProxy mEventRegProxy;
    private int gameId;
    private int mRequestCode;
    private boolean needProxy;
    private int mType = NORMAL;
    private int mOriginType = NORMAL;
    private int mTitlePriority = 0;
    private boolean mNeedToAddParamForNormal = true;
    private boolean mNeedAddTGAParam = false;
    private boolean mClearHistory = false;
    private long roleId = 0L;
    private ArrayList<Integer> mTcpRegCmdList = new ArrayList<>();
    private PGLongConnectionHelper.PGAccessInterface mTcpMsgReceiver = null;
    private int mRequestPerssionType = -1;
    private int mRequestStoragePermissionType = -1;
    private WidgetOverlayView mWidgetOverlayView = null;
    private String calendarEvent = "";
    private String calendarCallback = "";
    private boolean bItemSelected = false;
    public int activityResultRequestCode = -1;
    public static final int REQUEST_JS_SCREEN_CAPTURE = -100;

    /**
     * Posted messages can arrive after the fragment has left its activity, so every message is
     * dropped once getActivity() is null; the branches below all need a live activity.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_CACHEINFO_FROM_NET:
                    // Local copy is as new as the server's: try the unpacked files first, then a
                    // zip bundled in assets, and only then the network.
                    if (serverVersion <= localVersion) {
                        // 本地已是最新：优先使用本地文件，其次使用内置的压缩包
                        if (localWebFileIsExist()) {
                            loadWebFormLocal();
                            break;
                        }
                        if (WebViewUtil.isAssets(getActivity(), folder + ".zip")) {
                            // The bundled zip is copied into the offline directory and unpacked
                            // there. Both steps must succeed before loading locally; if either
                            // fails, the page falls back to the server.
                            boolean copyAssets = CopyAssetsUtil.copyAssets(getActivity(), folder + ".zip",
                                    DirManager.offlineWeb() + folder + ".zip");
                            boolean unZipFile = ZipUtils.unZipFile(DirManager.offlineWeb() + folder + ".zip",
                                    DirManager.offlineWeb());
                            if (copyAssets && unZipFile) {
                                // After a successful unpack, 0 is stored under the folder's config
                                // key.
                                ConfigManager.getInstance().putIntConfig(folder, 0);
                                loadWebFormLocal();
                                break;
                            }
                            loadWebFromServer();
                            break;
                        }
                        loadWebFromServer();
                        break;
                    }
                    // 服务器有新版本
                    if (localWebFileIsExist()) {
                        if (NetTools.getInstance().isWifi()) {
                            downWebFile();
                            break;
                        }
                        showDialog(true);
                        break;
                    }
                    loadWebFromServer();
                    break;
                case MSG_DOWNLOAD_FINISH:
                    loadWebFormLocal();
                    break;
                case MSG_DOWNLOAD_ERROR:
                    // Cancel any unfinished transfer before falling back, so that a late finish
                    // cannot also trigger a local load.
                    if (webViewDownloadTools != null) {
                        webViewDownloadTools.cancelDownload();
                    }
                    loadWebFromServer();
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The cache button follows the same rule as a newer server version: download directly
            // on Wi-Fi, otherwise show the dialog first.
            if (id == R.id.tv_cache) {
                if (NetTools.getInstance().isWifi()) {
                    downWebFile();
                } else {
                    showDialog(false);
                }
            } else if (id == R.id.more_menu) {
                Context context = getActivity().getApplicationContext();
                final MorePopWindow window = new MorePopWindow(context, R.layout.pop_list_function_layout);
                int padding = DeviceUtils.dp2px(context, 15.0F);
                int collectId = R.id.function1;
                // Collecting needs a positive info id. Without one, the collect entry and its
                // divider are hidden and only sharing remains.
                if (mInfoId > 0) {
                    Drawable collectDrawable = context.getResources().getDrawable(R.drawable.skin_info_collect);
                    Drawable notCollectDrawable = context.getResources().getDrawable(R.drawable.skin_info_notcollect);
                    window.setViewText(collectId, isCollected ? "取消收藏" : "收藏");
                    window.setViewDrawable(collectId, isCollected ? collectDrawable : notCollectDrawable, padding,
                            Direction.LEFT);
                    window.setViewPadding(collectId, padding, Direction.LEFT);
                    window.setViewPadding(collectId, padding, Direction.RIGHT);
                    window.setClickAction(collectId, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // isCollected changes only in the network callbacks, so the menu label
                            // reflects the last confirmed server state, not the last tap.
                            if (isCollected) {
                                delCollectionInformation();
                            } else {
                                collectInformation();
                            }
                            window.dismiss();
                        }
                    });
                } else {
                    window.setViewVisible(collectId, View.GONE);
                    window.setViewVisible(R.id.function_divider, View.GONE);
                }
                int shareId = R.id.function2;
                window.setViewDrawable(shareId, context.getResources().getDrawable(R.drawable.cg_icon_share_dark),
                        padding, Direction.LEFT);
                window.setViewPadding(shareId, padding, Direction.LEFT);
                window.setViewPadding(shareId, padding, Direction.RIGHT);
                window.setViewText(shareId, "分享");
                window.setClickAction(shareId, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareToApp();
                        window.dismiss();
                    }
                });
                window.show(v, 0, DeviceUtils.dp2px(context, 5.0F));
            }
        }
    };


    /**
     * Hosts not in the white list get the URL back unchanged, without any account parameters.
     */
    private String addMobileGameParamToUrl(String url, String openId, String token, String dataId,
                                           Role role, HashMap<String, Object> sharedataMap) {
        if (!isHostInWhiteList(url)) {
            return url;
        }
        boolean enable = false;
        Intent intent = getIntent();
        if (intent != null) {
            // Encryption is off unless the hosting intent sets "isEncrypt".
            enable = intent.getBooleanExtra("isEncrypt", enable);
        }
        // Reached from appendGameParamToUrl only when mNeedToAddParamForNormal is true, so the
        // negated flag passed here is false on that path.
        url = WebViewUtil.addMobileGameParamToUrl(url, openId, token, dataId, role,
                enable, !mNeedToAddParamForNormal, sharedataMap);
        if (mNeedAddTGAParam) {
            url = WebViewUtil.addTGAParam(url);
        }
        return url;
    }

    private String appendGameParamToUrl(String url, String openId, String reserved, String token, String dataId,
                                        Role role, HashMap<String, Object> sharedataMap) {
        String useUrl = url;
        if (mNeedToAddParamForNormal) {
            // The + "" turns a null openId, token or dataId into the text "null" instead of
            // passing null on.
            useUrl = addMobileGameParamToUrl(useUrl, openId + "", token + "", dataId + "", role, sharedataMap);
        }
        return useUrl;
    }

    /**
     * Only source types 0 and 3 (the widget overlay) are handled. Others are logged and ignored.
     * The field is cleared, so a second call does nothing, and any exception is logged, not
     * thrown.
     */
    private void closePIPWindow(int sourceType) {
        try {
            if (sourceType == 0 || sourceType == 3) {
                if (mWidgetOverlayView != null) {
                    b.j(TAG, "Closing widget overlay window");
                    mWidgetOverlayView.remove();
                    mWidgetOverlayView = null;
                    b.j(TAG, "Widget overlay window closed");
                }
            } else {
                b.o(TAG, "closePIPWindow: sourceType " + sourceType + " is not supported. Only sourceType=0 or 3 (Widget) is supported by this method.");
            }
        } catch (Exception e) {
            b.e(TAG, "closePIPWindow error", e);
        }
    }

    /**
     * Uses the X5 kernel's own proxy calls when its extension is present, otherwise the system
     * WebView route. Every Throwable is swallowed so that closing the proxy never breaks the
     * caller.
     */
    private void closeProxy() {
        try {
            if (null == mWebView) {
                return;
            }
            if (mWebView.getX5WebViewExtension() != null){
                b.d(TAG,"closeProxyTbs");
                closeProxyTbs();
            }else {
                b.d(TAG,"closeProxyDefault");
                closeProxyDefault();
            }
        }catch (Throwable throwable){
        }
    }

    private void closeProxyDefault() {
        if (null == mWebView) {
            return;
        }
        try {
            // The result is only logged. A false return or a Throwable leaves the WebView as it
            // was.
            boolean revertBackProxy = SettingProxy.revertBackProxy(mWebView,"com.tencent.gamehelper.MainApplication");
            b.d(TAG,"SettingProxy.revertBackProxy b = " + revertBackProxy);
        } catch (Throwable e) {
            b.d(TAG,"SettingProxy.revertBackProxy Throwable e = " + e);
        }
    }

    private void closeProxyTbs() {
        if (null == mWebView) {
            return;
        }
        Bundle bundle = new Bundle();
        // The same bundle is sent for both HTTP and HTTPS, and a failure of either call is
        // ignored.
        bundle.putString("address", "");
        if (mWebView.getX5WebViewExtension() != null) {
            try {
                mWebView.getX5WebViewExtension().invokeMiscMethod("setHttpSystemProxy", bundle);
                mWebView.getX5WebViewExtension().invokeMiscMethod("setHttpsSystemProxy", bundle);
            } catch (Throwable throwable) {
            }
        }
    }

    private void collectInformation() {
        BaseNetScene netScene = new UserAddCollectionScene(mInfoId);
        netScene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                // The reply can come after the fragment is detached. In that case it is dropped,
                // with no toast and no state change.
                if (WebViewFragment.this.getActivity() == null) {
                    return;
                }
                Context context = WebViewFragment.this.getActivity().getApplicationContext();
                // Success needs both codes to be 0. Otherwise the server message is shown, and a
                // null message shows as "null".
                if (i == 0 && i1 == 0) {
                    isCollected = true;
                    TGTToast.showToast(context, "收藏成功", 0);
                } else {
                    TGTToast.showToast(context, s + "", 0);
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    private void delCollectionInformation() {
        BaseNetScene netScene = new UserDelCollectionScene(mInfoId);
        netScene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                if (WebViewFragment.this.getActivity() == null) {
                    return;
                }
                Context context = WebViewFragment.this.getActivity().getApplicationContext();
                if (i == 0 && i1 == 0) {
                    isCollected = false;
                    TGTToast.showToast(context, "取消收藏成功", 0);
                } else {
                    TGTToast.showToast(context, s + "", 0);
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    private void downWebFile() {
        mRlLoading.setVisibility(View.VISIBLE);
        mTvLodingTips.setText(Html.fromHtml("<b><font color=#333333>" + buttonName + "</font></b> 功能正在缓存，请稍等"));
        webViewDownloadTools = new WebViewDownloadTools(getActivity(), 1, file, folder, serverVersion);
        webViewDownloadTools.setOnDownloadClickListener(new WebViewDownloadTools.OnWebViewDownloadListener() {

            @Override
            public void onDownloadError() {
                // Results go through mHandler, so the page is loaded on the main looper and behind
                // its detached-activity check, not inside the download callback.
                Message message = new Message();
                message.what = MSG_DOWNLOAD_ERROR;
                mHandler.sendMessage(message);
                mRlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadFinish() {
                Message message = new Message();
                message.what = MSG_DOWNLOAD_FINISH;
                mHandler.sendMessage(message);
                mRlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onDownloadDataRefresh(double time, double webfileSize, double fileSize) {
                // time is a 0..1 fraction. Truncated to a percent, 0.375 gives 37, so the label
                // reads "37%  (512k/3M)" for webfileSize 512 and fileSize 3.4.
                int writeSize = (int) (time * 100);
                mPbWebDownload.setProgress(writeSize);
                mTvProgress.setText(writeSize + "%  (" + (int) webfileSize + "k/" + (int) fileSize + "M)");
            }
        });
        webViewDownloadTools.startDownload();
    }

    /**
     * Only TITLE_ROLE_SWITCH picks a role here. The game comes from the "sub_game_ID" extra, or
     * the current game if that is 0. A roleId of 0 takes the first role, otherwise the one whose
     * f_roleId matches. With no roles or no match, it falls back to the account's current role, as
     * every other type does.
     */
    private Role getCurrentRoleFromAccountMgr() {
        if (mType == WebViewFragment.TITLE_ROLE_SWITCH) {
            int targetGameId = getIntent().getIntExtra("sub_game_ID", 0);
            if (targetGameId == 0) {
                targetGameId = AccountMgr.getInstance().getCurrentGameId();
            }
            if (targetGameId != 0) {
                List<Role> roles = RoleManager.getInstance().getRolesByGameId(targetGameId);
                if (roles != null && !roles.isEmpty()) {
                    if (roleId == 0) {
                        return roles.get(0);
                    } else {
                        for (Role role : roles) {
                            if (role != null && role.f_roleId == roleId) {
                                return role;
                            }
                        }
                    }
                }
                return AccountMgr.getInstance().getCurrentRole();
            }
            return AccountMgr.getInstance().getCurrentRole();
        }
        return AccountMgr.getInstance().getCurrentRole();
    }

    /**
     * Returns false only when there are no arguments. The URL keys are checked in a fixed order
     * and the first present one wins. "open_url" and "KEY_OPEN_URL_WITHOUT_FUNCTION" fill mUrl as
     * NORMAL, and the others fill mOriginalUrl with their own type. If none is present, the URL
     * fields and mType keep their previous values.
     */
    private boolean getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        gameId = bundle.getInt("game_ID", 0);

        if (bundle.containsKey("open_url")) {
            mUrl = bundle.getString("open_url");
            mType = NORMAL;
        } else if (bundle.containsKey("key_open_url_with_role")) {
            mOriginalUrl = bundle.getString("key_open_url_with_role");
            mType = ROLE_SWITCH;
        } else if (bundle.containsKey("KEY_OPEN_URL_WITH_ACCOUNT_ONLY")) {
            mOriginalUrl = bundle.getString("KEY_OPEN_URL_WITH_ACCOUNT_ONLY");
            mType = ONLY_ACCOUNT_INFO;
        } else if (bundle.containsKey("KEY_OPEN_URL_WITH_TITLE_ROLE")) {
            mOriginalUrl = bundle.getString("KEY_OPEN_URL_WITH_TITLE_ROLE");
            mType = TITLE_ROLE_SWITCH;
        } else if (bundle.containsKey("KEY_OPEN_URL_WITHOUT_FUNCTION")) {
            mUrl = bundle.getString("KEY_OPEN_URL_WITHOUT_FUNCTION");
            mType = NORMAL;
        }
        // Read whatever URL key was found. Missing keys default to adding the normal parameters,
        // no TGA parameter and no proxy.
        mNeedToAddParamForNormal = bundle.getBoolean("needToAddParamForNormal", true);
        mNeedAddTGAParam = bundle.getBoolean("NEED_TGA_PARAM", false);
        mTitle = bundle.getString("title");
        needProxy = bundle.getBoolean("NEED_PROXY", false);
        return true;
    }

    /**
     * Receives the X5 chrome client's show and hide custom view events, so that the host can put
     * the supplied view on screen and later remove it.
     */
    public interface CustomViewListener {
        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView();
    }
}
