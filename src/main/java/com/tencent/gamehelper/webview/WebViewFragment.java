/*
 * Hosts a web page in a fragment that can serve as its own screen, as a main-screen tab or as a
 * ViewPager page, and gives the page a JavaScript bridge into the app. updateView resets all page
 * state and reads the setup from the arguments bundle, the home-page function config or the host
 * intent. initData then adds login and role parameters to the URL, and initView configures the
 * WebView and loads either the network URL or an offline copy from the cache folder. Page loads go
 * through a host check that lets through only the built-in host suffix, hosts in the configured
 * referer list, or local debug; any other host is reported and replaced by about:blank. Role
 * switches, page-close events and share callbacks arrive through eventProc and either reload the
 * page or call back into JavaScript. Picker and permission results are routed by mRequestCode and
 * by request codes to the page's file-input callbacks or to the bridge's upload callbacks.
 */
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
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.base.foundationutil.CompressCallback;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.imagescene.BaseImageScene;
import com.tencent.gamehelper.imagescene.UploadCallback;
import com.tencent.gamehelper.imagescene.WebviewUploadImageScene;
import com.tencent.gamehelper.netscene.UserIncollectionScene;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.UriUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.tlog.TLog;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import org.json.JSONException;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.os.Build;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import com.tencent.gamehelper.model.WebTitleBarItem;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.NoDoubleClickUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import java.net.MalformedURLException;
import java.net.URL;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Picture;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import java.math.BigDecimal;
import java.util.Map;
import org.json.JSONArray;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.permission.CalendarPermissionHelper;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.tlog.TLogger;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.WindowManager;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.tlog.Logger;
import permissions.dispatcher.PermissionRequest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;
import android.widget.CompoundButton;
import android.widget.Toast;
import androidx.core.app.NotificationManagerCompat;
import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.utils.compact.PermissionComp;
import com.tencent.gamehelper.ui.contest.data.ContestUtil;
import com.tencent.gamehelper.ui.contest.scene.ContestBookAllMatchScene;
import com.tencent.gamehelper.ui.product.callback.ProductsBuyCallBack;
import com.tencent.gamehelper.ui.product.net.GMallProductBuyInfo;
import com.tencent.gamehelper.ui.product.view.ProductBuyDialog;
import com.tencent.gamehelper.ui.product.view.ProductsBuySingleDialog;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.voice.DefaultRecordStateListener;
import com.tencent.pgconnect.PGAccessInstance;
import com.tencent.pgconnect.packet.DataPacket;
import java.util.Date;
import com.tencent.device.identity.DeviceIdProvider;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.netscene.AddFriendScene;
import com.tencent.gamehelper.netscene.DeleteFriendScene;
import com.tencent.gamehelper.netscene.UserAddUrlScene;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.ui.login.LogoutHelper;
import com.tencent.gamehelper.ui.main.BindingPhoneActivity;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.Util;
import permissions.check.PermissionUtil;
import android.content.SharedPreferences;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.information.InfoActivity;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.main.SetActivity;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper_foundation.netscene.JsEncryptScene;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.netscene.GameRefreshweixintokenScene;
import com.tencent.gamehelper.netscene.SetHideBattleInfoScene;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.ui.contest.widget.ContestNestedScrollWebView;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import java.util.Iterator;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.ui.information.ScaleImageActivity;
import com.tencent.gamehelper.utils.TGPAUtil;

/**
 * Acts as the event handler for role and page-close events, as the host activity's back-press
 * listener and as a refreshable tab. All three entry points end in the WebView: eventProc reloads
 * the page or calls JavaScript, onBackPressed walks the history, and onRefresh reloads with the
 * selected role.
 */
public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener, FragmentRefreshListener {

    /**
     * 普通页面
     */
    public static int NORMAL = 10001;
    /**
     * Page types stored in mType next to NORMAL. Much of the code compares mType with the bare
     * literals 10002, 10003 and 10004 rather than with these names, so changing a value means
     * changing those literal comparisons as well.
     */
    public static final int ONLY_ACCOUNT_INFO = 10002;
    public static final int ROLE_SWITCH = 10003;
    public static final int TITLE_ROLE_SWITCH = 10004;
    /**
     * Intent extra keys with the same spelling as the literals that shareToApp reads ("url",
     * "title", "infoType", "infoId", "icon", "summary"). A caller that builds the share intent
     * with these constants is read correctly by that method.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String INFOTYPE_KEY = "infoType";
    public static final String INFOID_KEY = "infoId";
    public static final String ICON_KEY = "icon";
    public static final String SUMMARY_KEY = "summary";
    /**
     * Name of the function on the page's GameHelper object that receives long-connection packets.
     * initTcpMsgReceiver and the JSON-error path in sendTcpRequest write this same name as a
     * literal.
     */
    private static final String H5_TCP_CALLBACK = "tcpCallback";
    private static final int REQUEST_CODE_AISEE = 200001;
    static final int REQUEST_PHOTO = 1;
    static final int REQUEST_VIDEO = 2;
    /**
     * Handled by mHandler. On arrival it compares serverVersion with localVersion and picks a
     * local file, the bundled zip, a download or the network page.
     */
    public static final int MSG_GET_CACHEINFO_FROM_NET = 20031;
    /**
     * 下载文件完成
     */
    public static final int MSG_DOWNLOAD_FINISH = 20032;
    /**
     * 下载文件失败
     */
    public static final int MSG_DOWNLOAD_ERROR = 20033;
    /**
     * Values stored in mRequestCode before a storage permission request.
     * onAccessExtStoragePermissionGot compares mRequestCode with the literals 100001 (save a
     * long-pressed image) and 100002 (the downloadImage bridge call) to decide what to do after
     * the grant.
     */
    private static final int SAVE_WEB_IMAGE = 100001;
    private static final int DOWNLOAD_WEB_IMAGE = 100002;
    private static final int SAVE_WEB_BASE64_IMAGE = 100001;


    public static final String TAG = WebViewFragment.class.getSimpleName();
    /**
     * Matches the 10 ms delay that onViewCreated and onResume use when they post updateView, so
     * the WebView loads after the view pass has finished.
     */
    protected static final long DELAY_INIT_WEBVIEW = 10;


    /**
     * Either injected through setWebView before onViewCreated or inflated there from
     * information_detail_webview. The inflated view is cast to InfoDetailCalScrollWebView, so that
     * layout must keep that type.
     */
    protected WebView mWebView;
    protected RoleSwitchWindow mRoleSwitchWindow;

    /**
     * Starts with the value from setFullscreen; onViewCreated replaces it with the intent's
     * "isFullscreen" extra when an intent exists. While it is true the title bar is hidden and
     * onProgressChanged skips the top progress bar.
     */
    private boolean isFullscreen;

    /**
     * 是否作为ViewPager中的tab
     */
    private boolean isViewPagerTab = false;

    /**
     * Copied from the intent or from the home-page function config, and reset to 0 at the start of
     * each updateView.
     */
    public int eventId;

    public int modId;

    /**
     * Shown after a network load, which gives the user a button to cache the page offline, and
     * hidden after a local load. Clicking it downloads at once on Wi-Fi and asks first on other
     * networks.
     */
    private TextView mTvCache;

    private ProgressBar mPbWebView;
    private RelativeLayout mRlLoading;

    private ProgressBar mPbWebDownload;
    private TextView mTvProgress;
    private TextView mTvLodingTips;

    // 原始url,包括没有替换的参数
    private String mOriginalUrl;

    // 待加载的url,该url带参数
    private String mUrl;
    //当前登录的角色
    private Role mCurrentLoginRole;
    //当前选中的角色
    private Role mCurrentSelectedRole;
    /**
     * Label of the function. It is shown in the download tip and in the size line of the download
     * dialog; the config path sets it equal to the title.
     */
    private String buttonName;// 按钮的名称

    /**
     * Passed to WebViewDownloadTools as its file argument. updateView resets it to an empty
     * string.
     */
    private String file;

    /**
     * Name of the offline package folder under DirManager.offlineWeb(). The bundled archive is
     * looked up as folder + ".zip", and local pages sit at folder/start.
     */
    private String folder = "";

    private WebViewDownloadTools webViewDownloadTools;

    /**
     * Version of the offline copy on the device. The handler loads locally only when serverVersion
     * is not higher than this value.
     */
    private int localVersion;


    /**
     * Entry path inside the offline folder; it may carry a query string. localWebFileIsExist cuts
     * the text at the first '?' before checking the file.
     */
    private String start;
    /**
     * Package size in bytes as used by showDialog, which divides by 1024 twice and rounds to two
     * decimals for the megabyte label.
     */
    private double webfileSize;
    private int serverVersion;
    /**
     * Set by the showSliderMenu bridge call. Together with the 10003 page type it decides whether
     * toggleSlideMenu forwards to the activity.
     */
    private boolean isSlideMenuShowed;

    /**
     * Single-file callback from the legacy openFileChooser path. It is answered once, with a Uri
     * or with null, and then cleared so that no second answer goes to the same file input.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Multi-file callback from onShowFileChooser. It follows the same answer-once-then-null rule
     * as mUploadMessage; releaseCallback answers null to whichever callback is still pending.
     */
    private ValueCallback<Uri[]> mUploadMessageArray;

    private String webFilePath;

    /**
     * Image source kept until storage permission is granted. It holds either an http URL or a
     * data:image Base64 string, taken from a long-pressed image or from downloadImage.
     */
    private String webImageTempData;//webview主动暂时的数据

    /**
     * Offline-cache switch. 0 means always load from the network; any other value allows the local
     * package paths in initView, loadWebPage and getSwitchedUrl.
     */
    private int cache;

    /**
     * 标题
     */
    private String mTitle;

    /**
     * 是否直接加载本地离线包
     */
    private boolean loadLocalUrlDirect = false;
    /**
     * Created on the first beginVoiceRecording call and reused afterwards. The drag, stop and
     * cancel bridge calls do nothing until it exists.
     */
    private VoiceRecordWrapper voiceRecordWrapper;

    /**
     * Switches between the page content and the error view. onReceivedError shows the error view
     * with a retry listener; updateView and the retry restore the content.
     */
    private BgPageView mBgPageView;


    /** 数据是否已经请求 */
    private volatile boolean isDataInited;
    /**
     * Title taken from the URL's pgTitle query parameter. While it is non-empty, onReceivedTitle
     * leaves the toolbar title alone.
     */
    private String mPgTitle;

    /**
     * Covers the page while it loads. onProgressChanged keeps the Lottie animation running below
     * 100 and hides this layout when loading reaches 100.
     */
    private ViewGroup mLoadingLayout;
    private LottieAnimationView mLoadingLottieView;
    /**
     * 标题栏
     */
    private View mToolbarView;
    /**
     * Default left-side content of the title bar. setTitleBar hides it when the page supplies left
     * icons and shows it again when the page sends an empty left list.
     */
    private LinearLayout custom_left_fun_layout;
    private LinearLayout web_left_icon_container;
    private LinearLayout web_right_icon_container;

    /**
     * Set by the setLeftCloseAvailable bridge call. When true, the back button goes back in
     * history while possible, and the close button shows only when history exists.
     */
    private boolean isLeftCloseAvailable = false;

    /**
     * JavaScript function called with true or false once a downloadImage save finishes.
     */
    private String jsCallback = null;
    /**
     * Set at the end of onViewCreated. onResume and onPause touch the slide menu only when both
     * this flag and isDataInited are true.
     */
    private boolean isViewInited;

    /**
     * Article id read in information mode. A positive value shows the more menu and enables the
     * collect entry in it.
     */
    private long mInfoId;

    /**
     * Updated from getInfoCollectionData and from the collect and uncollect results. It decides
     * which label, icon and action the more menu shows.
     */
    private boolean isCollected;

    private CustomViewListener mCustomViewListener;

    /**
     * Owner of the roles on this page; it defaults to the logged-in user. When it equals the
     * user's own id, role changes also move mCurrentLoginRole, and the binding check and the
     * no-role toast apply.
     */
    private long mUserId;

    /**
     * Picker used by the uploadLocalPicture bridge call, bound with request code -2. Its results
     * come back as 2005 and 2006 and are uploaded and reported through
     * gamehelper_upload_picture_callback.
     */
    private MediaSourcePicker mJsUploadImageSelector;
    /**
     * 上传图片选择器
     */
    private MediaSourcePicker mUploadImageSelector;

    /**
     * JavaScript function called with the message of a successful voice upload.
     */
    private String recordCallback;

    /**
     * Holds the four event registrations made in onCreateView; onDestroyView releases them with
     * unRegAll.
     */
    private EventRegProxy mEventRegProxy;
    /**
     * 游戏ID
     */
    private int gameId;

    //requestCode
    private int mRequestCode;

    /**
     * When true, the WebView proxy is set on resume and at setup, and cleared on pause and when
     * the view is destroyed.
     */
    private boolean needProxy;//是否需要proxy

    /**
     * 当前页面的加载类型
     */
    private int mType = NORMAL;

    /**
     * Keeps the role type that initData saw before it may fall back to NORMAL for lack of a role,
     * so validateRoleBinding still prompts for binding.
     */
    private int mOriginType = NORMAL;
    /**
     * Title precedence: 0 lets the pgTitle parameter and the page's own title apply, 1 is set by
     * setPageTitle, 2 by setTitleBar. Lower sources do not override a higher one; for example,
     * setPageTitle does nothing once setTitleBar has set 2.
     */
    private int mTitlePriority = 0;

    /**
     * When false, URLs are loaded without the account and role parameters; getSwitchedUrl,
     * appendGameParamToUrl and refreshTicket all check it. updateView resets it to true before
     * reading the page source.
     */
    private boolean mNeedToAddParamForNormal = true;
    private boolean mNeedAddTGAParam = false;
    /**
     * Set by refreshAndReload so that the next onPageFinished clears the history. Back navigation
     * then cannot return to pages loaded under the previous role; the flag is cleared after one
     * page finishes.
     */
    private boolean mClearHistory = false;


    /**
     * Role id read from the intent's "roleId" string; 0 when it is missing or not a number. On the
     * title role-switch page it picks the matching role, and 0 means the first role of the game.
     */
    private long roleId = 0L;
    /**
     * Commands already registered with the long connection. registerTcpCallback checks it so that
     * a command is registered only once with the shared receiver.
     */
    private ArrayList<Integer> mTcpRegCmdList = new ArrayList<>();
    /**
     * One receiver shared by every registered command. It is built lazily by initTcpMsgReceiver
     * and forwards each packet to the page's tcpCallback.
     */
    private PGLongConnectionHelper.PGAccessInterface mTcpMsgReceiver = null;
    private int mRequestPerssionType = -1;

    //requestCode : requestStoragePermission before upLoadImage
    private int mRequestStoragePermissionType = -1;//-1:OK 1: upLoadImg 2:upLoadVideo

    // 悬浮窗视图管理器实例
    private WidgetOverlayView mWidgetOverlayView = null;

    // 保存日历事件(j-s传递过来的数据)
    private String calendarEvent = "";
    // 保存日历事件回调函数名称
    private String calendarCallback = "";

    /**
     * Set when the user picks an option in a source dialog. The dialog's dismiss handler uses it
     * to tell a cancel, which must release the pending callback, from a real choice.
     */
    private boolean bItemSelected = false;

    //最近一次onActivityResult的requestCode
    public int activityResultRequestCode = -1;
    /**
     * Request code under which a screen capture is passed to handleImgSelected; it takes the same
     * upload path as the bridge picker codes.
     */
    public static final int REQUEST_JS_SCREEN_CAPTURE = -100;

    /**
     * Runs on the main looper, so the offline-cache decisions and download results touch views on
     * the UI thread. Messages that arrive after the fragment has lost its activity are dropped.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_CACHEINFO_FROM_NET:
                    // No newer server version. The order is: existing local file, then the bundled
                    // asset zip, then the network page.
                    if (serverVersion <= localVersion) {
                        // 本地已是最新：优先使用本地文件，其次使用内置的压缩包
                        if (localWebFileIsExist()) {
                            loadWebFormLocal();
                            break;
                        }
                        // Bundled archive fallback: copy folder.zip from assets into the offline
                        // directory, then unzip it there.
                        if (WebViewUtil.isAssets(getActivity(), folder + ".zip")) {
                            boolean copyAssets = CopyAssetsUtil.copyAssets(getActivity(), folder + ".zip",
                                    DirManager.offlineWeb() + folder + ".zip");
                            boolean unZipFile = ZipUtils.unZipFile(DirManager.offlineWeb() + folder + ".zip",
                                    DirManager.offlineWeb());
                            // The local copy is used only when both the copy and the unzip
                            // succeed. The version stored under the folder key is set to 0,
                            // marking an asset-sourced copy.
                            if (copyAssets && unZipFile) {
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
                        // The server has a newer version and an old copy exists. On Wi-Fi the new
                        // package downloads at once; on other networks a dialog asks, and its
                        // negative button loads the network page instead.
                        if (NetTools.getInstance().isWifi()) {
                            downWebFile();
                            break;
                        }
                        showDialog(true);
                        break;
                    }
                    // Newer version but no local copy: go straight to the network page.
                    loadWebFromServer();
                    break;
                case MSG_DOWNLOAD_FINISH:
                    loadWebFormLocal();
                    break;
                case MSG_DOWNLOAD_ERROR:
                    // Stops the failed download before falling back, so late progress callbacks
                    // from it no longer arrive.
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
            // Manual cache button: download on Wi-Fi, otherwise show the non-Wi-Fi dialog with a
            // plain cancel button.
            if (id == R.id.tv_cache) {
                if (NetTools.getInstance().isWifi()) {
                    downWebFile();
                } else {
                    showDialog(false);
                }
            } else if (id == R.id.more_menu) {
                // Builds a fresh popup on each click. The collect entry is configured only for
                // information pages (positive mInfoId); otherwise the collect entry and its
                // divider are hidden and only sharing remains.
                Context context = getActivity().getApplicationContext();
                final MorePopWindow window = new MorePopWindow(context, R.layout.pop_list_function_layout);
                int padding = DeviceUtils.dp2px(context, 15.0F);
                int collectId = R.id.function1;
                if (mInfoId > 0) {
                    Drawable collectDrawable = context.getResources().getDrawable(R.drawable.skin_info_collect);
                    Drawable notCollectDrawable = context.getResources().getDrawable(R.drawable.skin_info_notcollect);
                    // Label and icon follow the current collect state, so the same entry toggles
                    // between collecting and uncollecting.
                    window.setViewText(collectId, isCollected ? "取消收藏" : "收藏");
                    window.setViewDrawable(collectId, isCollected ? collectDrawable : notCollectDrawable, padding,
                            Direction.LEFT);
                    window.setViewPadding(collectId, padding, Direction.LEFT);
                    window.setViewPadding(collectId, padding, Direction.RIGHT);
                    window.setClickAction(collectId, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                // The share entry always opens shareToApp and then closes the popup.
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
     * Adds the account and role query parameters only to URLs that pass isHostInWhiteList; other
     * URLs come back unchanged. The host intent's "isEncrypt" extra selects encryption, and the
     * inverted mNeedToAddParamForNormal flag is forwarded to WebViewUtil.
     */
    private String addMobileGameParamToUrl(String url, String openId, String token, String dataId,
                                           Role role, HashMap<String, Object> sharedataMap) {
        if (!isHostInWhiteList(url)) {
            return url;
        }
        boolean enable = false;
        Intent intent = getIntent();
        if (intent != null) {
            enable = intent.getBooleanExtra("isEncrypt", enable);
        }
        url = WebViewUtil.addMobileGameParamToUrl(url, openId, token, dataId, role,
                enable, !mNeedToAddParamForNormal, sharedataMap);
        // The TGA parameter is added on top of the game parameters when the NEED_TGA_PARAM flag
        // was set.
        if (mNeedAddTGAParam) {
            url = WebViewUtil.addTGAParam(url);
        }
        return url;
    }

    /**
     * Seven-argument form. It forwards url, openId, token, dataId, role and the extra map to
     * addMobileGameParamToUrl, and returns the URL unchanged when mNeedToAddParamForNormal is
     * false.
     */
    private String appendGameParamToUrl(String url, String openId, String reserved, String token, String dataId,
                                        Role role, HashMap<String, Object> sharedataMap) {
        String useUrl = url;
        if (mNeedToAddParamForNormal) {
            useUrl = addMobileGameParamToUrl(useUrl, openId + "", token + "", dataId + "", role, sharedataMap);
        }
        return useUrl;
    }

    /**
     * Closes the overlay opened by openPIPWindow. Only source types 0 and 3 act; other types are
     * only logged, and any exception during removal is caught and logged.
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
     * The X5 extension decides the route: with it, the proxy is cleared through its misc-method
     * call; without it, through SettingProxy. Any throwable is swallowed so that page teardown
     * continues.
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
            // Passes the application class name so that SettingProxy can restore the proxy state
            // set by setProxyDefault.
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
        // An empty address clears the proxy. Both the HTTP and the HTTPS setting are sent,
        // mirroring setProxyTbs.
        bundle.putString("address", "");
        if (mWebView.getX5WebViewExtension() != null) {
            try {
                mWebView.getX5WebViewExtension().invokeMiscMethod("setHttpSystemProxy", bundle);
                mWebView.getX5WebViewExtension().invokeMiscMethod("setHttpsSystemProxy", bundle);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Adds mInfoId to the user's collection. Success needs both result codes to be 0; then
     * isCollected turns true so the next menu shows the uncollect label. On failure the server
     * message is shown.
     */
    private void collectInformation() {
        BaseNetScene netScene = new UserAddCollectionScene(mInfoId);
        netScene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                // Network results can arrive after the fragment has detached; without an activity
                // there is no context for the toast, so the result is dropped.
                if (WebViewFragment.this.getActivity() == null) {
                    return;
                }
                Context context = WebViewFragment.this.getActivity().getApplicationContext();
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

    /**
     * Mirror of collectInformation. On success it clears isCollected; on failure it shows the
     * server message.
     */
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

    /**
     * Shows the caching overlay and starts WebViewDownloadTools for this folder and serverVersion.
     * Finish and error are sent to mHandler as messages, which load the local copy or fall back to
     * the network page.
     */
    private void downWebFile() {
        mRlLoading.setVisibility(View.VISIBLE);
        // Html.fromHtml renders the bold dark button name inside the tip line.
        mTvLodingTips.setText(Html.fromHtml("<b><font color=#333333>" + buttonName + "</font></b> 功能正在缓存，请稍等"));
        webViewDownloadTools = new WebViewDownloadTools(getActivity(), 1, file, folder, serverVersion);
        webViewDownloadTools.setOnDownloadClickListener(new WebViewDownloadTools.OnWebViewDownloadListener() {

            @Override
            public void onDownloadError() {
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
                // The tool reports progress as a fraction from 0 to 1. For example, 0.375 becomes
                // 37 after the multiplication by 100 and the int cast, and is shown as "37%" with
                // the sizes in brackets.
                int writeSize = (int) (time * 100);
                mPbWebDownload.setProgress(writeSize);
                mTvProgress.setText(writeSize + "%  (" + (int) webfileSize + "k/" + (int) fileSize + "M)");
            }
        });
        webViewDownloadTools.startDownload();
    }

    /**
     * On the title role-switch page, the game comes from the "sub_game_ID" extra or else from the
     * current game. The role is the one with id roleId, or the first role when roleId is 0.
     * Whenever no game, no list or no match is found, the account's current role is returned.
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
                    // roleId 0 means none was requested, so the first stored role of the game is
                    // used.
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
     * Setup source for ViewPager tabs. It returns false only when there are no arguments. The URL
     * keys are checked in a fixed order; the first one present sets the URL and the page type.
     */
    private boolean getDataFromBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        gameId = bundle.getInt("game_ID", 0);

        // "open_url" and KEY_OPEN_URL_WITHOUT_FUNCTION fill mUrl as NORMAL pages. The three
        // role-aware keys fill mOriginalUrl, which initData and loadWebPage decorate later.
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
        // Read after the URL, so a bundle without these keys gets the defaults: parameters on, no
        // TGA parameter, no proxy.
        mNeedToAddParamForNormal = bundle.getBoolean("needToAddParamForNormal", true);
        mNeedAddTGAParam = bundle.getBoolean("NEED_TGA_PARAM", false);
        mTitle = bundle.getString("title");
        needProxy = bundle.getBoolean("NEED_PROXY", false);
        return true;
    }

    public interface CustomViewListener {
        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView();
    }

    /**
     * Setup source for pages opened with an activity intent. It returns false only when there is
     * no activity. It parses the role and the URL, handles landscape and information mode, and
     * reads the offline-cache fields that initView uses.
     */
    private boolean getDataFromIntent(){
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        try {
            // A missing extra gives null, which parseLong rejects; the exception leaves roleId at
            // 0, meaning no specific role.
            roleId = Long.parseLong(intent.getStringExtra("roleId"));
        } catch (Exception e) {
            roleId = 0;
        }

        final boolean needLandScape = intent.getBooleanExtra("isLandScape", false);
        // Landscape pages pull the title bar up by 20 dp, whichever parent layout type it is in,
        // before the orientation is switched.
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
        // The title role-switch caller can name another user; without the extra the page belongs
        // to the logged-in user.
        mUserId = intent.getLongExtra("title_switch_user_id", AccountMgr.getInstance().getMyselfUserId());

        // The same key order as getDataFromBundle. The literals 10003, 10002 and 10004 are
        // ROLE_SWITCH, ONLY_ACCOUNT_INFO and TITLE_ROLE_SWITCH.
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

        // Roles are preloaded only for the user's own page; for another user, initData or
        // getSwitchedUrl resolves them later.
        if (mUserId == AccountMgr.getInstance().getMyselfUserId()) {
            mCurrentSelectedRole = mCurrentLoginRole = getCurrentRoleFromAccountMgr();
        }

        eventId = intent.getIntExtra("eventId", 0);
        modId = intent.getIntExtra("modId", 0);
        // Offline-cache fields. folder and start may be null when the extras are absent, so the
        // cache paths rely on callers that set cache also passing both.
        cache = intent.getIntExtra("cache", 0);
        folder = intent.getStringExtra("folder");
        start = intent.getStringExtra("start");
        loadLocalUrlDirect = intent.getBooleanExtra("loadLocalUrlDirect", false);

        buttonName = intent.getStringExtra("buttonName");
        mNeedToAddParamForNormal = intent.getBooleanExtra("needToAddParamForNormal", true);
        mNeedAddTGAParam = intent.getBooleanExtra("NEED_TGA_PARAM", false);
        needProxy = intent.getBooleanExtra("NEED_PROXY", false);

        // Information mode shows the more menu and fetches the collect state only when a positive
        // infoId is supplied; every other page hides the more menu.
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
        // Returns one of two fixed labels, chosen by isHarmony.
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
        // Reads a system property through getProp; without it the result is an empty string.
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
            // SystemProperties is not public API, so it is reached through reflection. The invoke
            // passes the Class object as receiver, which a static method ignores. If any step
            // throws, value stays at the default; an empty result also falls back to the default.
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


    /**
     * Asks the server whether mInfoId is already collected. Only a successful reply whose "data"
     * field is true sets isCollected; a false reply or an error leaves it unchanged.
     */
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

    /**
     * The intent of the host activity, or null once the fragment is detached. Several callers use
     * the result without a null check.
     */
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

    /**
     * Builds the redirect bundle for sharing. mType is turned into a home-page function type:
     * 10002→10004, 10003→10009, 10004→10032, anything else→10003. This is the reverse of the
     * mapping in getDataFromConfig, so a shared link reopens with the same page type.
     */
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

    /**
     * Resolves roles and fills in the final URL after a data source has run. Role pages keep
     * mOriginalUrl for later decoration; NORMAL pages with parameters enabled get their query
     * parameters now.
     */
    private void initData(){
        getActivity();
        // ROLE_SWITCH and ONLY_ACCOUNT_INFO. If no role can be found, the page drops to NORMAL and
        // loads the raw original URL.
        if (mType == 10003 || mType == 10002) {
            mOriginType = mType;

            mCurrentLoginRole = getCurrentRoleFromAccountMgr();

            // A user id of 0 (not set) counts as the logged-in user here.
            if (mUserId == 0 || mUserId == AccountMgr.getInstance().getMyselfUserId()) {
                mCurrentSelectedRole = mCurrentLoginRole;
            }

            if (mCurrentLoginRole == null) {
                mType = NORMAL;
                mUrl = mOriginalUrl;
            }
        } else if (mType == NORMAL && mNeedToAddParamForNormal) {
            // NORMAL with parameters: the plain URL is saved as mOriginalUrl before parameters are
            // added, so getSwitchedUrl can decorate it again on a role change.
            mOriginalUrl = mUrl;

            // A role named by the intent wins over the account's current role; with neither, uin
            // and openId stay empty and no role is passed.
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

                // A positive "curRoleId" is added to the extra map. The call that follows passes
                // uin in the openId slot and openId for both the token and the dataId slots.
                long otherRoleId = getIntent().getLongExtra("curRoleId", -1);
                HashMap<String, Object> extraMap = new HashMap<String, Object>();
                if(otherRoleId > 0){
                    extraMap.put("curRoleId", otherRoleId);
                }

                // 补全对应URL
                mUrl = addMobileGameParamToUrl(mUrl, uin, openId, openId, currentSelectedRole, extraMap);
            }
        }

        // An explicit title from the data source is applied at once; otherwise the title comes
        // later from pgTitle or from the page.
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
        // Rebuilds the URL for the current roles. It resolves the login role if needed and returns
        // the input unchanged when none exists. The selected role defaults to the login role.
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
        // getIntent is called without a null check, so this needs the fragment to still be
        // attached.
        long roleId = intent.getLongExtra("curRoleId", -1);
        HashMap<String, Object> extra = new HashMap<String, Object>();
        if (roleId > 0) {
            extra.put("curRoleId", roleId);
        }
        // The login role's uin goes into the openId slot and the login role's openId into the
        // token slot, while the selected role supplies the dataId and the role object. The
        // reserved slot receives the selected uin and is not forwarded.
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

    /**
     * Turns a picked or captured image into a compressed JPEG and delivers it. The page's file
     * input gets a Uri (codes 2001 and 2002); the bridge flow (2005, 2006 and -100) uploads the
     * file and reports to the page. Compression runs on a worker thread, and delivery goes back to
     * the UI thread.
     */
    private void handleImgSelected(final int requestCode, final Intent data, final Bitmap bitmap) {
        showProgress("处理中...");
        String tmpPath = "";
        switch (requestCode) {
            // 2001 and 2005 read the temporary path of their picker; 2006 takes the first selected
            // image from the result intent.
            case 2001:
                if (mUploadImageSelector != null) {
                    tmpPath = mUploadImageSelector.getTmpPath();
                }
                break;
            // 2002 is a gallery pick for the page's file input. Its images go straight to the
            // callbacks without compression, which is why the progress is hidden here and the
            // method returns just below.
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
                            // Every selected path is turned into a content Uri for the multi-file
                            // callback, while the single-file callback receives only the first
                            // image.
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

        // Runs on the UI thread. A non-Uri result (a failed compression or save) releases the
        // page's pending file-input callbacks instead.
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
                                    // The callbacks may already have been answered, for example
                                    // after onActivityResult released them, in which case the
                                    // result is dropped.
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
                                // The bridge and capture codes share one upload path. The upload
                                // result is reported through onJsUploadPictureFinished, and the
                                // temporary compressed file is deleted afterwards.
                                case -100:
                                    String path = imageUri.getPath();
                                    // A path made only of digits is not a file path; such a result
                                    // is dropped without uploading.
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
                                                // Success needs both "result" and "returnCode" to be
                                                // 0, and the page then receives "data". Any other
                                                // reply, or no reply, reports -1 with an empty
                                                // result.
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

        // Copied into a final local because the worker thread's runnable cannot capture the
        // reassigned tmpPath.
        final String finalTmpPath = tmpPath;
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                // The file name is made unique by the current millisecond, for example
                // 1234_compressed.jpg. The size target passed to getBitmapBytes is 400 KB.
                String cachePath = DirManager.getImageSavedDir();
                String uuid = String.valueOf(System.currentTimeMillis()) + "_compressed.jpg";
                File cacheFile = new File(cachePath, uuid);
                byte[] compressedByte = null;
                // A file path takes precedence over a bitmap handed in, which only the
                // screen-capture path supplies.
                if (!TextUtils.isEmpty(finalTmpPath)) {
                    Bitmap savedBitmap = BitmapUtils.decodeFile(finalTmpPath, Bitmap.Config.RGB_565);
                    compressedByte = BitmapUtils.getBitmapBytes(savedBitmap, 400 * 1024, Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);
                }else if (bitmap != null) {
                    compressedByte = BitmapUtils.getBitmapBytes(bitmap, 400 * 1024, Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);
                }else{
                    callback.onCompressFinished(null);
                }
                // A successful save hands back a Uri from FileUtil.getUriFromFile, and the
                // UI-thread callback works with that Uri's path.
                boolean saved = BitmapUtils.saveBytes(compressedByte, cacheFile.getAbsolutePath());
                if(saved) {
                    callback.onCompressFinished(FileUtil.getUriFromFile(getContext(), cacheFile));
                }else{
                    callback.onCompressFinished(null);
                }
            }
        });
    }

    /**
     * Resolves the chosen video's file path: 2003 reads the "moment_video_path" extra, and 2004
     * copies the content Uri through UriUtil. A non-empty path is answered to whichever page
     * callback is pending; an empty one releases them.
     */
    private void handleVideoSelected(int requestCode, Intent data) {
        Context context = getActivity().getApplicationContext();
        String videoPath = "";
        switch (requestCode) {
            case 2003:
                videoPath = data.getStringExtra("moment_video_path");
                break;
            case 2004:
                try {
                    // An IOException leaves videoPath empty, so the callbacks are released below
                    // rather than left pending.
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

    /**
     * Applies page options carried in the original URL's query string. These are a title, a native
     * share button and full screen. ViewPager tabs skip all of them.
     */
    private void initFunctionViewByUrlParam() {
        if (!TextUtils.isEmpty(mOriginalUrl) && !isViewPagerTab) {
            Uri uri = Uri.parse(mOriginalUrl);
            // pgTitle is applied only while no higher-priority title has been set, and it is
            // remembered so that onReceivedTitle does not override it.
            if (!TextUtils.isEmpty(mPgTitle = uri.getQueryParameter("pgTitle")) && mTitlePriority == 0) {
                setTitle(mPgTitle);
            }
            // _isShare=1 shows the dark share icon, unless it is already visible or the more menu
            // is showing (the more menu already offers sharing).
            if ("1".equals(uri.getQueryParameter("_isShare"))) {
                View mToolbarView = this.mToolbarView;
                if (mToolbarView != null) {
                    ImageView view = (ImageView) mToolbarView.findViewById(com.tencent.gamehelper.R.id.share_menu_black);
                    if (view != null && view.getVisibility() != 0) {
                        View moreMenuView = this.mToolbarView.findViewById(com.tencent.gamehelper.R.id.more_menu);
                        if (moreMenuView != null && moreMenuView.getVisibility() == 0) {
                            return;
                        }
                        view.setVisibility(0);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                if (WebViewFragment.this.mCurrentSelectedRole == null) {
                                    WebViewFragment fragment = WebViewFragment.this;
                                    fragment.mCurrentSelectedRole = fragment.mCurrentLoginRole;
                                }
                                // The share title comes from _title, then the intent title, then
                                // the page's current title. The share text comes from _summary,
                                // falling back to that title.
                                String queryParameter = uri.getQueryParameter("_title");
                                String queryParameter1 = uri.getQueryParameter("_summary");
                                if (TextUtils.isEmpty(queryParameter)) {
                                    if (!TextUtils.isEmpty(WebViewFragment.this.mTitle)) {
                                        queryParameter = WebViewFragment.this.mTitle;
                                    } else {
                                        WebView mWebView = WebViewFragment.this.mWebView;
                                        if (mWebView != null) {
                                            queryParameter = mWebView.getTitle();
                                        } else {
                                            queryParameter = "";
                                        }
                                    }
                                }
                                String shareText = TextUtils.isEmpty(queryParameter1) ? queryParameter : queryParameter1;
                                // A role id is attached only on role-aware pages with a selected
                                // role; otherwise -1 is passed.
                                long shareRoleId = (WebViewFragment.this.mType == 10003 || WebViewFragment.this.mType == 10004
                                        || WebViewFragment.this.mType == 10002)
                                        && WebViewFragment.this.mCurrentSelectedRole != null
                                        ? WebViewFragment.this.mCurrentSelectedRole.f_roleId : -1L;
                                FragmentActivity activity = WebViewFragment.this.getActivity();
                                String shareUrl = WebViewFragment.this.mOriginalUrl;
                                WebViewFragment fragment = WebViewFragment.this;
                                WebViewUtil.shareNativeWebPage(activity, shareRoleId, shareUrl, queryParameter, shareText, "",
                                        fragment.getShareBundle(fragment.mOriginalUrl));
                            }
                        });
                    }
                }
            }
            // pgIsFullScreen=1 hides the title bar (8 is View.GONE).
            if ("1".equals(uri.getQueryParameter("pgIsFullScreen"))) {
                View mToolbarView = this.mToolbarView;
                if (mToolbarView != null) {
                    mToolbarView.setVisibility(8);
                }
            }
        }
    }

    /**
     * Sets up the left close button, hidden (GONE) at first. onPageFinished and
     * setLeftCloseAvailable show it only when history exists and the page allowed it. A click
     * first asks the page through secondConfirm with delay 1, and finishes the activity only if
     * the page does not handle it.
     */
    private void initLeftBtn() {
        TextView view = (TextView) mToolbarView.findViewById(com.tencent.gamehelper.R.id.custom_fun_btn);
        if (view == null) {
            return;
        }
        view.setVisibility(8);
        view.setText("关闭");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable closeAction = new Runnable() {
                    @Override
                    public void run() {
                        WebViewFragment.this.getActivity().finish();
                    }
                };
                WebViewFragment.this.secondConfirm(closeAction, 1);
            }
        });
    }

    /**
     * On the title role-switch page, builds the title bar switcher. If no role was resolved, a
     * placeholder role carrying only roleId is passed so the switcher can still mark a selection.
     */
    private void initRoleSwitchTitleBar() {
        if (mType == 10004) {
            Role mCurrentSelectedRole = this.mCurrentSelectedRole;
            if (mCurrentSelectedRole == null) {
                mCurrentSelectedRole = new Role();
                mCurrentSelectedRole.f_roleId = roleId;
            }
            JSInterfaceHelper.initTitleRoleSwitchWindow(mToolbarView, mCurrentSelectedRole, mUserId, this);
        }
    }

    /**
     * Synchronized, so calls from bridge threads build the shared receiver only once. Each packet
     * becomes a call to GameHelper.tcpCallback with the callback id and the raw bytes as a
     * JavaScript literal. For example, id 3201 with bytes {"a":1} gives
     * javascript:GameHelper.tcpCallback(3201, {"a":1}).
     */
    private synchronized void initTcpMsgReceiver() {
        if (mTcpMsgReceiver != null) {
            return;
        }
        mTcpMsgReceiver = (callbackId, extra, bytes) -> {
            String s = String.format("javascript:GameHelper.%s(%d, %s)", "tcpCallback", Integer.valueOf(callbackId),
                    new String(bytes));
            mWebView.loadUrl(s);
        };
    }

    /**
     * Adds one page-defined icon. A click calls the icon's JavaScript function with no arguments.
     * A width of 0 means wrap content (-2); otherwise width and height are taken in dp. Gravity 16
     * is vertical centering.
     */
    private void initTitleBarIcon(WebTitleBarItem.Icon icon, LinearLayout layout, int count) {
        ImageView iconView = new ImageView(mContext);
        iconView.setOnClickListener(view -> {
            String s = String.format("javascript:%s()", icon.getJsFunction());
            mWebView.loadUrl(s);
        });
        LinearLayout.LayoutParams params;
        if (icon.getWidth() == 0) {
            params = new LinearLayout.LayoutParams(-2, -2);
        } else {
            params = new LinearLayout.LayoutParams(DeviceUtils.dp2px(mContext, icon.getWidth()),
                    DeviceUtils.dp2px(mContext, icon.getHeight()));
        }
        // The child count before adding decides the margin. With count 3, the children at
        // positions 0 and 1 get an 8 dp left margin and the one added when two children already
        // exist gets none.
        if (layout.getChildCount() != count - 1) {
            params.leftMargin = DeviceUtils.dp2px(mContext, 8.0F);
        }
        params.gravity = 16;
        layout.addView(iconView, params);
        GlideUtil.with(getContext()).load(icon.getUrl()).into(iconView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Flag bit 2 is ApplicationInfo.FLAG_DEBUGGABLE, so remote WebView debugging is on only in
        // debuggable builds on API 19 or higher.
        if (Build.VERSION.SDK_INT >= 19 && (getActivity().getApplicationInfo().flags & 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // When the engine supplies no video loading view, an empty full-size FrameLayout
                // is returned in its place.
                View videoLoadingProgressView = super.getVideoLoadingProgressView();
                if (videoLoadingProgressView == null) {
                    FrameLayout progressLayout = new FrameLayout(WebViewFragment.this.getActivity());
                    videoLoadingProgressView = progressLayout;
                    progressLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                }
                return videoLoadingProgressView;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                try {
                    String text = message.message();
                    int lineNumber = message.lineNumber();
                    String sourceId = message.sourceId();
                    String level = message.messageLevel().toString();
                    b.d(WebViewFragment.TAG,
                            "mUrl = " + WebViewFragment.this.mUrl + "  messageLevel = " + level + "  sourceID = " + sourceId
                            + "  lineNumber = " + lineNumber + "  message = " + text);
                } catch (Throwable e) {}
                return super.onConsoleMessage(message);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (WebViewFragment.this.mCustomViewListener != null) {
                    WebViewFragment.this.mCustomViewListener.onHideCustomView();
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are swallowed once the activity is finishing; returning true tells the
                // engine the alert was handled.
                if (WebViewFragment.this.getActivity().isFinishing()) {
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (WebViewFragment.this.mPbWebView != null && !WebViewFragment.this.isFullscreen) {
                    if (newProgress < 100) {
                        WebViewFragment.this.mPbWebView.setVisibility(0);
                        int progressValue = (int) (newProgress / 100.0 * WebViewFragment.this.mPbWebView.getMax());
                        WebViewFragment.this.mPbWebView.setProgress(progressValue);
                    } else {
                        WebViewFragment.this.mPbWebView.setProgress(WebViewFragment.this.mPbWebView.getMax());
                        WebViewFragment.this.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WebViewFragment.this.mPbWebView.setVisibility(8);
                            }
                        }, 300L);
                    }
                }
                // The loading cover is checked on every update. It keeps the animation running
                // while loading and is removed at 100.
                if (WebViewFragment.this.mLoadingLayout.getVisibility() == 0) {
                    if (newProgress < 100) {
                        if (!WebViewFragment.this.mLoadingLottieView.isAnimating()) {
                            WebViewFragment.this.mLoadingLottieView.playAnimation();
                        }
                    } else {
                        WebViewFragment.this.mLoadingLayout.setVisibility(8);
                        WebViewFragment.this.mLoadingLottieView.cancelAnimation();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(WebViewFragment.this.mTitle) && TextUtils.isEmpty(WebViewFragment.this.mPgTitle)
                        && WebViewFragment.this.mTitlePriority == 0 && !TextUtils.equals("about:blank", title)) {
                    WebViewFragment.this.setTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (WebViewFragment.this.mCustomViewListener != null) {
                    WebViewFragment.this.mCustomViewListener.onShowCustomView(view, callback);
                }
            }

            // Mode 1 is multi-select. Each accept type starting with image or video enables that
            // kind of source; when neither appears, showSelectImageDialog offers all sources.
            // mRequestCode -1 marks a page file-input flow for the permission callbacks.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                    WebChromeClient.FileChooserParams params) {
                b.d(WebViewFragment.TAG, "onShowFileChooser");
                WebViewFragment.this.mUploadMessageArray = callback;
                WebViewFragment.this.mRequestCode = -1;
                String[] acceptTypes = params.getAcceptTypes();
                boolean multiple = params.getMode() == 1;
                boolean acceptsImage = false;
                boolean acceptsVideo = false;
                for (String acceptType : acceptTypes) {
                    if (acceptType.startsWith("image")) {
                        acceptsImage = true;
                    } else if (acceptType.startsWith("video")) {
                        acceptsVideo = true;
                    }
                }
                WebViewFragment.this.showSelectImageDialog(acceptsImage, acceptsVideo, multiple);
                return true;
            }

            // Legacy single-file entry. The callback is stored in mUploadMessage and answered
            // through the same dialog flow without multi-select.
            @Override
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                b.d(WebViewFragment.TAG, "openFileChooser");
                WebViewFragment.this.mUploadMessage = callback;
                WebViewFragment.this.mRequestCode = -1;
                WebViewFragment.this.showSelectImageDialog(acceptType.startsWith("image"), acceptType.startsWith("video"), false);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                b.j(WebViewFragment.TAG, "url===" + url);
                if (WebViewFragment.this.getActivity() != null) {
                    WebViewFragment.this.getActivity().runOnUiThread(() -> {
                        TextView customFunBtn = (TextView) WebViewFragment.this.mToolbarView.findViewById(com.tencent.gamehelper.R.id.custom_fun_btn);
                        if (customFunBtn != null) {
                            customFunBtn.setVisibility(WebViewFragment.this.mWebView.canGoBack()
                                    && WebViewFragment.this.isLeftCloseAvailable ? 0 : 8);
                        }
                    });
                }
                // Consumes the flag set by refreshAndReload. Only the first page that finishes
                // after a role reload clears the history.
                if (WebViewFragment.this.mClearHistory) {
                    WebViewFragment.this.mWebView.clearHistory();
                }
                WebViewFragment.this.mClearHistory = false;
                int contentHeight = WebViewFragment.this.mWebView.getContentHeight();
                b.a(WebViewFragment.TAG, "contentHeight:" + contentHeight);
                WebView mWebView = WebViewFragment.this.mWebView;
                // The InfoDetailCalScrollWebView subclass is told that the page finished so that
                // it can act on the finished content.
                if (mWebView instanceof InfoDetailCalScrollWebView) {
                    ((InfoDetailCalScrollWebView) mWebView).onPageLoadFinish();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                b.a(WebViewFragment.TAG, "onPageStarted");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                WebViewFragment.this.mBgPageView.showLoadException(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            return;
                        }
                        String url = view.getUrl();
                        view.loadUrl("about:blank");
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.clearHistory();
                                WebViewFragment.this.loadUrlWithCheck(url);
                                WebViewFragment.this.mBgPageView.showContent();
                            }
                        }, 200L);
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                b.j(WebViewFragment.TAG, "跳转的url:" + url);
                if (!url.startsWith("mqqapi://") && !url.startsWith("wtloginmqq://")) {
                    if (url.startsWith("weixin://")) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            WebViewFragment.this.startActivity(intent);
                        } catch (Exception e) {
                            WebViewFragment.this.showToast("请安装微信");
                        }
                        return true;
                    }
                    if (!url.startsWith("http")) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            intent.addFlags(268435456);
                            WebViewFragment.this.startActivity(intent);
                        } catch (Exception e) {}
                        return true;
                    }
                    String host = null;
                    try {
                        // A malformed URL leaves host null. Both list checks then fail, apart from
                        // local debug, so the URL is reported and blanked.
                        host = new URL(url).getHost().toLowerCase();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    // Hosts outside both lists are reported and replaced with a blank page
                    if (!WebViewFragment.this.isHostInInjectionList(host) && !WebViewFragment.this.isRefererWhiteList(host)) {
                        WebViewFragment.this.reportInvalidUrl(url);
                        WebViewFragment.this.mWebView.loadUrl("about:blank");
                        return true;
                    }
                    return false;
                }
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    WebViewFragment.this.startActivity(intent);
                } catch (Exception e) {
                    WebViewFragment.this.showToast("请安装手机QQ");
                }
                return true;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are handed to whatever app handles the URL; when no app can, only a
                // log line is written.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    WebViewFragment.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    b.j(WebViewFragment.TAG, "default browser is uninstalled!");
                }
            }
        });
        // Removes these bridge names, which some platform WebViews add on their own, so they are
        // not exposed to loaded pages.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = mWebView.getSettings();
        // 0 is MIXED_CONTENT_ALWAYS_ALLOW, letting secure pages load plain http resources. -1 is
        // LOAD_DEFAULT for the cache mode.
        settings.setMixedContentMode(0);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(-1);
        settings.setJavaScriptEnabled(true);
        // Text zoom is fixed at 100 so that system font scaling does not change page layouts.
        settings.setTextZoom(100);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(getActivity().getDir("appcache", 0).getPath());
        settings.setDatabasePath(getActivity().getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The device brand is swapped in the user agent in three exact casings. Each replacement
        // starts from the original string read here.
        String userAgentString = settings.getUserAgentString();
        if (userAgentString.contains("CoolPad")) {
            settings.setUserAgent(userAgentString.replaceAll("CoolPad", "Xiaomi"));
        }
        if (userAgentString.contains("coolpad")) {
            settings.setUserAgent(userAgentString.replaceAll("coolpad", "xiaomi"));
        }
        if (userAgentString.contains("COOLPAD")) {
            settings.setUserAgent(userAgentString.replaceAll("COOLPAD", "XIAOMI"));
        }
        // The app tag and version name.code are appended to the final user agent so that pages can
        // detect this app.
        settings.setUserAgent(settings.getUserAgentString() + ";GameHelper_20004/"
                + TGTServer.getInstance().getVersion() + "." + TGTServer.getInstance().getVersionCode());
        if (mWebView.getX5WebViewExtension() != null) {
            b.j(TAG, "TGT CoreVersion_FromSDK::" + mWebView.getX5WebViewExtension().getQQBrowserVersion());
        } else {
            b.j(TAG, "x5 fail");
        }
        try {
            // The cookie sync manager is created and synced before the first load; failures are
            // only printed.
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Three bridge names are registered: GameHelper for LocalInterface, and two names for
        // separate FaceCheckJsApi instances.
        mWebView.addJavascriptInterface(new LocalInterface(), "GameHelper");
        mWebView.addJavascriptInterface(new FaceCheckJsApi(getActivity()), "__zkPage__");
        mWebView.addJavascriptInterface(new FaceCheckJsApi(getActivity()), "Tgclub");
        // The proxy state is applied once at setup; onResume and onPause apply it again when
        // needProxy is set.
        if (needProxy) {
            setProxy();
        } else {
            closeProxy();
        }
    }

    /**
     * Stored in mRequestStoragePermissionType by the video-pick option; its value 2 selects the
     * pickVideo branch after the grant.
     */
    private static final int PERMISSION_TYPE_STORAGE = 0x0002;

    /**
     * mRequestCode value set by showSelectImageDialog. The permission callbacks treat it like -1,
     * as a page file-input flow.
     */
    private static final int UPLOAD_IMAGE_REQUEST_CODE = 200001;

    /**
     * Reports whether either URL has gameHelprGVoice=true or isSpeech=true. The original URL is
     * checked first, then mUrl; parse errors give false.
     */
    private boolean isGvoice(){
        try {
            if(!TextUtils.isEmpty(mOriginalUrl)) {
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

    /**
     * Reads the system string resource config_os_brand and compares it with "harmony". A missing
     * resource throws, and the method then returns false.
     */
    public static boolean isHarmony(Context context){
        try {
            return context.getString(Resources.getSystem().getIdentifier("config_os_brand", "string", "android")).equals("harmony");
        } catch (Exception exception){
            return false;
        }
    }

    /**
     * Accepts a host that ends with the built-in suffix. A null host, or any other host, passes
     * only while GlobalData.isWebLocalDebug is on.
     */
    private boolean isHostInInjectionList(String host) {
        b.a(TAG, "host is :" + host);
        if (host != null && host.endsWith(".qq.com")) {
            return true;
        }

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

    /**
     * Compares canonical paths, so ".." segments and links are resolved first. The separator check
     * keeps sibling folders out: with base /a/offline, /a/offline/p.html passes but
     * /a/offline2/p.html does not.
     */
    private boolean isInOfflineWebDir(String url) {
        try {
            String path = Uri.parse(url).getPath();
            if (path == null) {
                return false;
            }
            String base = new File(DirManager.offlineWeb()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The config value is a JSON array of host suffixes. A host passes when it ends with any
     * entry. An empty config, a null host or malformed JSON gives false.
     */
    private boolean isRefererWhiteList(String host) {
        String refererWhiteList = ConfigManager.getInstance().getStringConfig("WEB_REFERER_WHITE_LIST");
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

    /**
     * Gate used by many bridge calls. It checks the URL currently shown in the WebView, falling
     * back to mUrl only if getUrl throws. Local debug always passes, and a missing WebView fails.
     */
    private boolean isNormalInjection() {
        if (GlobalData.isWebLocalDebug) {
            return true;
        }

        if (mWebView != null) {
            String url = mUrl;

            try {
                url = mWebView.getUrl();
            } catch (Throwable e) {

            }

            return isHostInWhiteList(url);
        }

        return false;
    }

    /**
     * Mirror of closeProxy: with the X5 extension the proxy is set through its misc method,
     * otherwise through SettingProxy. Throwables are swallowed.
     */
    private void setProxy() {
        try {
            if (mWebView == null) {
                return;
            }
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

    /**
     * The config value must split on ':' into exactly two parts, host and port; for example
     * "proxyhost:8080" gives "proxyhost" and 8080. A value with another number of parts, or an
     * empty one, leaves the proxy unchanged.
     */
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

    /**
     * Sends the configured address unchanged to the engine for both HTTP and HTTPS; an empty
     * config leaves the proxy as it is.
     */
    private void setProxyTbs() {
        if (mWebView == null) {
            return;
        }
        String proxy = ConfigManager.getInstance().getStringConfig("WEBVIE_PROXY_ADDRESS");
        if (TextUtils.isEmpty(proxy)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("address", "" + proxy);
        if (mWebView.getX5WebViewExtension() != null) {
            try {
                mWebView.getX5WebViewExtension().invokeMiscMethod("setHttpSystemProxy", bundle);
                mWebView.getX5WebViewExtension().invokeMiscMethod("setHttpsSystemProxy", bundle);
            } catch (Throwable e) {

            }
        }
    }



    /**
     * With a query in start, the file is checked at offlineWeb + folder + "/" + the part before
     * '?'. For example, "index.html?tab=2" checks folder/index.html. Without a query it checks
     * webFilePath, which must already be set.
     */
    private boolean localWebFileIsExist() {
        File fs;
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





    /**
     * Calls the page's fixed upload callback with the result string in single quotes and a code: 0
     * uploaded, -1 upload failed, -2 cancelled, -3 no activity.
     */
    private void onJsUploadPictureFinished(String result, int errorCode) {
        String jsonString = "javascript:gamehelper_upload_picture_callback('" + result + "'," + errorCode + ");";
        mWebView.loadUrl(jsonString);
    }

    /**
     * Source dialog for the page's file input. Option 1 records video, 2 picks a video, 3 takes a
     * photo and 4 picks photos, up to 20 when multiSelect is set. When neither kind is requested,
     * all four are offered.
     */
    private void showSelectImageDialog(final boolean canTakePhoto, final boolean canTakeVideo, final boolean multiSelect) {
        mRequestCode = UPLOAD_IMAGE_REQUEST_CODE;
        bItemSelected = false;

        mUploadImageSelector = new MediaSourcePicker();
        mUploadImageSelector.bindFragment(this,-1);
        int[] sources;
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
                // Dismissing without a choice must answer the page's callback with null, or the
                // file input would stay waiting.
                if (!bItemSelected) {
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
                        // Stores 2, the value that selects pickVideo in
                        // onAccessExtStoragePermissionGot; option 4 stores 1 for pickPhoto.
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

    /**
     * 构造上报数据
     *
     * @param ext1 资源地址
     */
    private void reportInvalidUrl(String ext1) {
        // Logs a blocked URL to the data report with the URL in ext1. The numeric module codes are
        // passed through unchanged.
        b.a(TAG, "reportInvalidUrl: " + ext1);
        Map<String, String> map = new HashMap<>();
        map.put("ext1", ext1);
        DataReportManager.reportModuleLogData(110001, 400116, 4, 10, 38, map);
    }

    /**
     * Answers each pending file-input callback with null and clears it; calling it again once both
     * are null does nothing.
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

    /**
     * Reloads the page for a new role. The selected role always changes; the login role follows
     * only on the user's own page. Role pages and parameterized NORMAL pages rebuild the URL with
     * getSwitchedUrl, while others reload mUrl as it is.
     */
    private void refreshAndReload(Role role) {
        mCurrentSelectedRole = role;
        long userId = AccountMgr.getInstance().getMyselfUserId();

        if (mUserId == userId) {
            mCurrentLoginRole = mCurrentSelectedRole;
        }

        String url = null;
        if ((mType != NORMAL) && (!TextUtils.isEmpty(mOriginalUrl))) {
            url = getSwitchedUrl(mOriginalUrl);
        } else if (mNeedToAddParamForNormal) {
            url = getSwitchedUrl(mOriginalUrl);
        } else {
            url = mUrl;
        }

        // Makes the next finished page clear the history, so back cannot return to the old role's
        // page.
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

    /**
     * Network fallback. NORMAL pages load mUrl; role pages with a login role load the decorated
     * original URL. The cache button is shown afterwards in every case.
     */
    private void loadWebFromServer() {
        String webPath = null;

        if (mType == NORMAL && !TextUtils.isEmpty(mUrl)) {
            webPath = mUrl;
            loadUrlWithCheck(webPath);
        } else if ((mType == 10002
                || mType == 10003
                || mType == 10004) && mCurrentLoginRole != null) {
            long roleId = getIntent().getLongExtra("curRoleId", -1);
            HashMap<String, Object> param = new HashMap<String, Object>();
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
        // Role-page load used by initView. cache 0 loads the decorated network URL. A cache with
        // loadLocalUrlDirect loads the offline entry. Any other cache value loads nothing here.
        String jsOnlineWebFilePath = mOriginalUrl;
        long roleId = getIntent().getLongExtra("curRoleId", -1);

        HashMap<String, Object> param = new HashMap<String, Object>();
        if (roleId > 0) {
            param.put("curRoleId", roleId);
        }
        if (cache == 0) {
            jsOnlineWebFilePath = appendGameParamToUrl(mOriginalUrl, param);
            loadUrlWithCheck(jsOnlineWebFilePath);
        } else if (loadLocalUrlDirect) {
            // 加载本地web资源
            webFilePath = DirManager.offlineWeb() + folder + "/" + start;
            loadWebFormLocal();
        }

        // When mUrl is still empty it records the URL used, which for a local direct load is the
        // undecorated original URL.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = jsOnlineWebFilePath;
        }
    }

    /**
     * Loads a URL only when its host passes the suffix or referer list. Anything else, including
     * an unparseable URL, is reported and replaced by about:blank. An empty URL does nothing.
     */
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
            mWebView.loadUrl("about:blank");
        }
    }

    public boolean canBack() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    /**
     * Draws the whole page content, not just the visible part, into an RGB_565 bitmap of the
     * picture's size. Returns null without a WebView or picture.
     */
    public Bitmap captureWebContent() {
        if (mWebView == null) {
            return null;
        }
        Picture picture = mWebView.capturePicture();
        if (picture == null) {
            return null;
        }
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
        // Opens the live-video overlay for source type 3 only, replacing any overlay already
        // shown. Creation is done on the UI thread via a short-lived thread, and every step is
        // logged.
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

                    final android.content.Context applicationContext = getActivity().getApplicationContext();
                    new Thread(() -> {
                        if (getActivity() == null) {
                            b.d(TAG, "Activity is null in background thread");
                            return;
                        }
                        // Activity presence is checked again on the UI thread, since the fragment
                        // may have detached between the two hops.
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
                                // The result codes 1002 and 1003 are told apart only for the log;
                                // any other value is logged as success.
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

    /**
     * Prompts the user to bind a role on role-aware pages. mOriginType covers pages that fell back
     * to NORMAL for lack of a role. Only the user's own page prompts.
     */
    private void validateRoleBinding() {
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
        // Goes through the generated permission dispatcher. On a grant it calls
        // requestVideoPermission; otherwise onShowRationale, onPermissionDenied or
        // onNeverAskAgain.
        WebViewFragmentPermissionsDispatcher.requestVideoPermissionWithCheck(this);
    }

    private void setTitle(String title) {
        // The title role-switch page keeps its title area for the role name, so page titles are
        // ignored there.
        if (mType != 10004) {
            ((TextView)mToolbarView.findViewById(R.id.title)).setText(title);
        }

    }

    /**
     * Shares the article described by the host intent extras. Article types 2, 3, 19 and 20 offer
     * the full channel list; others offer only the two types 8 and 5. A role id is attached on
     * role-aware pages.
     */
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

        if (mCurrentSelectedRole == null) {
            mCurrentSelectedRole = mCurrentLoginRole;
        }

        if ((mType == 10002) || (mType == 10003)
                || (mType == 10004)) {
            if (mCurrentSelectedRole != null) {
                roleId = mCurrentLoginRole.f_roleId;
            }
        }

        int[] shareAppArr = new int[] { 8, 5 };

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
        // Asks before downloading on a non-Wi-Fi network. With update true, the negative button
        // loads the network page; with false, it only closes the dialog. The positive button
        // starts the download.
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

        // Bytes to megabytes rounded half-up to two decimals: 1,572,864 bytes gives 1.5, shown as
        // buttonName(1.5M).
        float f = (float) (webfileSize / 1024 / 1024);

        BigDecimal b = new BigDecimal(f);
        f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        downloadDialog.setFileSize(buttonName + "(" + f + "M)");

        downloadDialog.setOnUpdateClickListener(new WebViewDownloadDialog.OnUpdateClickListener() {

            @Override
            public void onNegativeClick() {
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

    /**
     * Applies a role chosen in the title switcher on the UI thread. A new role reloads the page
     * and fills the title with the role name and the description with "server | level". A null
     * role reloads without a role, clears both texts and tells the user to bind one.
     */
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
                    // Choosing the role already selected does nothing, which avoids a reload.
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

                        // A numeric level is formatted with the role_level string; a level with
                        // any non-digit is shown as it is.
                        if (!TextUtils.isEmpty(level) && TextUtils.isDigitsOnly(level))
                        {
                            level = getContext().getString(R.string.role_level, level);
                        }
                        // Server name, else area name, then the level: server "S1" and level "30"
                        // give "S1 | " plus the formatted level. When either part is empty, no
                        // separator is added.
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

                    // The toast only makes sense on the user's own page, where binding a role is
                    // possible.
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
        // Handles role changes, page-close callbacks and share-image callbacks. All three end on
        // the UI thread.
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
                        // A cleared role closes the page unless it is the main activity. A role
                        // with the same f_newOriginalRoleId only refreshes the stored object,
                        // while a different role reloads the page.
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
                // Only the page whose activity hash equals the posted "hashcode" runs the
                // callback. closeWebPage fills that value from its own KEY_WEBVIEW_HASH_CODE
                // extra, so the page that opened the closing page receives it.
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
                            // JSONObject.quote turns "param" into a quoted, escaped JavaScript
                            // string, so the callback receives it as a single string argument.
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
                // The payload must be a non-empty string; it is run as JavaScript as it is.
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

    /**
     * Setup source for tabs hosted in MainActivity. It reads the bar function for mFragmentId and
     * maps its type to a page type: 10032→10004, 10003→NORMAL, 10004→10002, 10009→10003. It
     * returns false when the function is missing.
     */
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
        // The function name is both the title and the button name. Direct local loading is always
        // off for config pages, and np equal to 1 turns the proxy on.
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

        // NORMAL pages load mUrl when cache is 0. With cache they load the offline entry only when
        // loadLocalUrlDirect is set; otherwise nothing loads here.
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
                // Pages opened without function buttons hide both the function button and the more
                // menu.
                if (intent != null && intent.hasExtra("KEY_OPEN_URL_WITHOUT_FUNCTION"))
                {
                    mToolbarView.findViewById(R.id.funcation).setVisibility(View.GONE);
                    mToolbarView.findViewById(R.id.more_menu).setVisibility(View.GONE);
                }
            }
        }
        else if (mType == 10003)
        {
            // ROLE_SWITCH pages allow the activity's slide menu before loading.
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
        // Runs after loading so that URL options such as pgTitle and full screen apply to the page
        // that was just started.
        initFunctionViewByUrlParam();


    }


    public void isTabInViewPager(boolean inViewPager)
    {
        // Must be set before onViewCreated. It decides whether the arguments bundle is read,
        // whether the action bar is left alone, whether the title bar is hidden and whether
        // loading waits for onResume.
        isViewPagerTab = inViewPager;
    }

    /**
     * Marks the fragment as embedded in a host page (tab or shell): it reads its arguments
     * bundle, keeps the host's action bar and hides its own title bar, as a ViewPager tab does.
     */
    public void setEmbedded(boolean embedded) {
        isViewPagerTab = embedded;
    }

    /**
     * Hides the title bar and progress bar. An "isFullscreen" extra in the host intent still wins.
     */
    public void setFullscreen(boolean fullscreen) {
        isFullscreen = fullscreen;
    }

    @Override
    public void onAccessCalendarPermissionDenied() {
        // Drops the pending event and callback, so a later grant cannot add a stale calendar
        // entry.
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
        // Denial ends the page's file-input flow with a null answer after telling the user where
        // to enable storage.
        TGTToast.showToast("在设置-应用-" + getActivity().getString(R.string.app_name) + "-权限中开启存储权限，以正常使用反馈功能");
        //handle close
        releaseCallback();
    }

    @Override
    public void onAccessExtStoragePermissionGot()
    {
        // Continues the action that asked for storage. mRequestCode -1 or 200001 belongs to the
        // page file input, 100002 to downloadImage, 100001 to a long-press save, and anything else
        // (-2) to the bridge photo picker.
        super.onAccessExtStoragePermissionGot();
        if (mRequestCode == -1 || mRequestCode == 200001)
        {
            // 1 picks a photo and 2 picks a video; other values do nothing.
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
            // downloadImage: the image is fetched as a file and added to the album, then
            // jsCallback is called with true. Clearing the load without a result reports false.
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
            // An http source is decoded into a bitmap and inserted into the media store; a load
            // failure shows the failure toast.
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
                // A data URI is split at the first comma and the Base64 part is decoded. The PNG
                // goes to the head directory named by user id and timestamp; for example, user 42
                // and time T give 42T.png. It is then inserted into the media store and announced
                // to the media scanner.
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
            // Only the bridge picker (-2) reaches here, and storage is granted for its photo pick.
            if (mJsUploadImageSelector != null)
            {
                mJsUploadImageSelector.pickPhoto(getActivity());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Remembers the last request code for callers outside this class before any branch runs.
        activityResultRequestCode = requestCode;
        if (resultCode == Activity.RESULT_OK)
        {
            // Successful image codes go to handleImgSelected and video codes to
            // handleVideoSelected; other request codes are ignored.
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
            // A cancel of a page file-input flow answers null. A cancel of a bridge pick reports
            // -2 to the page. releaseCallback runs again at the end and does nothing when both
            // callbacks are already cleared.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InlinedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment system attaches it. Events
        // registered here are released in onDestroyView.
        View view = inflater.inflate(getLayoutResourceId(), null);

        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_WEB_PAGE_CLOSE, this);
        mEventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
        mEventRegProxy.reg(EventId.ON_CALL_H5_SHARE_IMG_JS, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_MOD,this);

        return view;
    }

    @Override
    public void onDestroy() {
        // Also destroys a WebView that was never attached to a view, such as one set through
        // setWebView.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Order: the proxy is cleared while the WebView still exists, loading stops, child views
        // are removed and the WebView is destroyed. Then events are unregistered and the download
        // is cancelled. isDataInited is reset so that a new view loads again.
        if (needProxy) {
            closeProxy();
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            if ((ViewGroup) mWebView.getParent() != null) {
                mWebView.removeAllViews();
            }
            mWebView.destroy();
        }
        mEventRegProxy.unRegAll();
        if(webViewDownloadTools!=null){
            webViewDownloadTools.cancelDownload();
            webViewDownloadTools.releaseResouces();
        }
        isDataInited = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Clears the keep-screen-on flag the page may have set through keepScreenOn, so it does
        // not outlive this fragment.
        super.onDetach();
        Logger.debug(TAG, "webveiw detach");
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isDataInited && isViewInited) {
            toggleSlideMenu(false, false);
        }
        if (mWebView != null && mWebView.getX5WebViewExtension() == null) {
            try {
                Method method = mWebView.getClass().getMethod("onPause");
                method.invoke(mWebView, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mWebView != null) {
            if (needProxy) {
                closeProxy();
            }
            try {
                mWebView.loadUrl("javascript:window.gamehelper_webviewfragment_setUserVisibleHint && gamehelper_webviewfragment_setUserVisibleHint(false);");
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ViewPager tabs are not loaded in onViewCreated; the first resume with a ready view loads
        // them here, 10 ms later.
        if (isViewPagerTab && isViewInited && !isDataInited) {
            isDataInited = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            }, 10);
        }

        // When resuming a loaded page, the slide menu is allowed again and role binding is checked
        // again.
        if (isDataInited && isViewInited) {
            toggleSlideMenu(true, false);
            validateRoleBinding();
        }
        // Mirror of onPause: the system WebView is resumed by reflection, the proxy is set and the
        // page is told it is visible again.
        if (mWebView != null && mWebView.getX5WebViewExtension() == null) {
            try {
                Method method = mWebView.getClass().getMethod("onResume");
                method.invoke(mWebView, null);
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
        }
        if (mWebView != null) {
            if (needProxy) {
                setProxy();
            }
            try {
                mWebView.loadUrl("javascript:window.gamehelper_webviewfragment_setUserVisibleHint && gamehelper_webviewfragment_setUserVisibleHint(true);");
            } catch (Exception e) {
                Logger.e(TAG, "", e);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity=getActivity();
        View contentView=getView();
        Intent intent = getIntent();
        // The intent extra overrides setFullscreen, and keeps the earlier value when the extra is
        // absent.
        if (intent != null) {
            isFullscreen = intent.getBooleanExtra("isFullscreen", isFullscreen);
        }
        //viewpager里的tab webview不需要隐藏标题
        if(!isViewPagerTab){
            ((BaseActivity) activity).getSupportActionBar().hide(); //隐藏系统标题栏
        }

        // A new WebView is inflated and attached. An injected WebView is attached only when it has
        // no parent yet, because adding a view that has a parent throws.
        FrameLayout webviewContainer=(FrameLayout) contentView.findViewById(R.id.commentListView);
        // 初始化webview
        if (mWebView==null){
            View webview=LayoutInflater.from(getContext()).inflate(R.layout.information_detail_webview,null);
            mWebView=(WebView) webview.findViewById(R.id.webView);
            webviewContainer.addView(webview);
            ((InfoDetailCalScrollWebView)mWebView).setHeightMode(0);
        } else if (mWebView.getParent() == null){
            webviewContainer.addView(mWebView);
        }

        mLoadingLottieView = (LottieAnimationView) contentView.findViewById(R.id.loading_lottie);
        mLoadingLayout = (ViewGroup) contentView.findViewById(R.id.loading_layout);
        mPbWebDownload= (ProgressBar) contentView.findViewById(R.id.pbwebDownload);
        mRlLoading= (RelativeLayout) contentView.findViewById(R.id.rl_loading);
        mTvLodingTips= (TextView) contentView.findViewById(R.id.tv_loding_tips);
        mTvCache= (TextView) contentView.findViewById(R.id.tv_cache);
        mTvCache.setOnClickListener(mOnClickListener);
        mTvProgress= (TextView) contentView.findViewById(R.id.tv_progress);
        mToolbarView=contentView.findViewById(R.id.web_title_bar);
        mPbWebView=(ProgressBar) contentView.findViewById(R.id.tgt_webview_loading_progress);
        // The error view and the content frame are wrapped together so that showLoadException and
        // showContent can swap them.
        mBgPageView = new BgPageView(activity, (LinearLayout) contentView.findViewById(R.id.tips_layout), (View) contentView.findViewById(R.id.webview_content_frame));



        custom_left_fun_layout=(LinearLayout) findViewById(R.id.custom_left_fun_layout);
        web_left_icon_container=(LinearLayout) findViewById(R.id.web_left_icon_container);
        web_right_icon_container=(LinearLayout) findViewById(R.id.web_right_icon_container);

        //弹窗样式
        if (activity.getIntent().getBooleanExtra("isPop", false)) {
            // Pop-up style: transparent root, rounded toolbar, no back arrow, and a right close
            // icon that finishes the activity.
            contentView.findViewById(R.id.root).setBackgroundColor(Color.TRANSPARENT);
            mToolbarView.setBackgroundResource(R.drawable.radius8_blackbg_top_bg);
            View closeView = mToolbarView.findViewById(R.id.back);
            closeView.setVisibility(View.GONE);

            ImageView rightCutstom = (ImageView) mToolbarView.findViewById(R.id.right_cutstom);
            rightCutstom.setImageResource(R.drawable.cg_icon_close_light);
            rightCutstom.setVisibility(View.VISIBLE);
            rightCutstom.setOnClickListener(v -> {
                activity.finish();
            });
        } else {
            // Other pages pad the title bar for the status bar.
            StatusBarUtil.adjustTopBar(mToolbarView, LinearLayout.LayoutParams.class);
        }

        //标题隐藏
        if (activity.getIntent().getBooleanExtra("isHideTitleBar", false)) {
            // With isHideTitleBar set, the title bar and the top progress bar are hidden;
            // otherwise the back button is set up.
            mToolbarView.setVisibility(View.GONE);
            if (mPbWebView != null) {
                mPbWebView.setVisibility(View.GONE);
            }
        } else {
            //主tab
            if (MainActivity.class.isInstance(activity)) {
                // In MainActivity the page is a main tab, so there is no back button.
                View backImg = mToolbarView.findViewById(R.id.back);
                backImg.setVisibility(View.GONE);
            } else {
                final ImageView backImg = (ImageView) mToolbarView.findViewById(R.id.back);
                if (backImg != null) {
                    // The "isBack" extra picks the arrow icon (true, the default) or the close
                    // icon. Both run the same handler.
                    boolean backOrClose = activity.getIntent().getBooleanExtra("isBack", true);
                    if (backOrClose) {
                        backImg.setImageResource(R.drawable.cg_icon_back);
                    } else {
                        backImg.setImageResource(R.drawable.cg_icon_close);
                    }

                    // Back asks the page first through secondConfirm with delay 0. If the page
                    // does not handle it, the WebView goes back when close is allowed and history
                    // exists; otherwise the activity finishes.
                    backImg.setOnClickListener(v -> secondConfirm(() -> {
                        if (isLeftCloseAvailable && canBack()) {
                            goBack();
                        } else {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    }, 0));
                }
            }
        }
        // Full screen and ViewPager tabs both hide the title bar and the top progress bar, after
        // the title-bar setup above.
        if (isFullscreen) {
            mToolbarView.setVisibility(View.GONE);
            if (mPbWebView != null) {
                mPbWebView.setVisibility(View.GONE);
            }
        }
        if (isViewPagerTab) {
            mToolbarView.setVisibility(View.GONE);
            if (mPbWebView != null) {
                mPbWebView.setVisibility(View.GONE);
            }
        }

        // Loads once per view. Posting after 10 ms lets the view pass finish before updateView
        // reads the data source and starts the WebView.
        if (!isDataInited) {
            isDataInited = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            }, 10);
        }

        isViewInited = true;
        // A long press on an image offers to save it. The save needs storage permission, so the
        // source and code 100001 are stored before the request; the grant finishes the save.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                     || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    ArrayList<BottomOptionDialog.OptionItem> optionItems = new ArrayList<>();
                    BottomOptionDialog.OptionItem saveImage = new BottomOptionDialog.OptionItem();
                    saveImage.title = "保存图片";
                    saveImage.listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For image hits, the extra holds the image source: an http URL or a
                            // data URI.
                            String extra = hitTestResult.getExtra();
                            webImageTempData = extra;
                            mRequestCode = 100001;
                            requestAccessExtStoragePermission();
                        }
                    };
                    optionItems.add(saveImage);
                    BottomOptionDialog bottomOptionDialog = new BottomOptionDialog(mContext);
                    bottomOptionDialog.showBottomOptionDialog(optionItems);
                    return true;
                }
                return false;
            }
        });
        // Sets up the close button after the toolbar is found; onPageFinished decides when to show
        // it.
        initLeftBtn();
    }


    // 交由H5处理返回，H5未处理时执行runnable
    @Override
    public void secondConfirm(Runnable runnable, int delayTime) {
        try {
            mWebView.evaluateJavascript("javascript:function checkH5Handle() {" +
                    "if (window.gamehelper_h5HandleGoBack) {" +
                    "    gamehelper_h5HandleGoBack("+delayTime+");" +
                    "        return true;" +
                    "    } else {" +
                    "        return false;" +
                    "    }" +
                    "}" +
                    "checkH5Handle();", value -> {
                if (!value.equals("true")) {
                    runnable.run();
                }
            });
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        refreshAndReload(mCurrentSelectedRole);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results that arrive after the fragment is destroyed are dropped before the generated
        // dispatcher sees them.
        if (isDestroyed_()) {
            return;
        }

        WebViewFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        // mRequestCode other than -1 and 200001 means the bridge upload flow (-2), so its picker
        // takes the photo; otherwise the page file-input picker takes it.
        if (mRequestCode != -1 && mRequestCode != 200001) {
            if (mJsUploadImageSelector != null) {
                mJsUploadImageSelector.takePhoto(getActivity());
            }
        } else {
            if (mUploadImageSelector != null) {
                mUploadImageSelector.takePhoto(getActivity());
            }
        }
    }

    @Override
    public void onCameraPermissionDenied() {
        // Denial ends the page's file-input flow with a null answer after telling the user where
        // to enable the camera.
        TGTToast.showToast("在设置-应用-" + getActivity().getString(R.string.app_name) + "-权限中开启相机权限，以正常使用反馈功能");
        releaseCallback();
    }

    @Override
    public void onCameraPermissionDeniedForever() {
        releaseCallback();
    }

    @Override
    public void requestVideoPermission() {
        hidePermissionRationale();
        if (mUploadImageSelector != null) {
            mUploadImageSelector.recordVideo(getActivity());
        }
    }

    public void onShowRationale(PermissionRequest request) {
        if (isDestroyed_()) {
            return;
        }
        // Explains camera and audio use before the system prompt; nothing is shown once the
        // fragment is destroyed.
        showRationale(request, getString(R.string.permission_camera_audio_content), getString(R.string.permission_pre_videomix2));
    }

    public void onNeverAskAgain() {
        permissionNeverAskAction(getString(R.string.permission_camera_audio_content),
                getString(R.string.permission_refuse_videomix2));
        // Never asking again also ends the file-input flow, so the page is not left waiting.
        releaseCallback();
    }

    public void onPermissionDenied() {
        normalDeniedAction();
        releaseCallback();
    }

    public void setCustomViewListener(CustomViewListener customViewListener) {
        // Receives the engine's full-screen custom view (for example, video) and its hide event
        // from the chrome client.
        mCustomViewListener = customViewListener;
    }

    public void setWebView(WebView webView) {
        // Must be called before onViewCreated to take effect; that method then attaches this
        // WebView instead of inflating one.
        mWebView = webView;
    }

    public void toggleSlideMenu(boolean canOpen, boolean needToast) {
        // Forwards to the activity only when the page asked for the slide menu or it is a
        // ROLE_SWITCH page. The host activity must be a BaseActivity.
        if (isSlideMenuShowed || mType == 10003) {
            FragmentActivity activity = getActivity();
            if (null != activity) {
                ((BaseActivity) activity).showOpenSliderBtn(canOpen, needToast);
            }
        }
    }

    @Override
    public void updateView() {
        if (getActivity() == null) {
            return;
        }
        clearWebView();
        mBgPageView.showContent();
        if (mRlLoading != null) {
            mRlLoading.setVisibility(View.GONE);
        }
        // isOpenUrlOnly loads the intent's "open_url" as a plain NORMAL page without parameters or
        // role handling, and skips the rest.
        boolean openUrlOnly = getIntent() != null && getIntent().getBooleanExtra("isOpenUrlOnly", false);
        if (openUrlOnly) {
            if (getIntent().hasExtra("open_url")) {
                mUrl = getIntent().getStringExtra("open_url");
                mType = NORMAL;
                initWebView();
                loadUrlWithCheck(mUrl);
            }
            return;
        }
        // 重置页面状态
        mNeedToAddParamForNormal = true;
        mUrl = "";
        mOriginalUrl = "";
        // 0 matches no page type, so a data source that supplies no URL key leaves initView
        // loading nothing.
        mType = 0;
        eventId = 0;
        modId = 0;
        mTitle = "";
        serverVersion = 0;
        localVersion = 0;
        folder = "";
        start = "";
        loadLocalUrlDirect = false;
        file = "";
        webFilePath = "";
        webfileSize = 0.0;
        mCurrentLoginRole = null;
        mCurrentSelectedRole = null;
        needProxy = false;
        boolean hasData;
        // The source is chosen by host: the arguments bundle for ViewPager tabs, the function
        // config in MainActivity, the intent otherwise.
        if (isViewPagerTab) {
            hasData = getDataFromBundle();
        } else if (MainActivity.class.isInstance(getActivity())) {
            hasData = getDataFromConfig();
        } else {
            hasData = getDataFromIntent();
        }
        if (hasData) {
            initData();
            initView();
        } else {
            mBgPageView.showLoadException(null);
        }
        // Runs even when no data was found, though with mType 0 it prompts only through a role
        // type kept in mOriginType.
        validateRoleBinding();
    }

    protected void changeRole(Role role) {
        // Convenience form that updates the title bar's own title and description views.
        changeRole(role, (TextView) mToolbarView.findViewById(R.id.title),
                (TextView) mToolbarView.findViewById(R.id.title_desc));
    }

    /**
     * Two-argument form used by local and role loads. It decorates only when parameters are on and
     * a login role exists; the selected role defaults to the login role. The URL is returned
     * unchanged otherwise.
     */
    private String appendGameParamToUrl(String url, HashMap<String, Object> params) {
        if (mNeedToAddParamForNormal && mCurrentLoginRole != null) {
            if (mCurrentSelectedRole == null) {
                mCurrentSelectedRole = mCurrentLoginRole;
            }
            url = addMobileGameParamToUrl(url, "" + mCurrentLoginRole.f_uin, "" + mCurrentLoginRole.f_openId,
                    "" + mCurrentSelectedRole.f_openId, mCurrentSelectedRole, params);
        }
        return url;
    }

    /**
     * Handles page-open calls coming from the page. Repeated calls are throttled and the URL is
     * handed to TGTUtils.openUrl.
     */
    // JavaScript bridge exposed to the loaded page
    public class LocalInterface {

        /**
         * Shared throttle timestamp for this bridge instance. The page reaches LocalInterface as
         * the GameHelper object, and bridge methods run off the UI thread, so most methods that
         * touch views post to it first.
         */
        private long lastCalledTime = 0;

        // 距上次调用不足1秒时返回true
        private boolean clickTimeCheck() {
            // Returns true, meaning skip, when the last accepted call was less than 1000 ms ago. A
            // call at 0 ms is accepted and one at 600 ms is rejected; since the time is not
            // updated on rejects, the next call at 1100 ms is accepted.
            long currTime = System.currentTimeMillis();
            if (currTime - lastCalledTime < 1000) {
                return true;
            }
            lastCalledTime = currTime;
            return false;
        }


        /**
         * Opens a new web page activity for the URL with fixed props: game 20004, cookies kept,
         * the selected role id and the opener's hashcode. A backType of 0 means isBack. The host
         * check runs on the UI thread before anything opens.
         */
        private void openPageInner(final String url, final int backType, final boolean roleSwitch, final boolean isFullScreen) {
            if (TextUtils.isEmpty(url)){
                return;
            }
            final Activity activity = getActivity();
            if (null == activity) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection())  {
                        return;
                    }
                    WebProps webProps = new WebProps();
                    webProps.context = activity;
                    webProps.url = url;
                    webProps.gameId = 20004;
                    webProps.notRemoveCookie = true;
                    webProps.isBack = (backType == 0);
                    webProps.roleId = mCurrentSelectedRole != null ? "" + mCurrentSelectedRole.f_roleId : "";
                    webProps.needToAddParamForNormal = true;
                    webProps.putHashcode = true;
                    if (roleSwitch) {
                        webProps.switchRole = true;
                    }
                    webProps.isFullScreen = isFullScreen;
                    TGTUtils.openUrl(webProps);
                }
            });

        }
        // Packs the command and its JSON payload and sends it over the PG connection
        private void sendMsg(int type, JSONObject data) {
            // A null payload is sent as "{}". The command is narrowed to a short, which holds
            // values in the checked 3100..4000 range exactly.
            byte[] send;
            if(data == null) {
                send = "{}".getBytes();
                TLogger.log(TAG, "sendMsg Cmd:" + type);
            }else{
                send = data.toString().getBytes();
                TLogger.log(TAG, "sendMsg Cmd:" + type + ", data:" + data.toString());
            }
            DataPacket packet = new DataPacket((short) type, send);
            PGAccessInstance.getInstance().sendMessage(packet);
        }


        @JavascriptInterface
        public void beginVoiceRecording(String callback) {
            if(!isNormalInjection()) {
                return;
            }
            if(voiceRecordWrapper == null) {
                voiceRecordWrapper = new VoiceRecordWrapper(getContext());
                voiceRecordWrapper.setRecordStateListener(new DefaultRecordStateListener() {
                    @Override
                    public void onPermissionRequired() {
                        requestAudioPermission();
                    }

                    @Override
                    public void onRecordUpload(boolean success, float voiceLength, String voiceUrl, String msg) {
                        MainLooper.runOnUiThread(() -> {
                            if(success) {
                                String recordMethod = String.format("javascript:%s(\"%s\")", recordCallback, msg);
                                WebView webView = mWebView;
                                if(webView != null) {
                                    webView.loadUrl(recordMethod);
                                }
                            }else {
                                TGTToast.showToast(TextUtils.isEmpty(msg) ? "录音失败" : msg);
                            }
                        });
                    }
                });
            }
            recordCallback = callback;
            voiceRecordWrapper.startRecord();
        }

        @JavascriptInterface
        public void cancelRecording() {
            if(voiceRecordWrapper != null) {
                voiceRecordWrapper.cancelRecord();
            }
        }

        /**
         * 购买商品
         */
        @JavascriptInterface
        public void buyProduct(String params, String pageId, String callback) {
            // Opens the purchase dialog for products from a JSON parameter. Calls within one
            // second are ignored. Entries without an object are skipped, and no dialog opens when
            // the list ends up empty.
            if(!isNormalInjection()) {
                return;
            }
            if (clickTimeCheck()) return;
            if (params != null && !params.isEmpty()) {
                try {
                    JSONObject node = new JSONObject(params);
                    ArrayList<GMallProductBuyInfo> productList = new ArrayList<>();
                    long roleId = node.optLong("roleId");
                    String doc = node.optString("docId");
                    boolean single = node.optBoolean("single",false);
                    JSONArray products = node.optJSONArray("products");
                    JSONObject reportNode = node.optJSONObject("reportData");
                    String report = "";
                    if(reportNode != null){
                        report = reportNode.toString();
                    }

                    if (products != null && products.length() > 0) {
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject productObj = products.optJSONObject(i);
                            if (productObj != null) {
                                GMallProductBuyInfo productBuyInfo = new GMallProductBuyInfo(productObj.optString("id"), productObj.optInt("num"));
                                productList.add(productBuyInfo);
                            }
                        }

                    }

                    if (productList.size() > 0) {
                        final String finalReport = report;
                        MainLooper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The single-product dialog is used only when "single" is set and
                                // exactly one product was parsed; otherwise the list dialog is
                                // used.
                                if(single && productList.size() == 1){
                                    GMallProductBuyInfo product = productList.get(0);
                                    if(product != null){
                                        ProductsBuySingleDialog dialog = new ProductsBuySingleDialog(getActivity());
                                        dialog.setDocId(doc);
                                        dialog.setReport(finalReport);
                                        dialog.showDialogSetData(roleId, product.id, new ProductsBuyCallBack() {
                                            @Override
                                            public void result(boolean isSuccess, int errorCode, @NonNull String errorMsg, @NonNull String payLoad, @NonNull String viewData) {
                                                MainLooper.getInstance().post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(errorCode == 0){
                                                            TGTToast.showToast("购买成功");
                                                            // Both outcomes call the callback with payLoad in
                                                            // double quotes, viewData as a raw literal and the
                                                            // error code (0 on success). A non-empty error
                                                            // message is also shown as a toast.
                                                            String methodName = "javascript:" + callback + "(\"" + payLoad + "\"," + viewData + ",0);";
                                                            mWebView.loadUrl(methodName);
                                                        } else {
                                                            if(!errorMsg.isEmpty()) {
                                                                TGTToast.showToast(errorMsg);
                                                            }
                                                            String methodName = "javascript:" + callback + "(\"" + payLoad + "\"," + viewData + "," + errorCode + ");";
                                                            mWebView.loadUrl(methodName);
                                                        }

                                                    }
                                                });
                                            }
                                        }, pageId);
                                    }
                                } else {
                                    ProductBuyDialog dialog = new ProductBuyDialog(getActivity());
                                    dialog.showDialogSetData(roleId, productList, new ProductsBuyCallBack() {
                                        @Override
                                        public void result(boolean isSuccess, int errorCode, @NonNull String errorMsg, @NonNull String payLoad, @NonNull String viewData) {
                                            MainLooper.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(errorCode == 0){
                                                        TGTToast.showToast("购买成功");
                                                        String methodName = "javascript:" + callback + "(\"" + payLoad + "\"," + viewData + ",0);";
                                                        mWebView.loadUrl(methodName);
                                                    } else {
                                                        if(!errorMsg.isEmpty()) {
                                                            TGTToast.showToast(errorMsg);
                                                        }
                                                        String methodName = "javascript:" + callback + "(\"" + payLoad + "\"," + viewData + "," + errorCode + ");";
                                                        mWebView.loadUrl(methodName);
                                                    }

                                                }
                                            });
                                        }
                                    }, pageId);
                                }

                            }
                        });
                    }
                } catch (JSONException e) {
                    // Malformed JSON is rethrown unchecked instead of reporting back to the page.
                    throw new RuntimeException(e);
                }
            }
        }

        @JavascriptInterface
        public boolean canOpenApp(String scheme) {
            if(!isNormalInjection()) {
                return false;
            }
            boolean canOpen = false;
            if (getActivity() == null) {
                return false;
            }
            try {
                if (getActivity().getPackageManager().getPackageInfo(scheme, 0) != null) {
                    canOpen = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return canOpen;
        }

        /**
         * 预约所有赛程
         */
        @JavascriptInterface
        public void bookAllMatch(String leagueId, String leagueName, boolean book, String callback) {
            // Books or unbooks every match of a league. Booking asks for confirmation unless the
            // user ticked the daily opt-out today. The page callback gets 0 on success and -1 on
            // failure in both branches.
            if(!isNormalInjection()) {
                return;
            }
            Date date = new Date(System.currentTimeMillis());
            int month = date.getMonth();
            int day = date.getDate();
            // The date string only needs to equal the one written by the checkbox listener, which
            // builds it with the same getYear, getMonth and getDate formula.
            String current = String.format("%d-%d-%d", date.getYear(), month, day);
            String lastDay = SharedPrefsUtil.getSharedPreferences(getContext()).getString("KEY_ONEKEY_BOOK_DATE", "");
            boolean cancelNotice = SharedPrefsUtil.getSharedPreferences(getContext()).getBoolean("KEY_ONEKEY_BOOK_NOTICE_FLAG", false);
            if (book) {
                CustomDialogFragment dialog = new CustomDialogFragment();
                dialog.setTitleVisibility(View.GONE);
                dialog.setContent(String.format("是否需要订阅 %s 所有赛程？", leagueName));
                dialog.setContentTipVisibility(View.GONE);
                dialog.setLeftButtonText("取消");
                dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButtonText("确定");
                View.OnClickListener rightBtnOnClickListener = new View.OnClickListener() {
                    // Calls the page callback with the numeric code through String.format, on the
                    // main looper and only while a WebView exists.
                    private void onCallback(int code) {
                        final String methodName = String.format("javascript:%s(%d)", callback, code);
                        MainLooper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                WebView webView = mWebView;
                                if(webView != null) {
                                    webView.loadUrl(methodName);
                                }
                            }
                        });
                    }

                    // After a successful booking, users with notifications off are asked to open
                    // the notification settings; others get the success toast.
                    private void showPushNotify() {
                        if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
                            String jumpManager = getContext().getResources().getString(R.string.jump_open_push_setting);
                            String pushText = getContext().getResources().getString(R.string.follow_but_not_open_push);
                            DialogUtil.createNoTitleDialog(getContext(), jumpManager,
                                    pushText, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            PermissionComp.jumpNotify(getContext());
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).show();
                        } else {
                            String bookMatchSuccess = getContext().getResources().getString(R.string.bookmatch_success);
                            TGTToast.showToast(getContext(), bookMatchSuccess, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        final long userId = AccountMgr.getInstance().getMyselfUserId();
                        final ContestBookAllMatchScene scene = new ContestBookAllMatchScene(Long.toString(userId), leagueId, book);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int status, int code, String msg, JSONObject extra, Object extData) {
                                // The nested check repeats the outer one; status 0 is success, and
                                // any other status falls through to the failure toast and code -1.
                                if (status == 0) {
                                    if (status == 0) {
                                        onCallback(0);
                                        showPushNotify();
                                        dialog.dismiss();
                                        return;
                                    }
                                }
                                MainLooper.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TGTToast.showToast("一键订阅所有赛程失败，请稍候重试");
                                    }
                                });
                                onCallback(-1);
                                dialog.dismiss();
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                };
                dialog.setRightOnClickListener(rightBtnOnClickListener);
                dialog.setCBNoticeText("本日不再提醒");
                dialog.setNoticeGroupVisibility(View.VISIBLE);
                dialog.setNoticeCheckboxChecked(cancelNotice);
                // Ticking stores today's date string, so later bookings today skip the dialog;
                // unticking clears it. The flag itself is also saved.
                dialog.setCheckBoxListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                        SharedPrefsUtil.getSharedPreferences(getContext()).edit().putBoolean("KEY_ONEKEY_BOOK_NOTICE_FLAG", checked).commit();
                        if (checked) {
                            Date date = new Date(System.currentTimeMillis());
                            int month = date.getMonth();
                            int day = date.getDate();
                            String current = String.format("%d-%d-%d", date.getYear(), month, day);
                            SharedPrefsUtil.getSharedPreferences(getContext()).edit().putString("KEY_ONEKEY_BOOK_DATE", current).commit();
                        } else {
                            SharedPrefsUtil.getSharedPreferences(getContext()).edit().putString("KEY_ONEKEY_BOOK_DATE", "").commit();
                        }
                    }
                });
                // Already opted out today: the confirm action runs directly. A null view is passed
                // because the listener does not use it.
                if (TextUtils.equals(current, lastDay)) {
                    rightBtnOnClickListener.onClick(null);
                } else {
                    // The dialog is shown on the current activity's fragment manager, and only
                    // when that activity is a BaseActivity.
                    Activity activity = ActivityUtil.gCurrentActivity;
                    if (activity instanceof BaseActivity) {
                        dialog.show((((BaseActivity) activity).getSupportFragmentManager()), "ContestSimpleScheduleView");
                    }
                }

            } else {
                // Unbooking skips the dialog. On success it also clears the locally stored booked
                // schedules.
                final long userId = AccountMgr.getInstance().getMyselfUserId();
                final ContestBookAllMatchScene scene = new ContestBookAllMatchScene(Long.toString(userId), leagueId, false);
                scene.setCallback(new INetSceneCallback() {
                    private void onCallback(int code) {
                        final String methodName = String.format("javascript:%s(%d)", callback, code);
                        MainLooper.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                WebView webView = mWebView;
                                if(webView != null) {
                                    webView.loadUrl(methodName);
                                }
                            }
                        });
                    }

                    @Override
                    public void onNetEnd(int status, int code, String msg, JSONObject data, Object extData) {
                        if (status == 0) {
                            onCallback(0);
                            ContestUtil.clearBookScheduleList();
                            String unbookMatchSuccess = getContext().getResources().getString(R.string.unbookmatch_success);
                            TGTToast.showToast(getContext(), unbookMatchSuccess, Toast.LENGTH_SHORT);
                        } else {
                            TGTToast.showToast("取消订阅所有赛程失败，请稍候重试");
                            onCallback(-1);
                        }
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        }

        @JavascriptInterface
        public void captureAndShareWebpageImage(final String types) {
            // Captures the full page, compresses it to a JPEG of about 400 KB (409600 bytes) on a
            // worker thread, then shares it on the UI thread as the types string asks.
            if (!isNormalInjection()) {
                return;
            }
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            showProgress("\u56fe\u7247\u751f\u6210\u4e2d...");
            final Bitmap bitmap = captureWebContent();
            final CompressCallback compressCallback = new CompressCallback() {
                @Override
                public void onCompressFinished(final Object result) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCurrentSelectedRole == null) {
                                mCurrentSelectedRole = mCurrentLoginRole;
                            }
                            hideProgress();
                            if (!(result instanceof Uri)) {
                                return;
                            }
                            String path = ((Uri) result).getPath();
                            try {
                                Bundle bundle = new Bundle();
                                // With no types, the share dialog offers channels 5, 1, 2, 3 and
                                // 4. One type shares directly to that channel, and unsupported
                                // values show a toast; several comma-separated types open the
                                // dialog with exactly those types, spaces removed.
                                if (TextUtils.isEmpty(types)) {
                                    long roleId = (mType == 10003 || mType == 10002) && mCurrentSelectedRole != null
                                            ? mCurrentSelectedRole.f_roleId : -1L;
                                    int[] shareTypes = {5, 1, 2, 3, 4};
                                    ShareDialogV2 dialog = new ShareDialogV2(activity);
                                    dialog.setShareInfo(new ShareImageInfo().setSupportShareTypes(shareTypes)
                                            .setImgUrl(path).setRoleId(roleId));
                                    dialog.show();
                                    return;
                                }
                                String[] typeArray = types.replaceAll(" ", "").split(",");
                                int length = typeArray.length;
                                if (length == 1) {
                                    switch (Integer.valueOf(typeArray[0])) {
                                        case 1:
                                            ShareUtil.getInstance().shareImageToWxFriend(path);
                                            break;
                                        case 2:
                                            ShareUtil.getInstance().shareImageToWxQuan(path);
                                            break;
                                        case 3:
                                            ShareUtil.getInstance().shareImageToQQFriends(activity, path);
                                            break;
                                        case 4:
                                            ShareUtil.getInstance().shareImageToQZone(activity, path);
                                            break;
                                        case 5: {
                                            // Role ids are attached only for pages whose type and
                                            // selected role allow it, and -1 otherwise. Types 6
                                            // and 7 and the multi-type dialog use only the 10003
                                            // type.
                                            long roleId = (mType == 10003 || mType == 10002) && mCurrentSelectedRole != null
                                                    ? mCurrentSelectedRole.f_roleId : -1L;
                                            ShareUtil.getInstance().shareImageToContacts(activity, path, bundle, roleId);
                                            break;
                                        }
                                        case 6: {
                                            long roleId = mType == 10003 && mCurrentSelectedRole != null
                                                    ? mCurrentSelectedRole.f_roleId : -1L;
                                            ShareUtil.getInstance().shareImageToFriends(activity, path, bundle, roleId);
                                            break;
                                        }
                                        case 7: {
                                            long roleId = mType == 10003 && mCurrentSelectedRole != null
                                                    ? mCurrentSelectedRole.f_roleId : -1L;
                                            ShareUtil.getInstance().shareImageToGroup(activity, path, bundle, roleId);
                                            break;
                                        }
                                        default:
                                            showToast(getString(R.string.share_type_unsuppported));
                                            break;
                                    }
                                } else if (length > 1) {
                                    int[] shareTypes = new int[length];
                                    for (int index = 0; index < length; index++) {
                                        shareTypes[index] = Integer.valueOf(typeArray[index]);
                                    }
                                    long roleId = mType == 10003 && mCurrentSelectedRole != null
                                            ? mCurrentSelectedRole.f_roleId : -1L;
                                    ShareDialogV2 dialog = new ShareDialogV2(activity);
                                    dialog.setShareInfo(new ShareImageInfo().setSupportShareTypes(shareTypes)
                                            .setImgUrl(path).setRoleId(roleId));
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                TGTToast.showToast("\u5206\u4eab\u6e20\u9053\u53c2\u6570\u9519\u8bef\uff1a" + types);
                            }
                        }
                    });
                }
            };
            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    String imageSavedDir = DirManager.getImageSavedDir();
                    File imageFile = new File(imageSavedDir, System.currentTimeMillis() + "_compressed.jpg");
                    byte[] imageData;
                    // A missing capture reports null; the save is then still tried with null data
                    // and reports null again if it fails.
                    if (bitmap != null) {
                        imageData = BitmapUtils.getBitmapBytes(bitmap, 409600, Bitmap.CompressFormat.JPEG,
                                Bitmap.Config.RGB_565);
                    } else {
                        compressCallback.onCompressFinished(null);
                        imageData = null;
                    }
                    if (BitmapUtils.saveBytes(imageData, imageFile.getAbsolutePath())) {
                        compressCallback.onCompressFinished(FileUtil.getUriFromFile(getContext(), imageFile));
                    } else {
                        compressCallback.onCompressFinished(null);
                    }
                }
            });
        }

        @JavascriptInterface
        public boolean checkPrivilegeCEE() {
            // Both privilege checks answer without the host gate.
            return CommentCheckManager.isAcessEtiquetteExam();
        }

        @JavascriptInterface
        public boolean checkPrivilegeComment() {
            return LevelAuthorityManager.getInstance().checkAuth("COMMENT_INFO_MOMENT", false);
        }

        @JavascriptInterface
        public void clearTickReport(int reportId) {
            DataReportManager.resetReport(reportId);
        }

        @JavascriptInterface
        public void collectPage(String title, String url, String iconUrl, String description, int type, final String callback) {
            if (!isNormalInjection()) {
                return;
            }
            BaseNetScene scene = new UserAddUrlScene(title, url, iconUrl, description, type);
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, org.json.JSONObject responseJson, Object extraData) {
                    final int success = errType == 0 && errCode == 0 ? 0 : -1;
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCallbackName(callback)) {
                                return;
                            }
                            mWebView.loadUrl("javascript:" + callback + "(" + success + ");");
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }

        private boolean isCallbackName(String name) {
            // Accepts dotted identifiers only. For example, "app.onCollect" and "$cb" pass, while
            // "a();b" and "1x" fail, so only a function name is put in front of the argument list.
            return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
        }

        @JavascriptInterface
        public void didDragEnterButton() {
            if (voiceRecordWrapper != null) {
                voiceRecordWrapper.moveToRecordState();
            }
        }

        @JavascriptInterface
        public void didDragExitButton() {
            if (voiceRecordWrapper != null) {
                voiceRecordWrapper.moveToCancelState();
            }
        }

        @JavascriptInterface
        public void downloadImage(String imageData, String callback) {
            if (!isNormalInjection()) {
                return;
            }
            mRequestCode = 100002;
            jsCallback = callback;
            webImageTempData = imageData;
            requestAccessExtStoragePermission();
        }

        @JavascriptInterface
        public void exitCEE() {
            EventCenter.getInstance().postEvent(EventId.ON_CEE_EXIT, null);
        }

        @JavascriptInterface
        public void followUser(final String param) {
            // Follows or unfollows a user on the UI thread. follow 0 deletes the friend; any other
            // value adds one, but only when the ADD_FRIEND check passes, which may itself prompt
            // the user. Errors are shown as a toast.
            FrameLayout frameLayout = mWebView;
            if (frameLayout == null) {
                return;
            }
            frameLayout.post(() -> {
                if (!isNormalInjection()) {
                    return;
                }
                try {
                    final JSONObject jsonObject = new JSONObject(param);
                    final int followStatus = jsonObject.optInt("follow");
                    final long userId = DataUtil.accurateOptLong(jsonObject, "userId");
                    long inForId = 0;
                    // The article id comes from the InfoDetailCalScrollWebView itself or, for
                    // other WebViews, from the information id tag; it stays 0 otherwise.
                    if (mWebView != null && mWebView instanceof InfoDetailCalScrollWebView) {
                        InfoDetailCalScrollWebView infoDetailCalScrollWebView = (InfoDetailCalScrollWebView) mWebView;
                        inForId = infoDetailCalScrollWebView.getInfoId();
                    } else if (mWebView != null && mWebView.getTag(R.id.information_id_tag) != null) {
                        inForId = (long) mWebView.getTag(R.id.information_id_tag);
                    }
                    final long infoId = inForId;

                    BaseNetScene userFollowScene = null;
                    if (followStatus == 0) {
                        userFollowScene = new DeleteFriendScene(userId, 1, infoId);
                    } else {
                        if (LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                            userFollowScene = new AddFriendScene(userId + "", 1, infoId);
                        } else {
                            return;
                        }
                    }

                    userFollowScene.setCallback(new INetSceneCallback() {
                        @Override
                        public void onNetEnd(int errType, int errCode, String errMsg, org.json.JSONObject responseJson, Object extraData) {
                            if (errType == 0 && errCode == 0) {
                                return;
                            }
                            MainLooper.getInstance().post(() -> TGTToast.showToast(errMsg));
                        }
                    });
                    SceneCenter.getInstance().doScene(userFollowScene);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public String getDeviceInfo() {
            if (!isNormalInjection()) {
                return "";
            }
            JSONObject json = new JSONObject();
            try {
                json.put("deviceID", DeviceIdProvider.getDeviceId());
                json.put("deviceModel", NetTools.getInstance().getBuildModel());
                json.put("deviceName", TGTServer.getInstance().getDeviceBrand());
                json.put("deviceType", getDeviceTypeName());
                // The system version is prefixed with the OS family that isHarmony detects.
                if (isHarmony(ContextHolder.getApplicationContext())) {
                    json.put("sysVersion", "HarmonyOS " + getHarmonyVersion());
                } else {
                    json.put("sysVersion", "Android " + TGTServer.getInstance().getSystemVersionName());
                }
                json.put("ipAddress", NetTools.getIPAddress());
                json.put("macAddress", NetTools.getMacAddress());
                json.put("netType", NetTools.getInstance().getNetworkString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json.toString();
        }

        @JavascriptInterface
        public String getBaseUrl(String url) {
            return ServerConfig.getBaseUrl();
        }

        @JavascriptInterface
        public String getAppVersionCode() {
            if (!isNormalInjection()) {
                return "";
            }
            return TGTServer.getInstance().getVersionCode() + "";
        }

        @JavascriptInterface
        public String getAppVersionName() {
            if (!isNormalInjection()) {
                return "";
            }
            return TGTServer.getInstance().getVersion();
        }

        @JavascriptInterface
        public String getNetworkType() {
            if (!isNormalInjection()) {
                // A blocked page receives null here, where the other getters return an empty
                // string.
                return null;
            }
            return NetTools.getInstance().getNetworkString();
        }

        @JavascriptInterface
        public String getSystemInfo() {
            if (!isNormalInjection()) {
                return "";
            }
            JSONObject json = new JSONObject();
            try {
                json.put("Brand", Build.BRAND);
                json.put("Model", NetTools.getInstance().getBuildModel());
                json.put("SystemId", Build.VERSION.RELEASE);
            } catch (Exception e) {
                TLogger.printException(e);
            }
            return json.toString();
        }

        @JavascriptInterface
        public void handlePhoneSuccess(String phone, String verifyCode, int type) {
            // Opens the phone-binding screen with the verified number and code, then closes this
            // page.
            if (getActivity() != null) {
                BindingPhoneActivity.Companion.launch(getActivity(), phone, verifyCode);
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public boolean hasPermission(String permission) {
            // Only "location" is recognised, checked against ACCESS_FINE_LOCATION; every other
            // name gives false.
            if (permission.equals("location")) {
                return PermissionUtil.hasPermission(ContextHolder.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION");
            }
            return false;
        }

        @JavascriptInterface
        public boolean hasPushPermission() {
            return NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
        }

        @JavascriptInterface
        public void hideFunctionButton() {
            // Clears the listeners and hides the text and icon function buttons and the more menu
            // on the UI thread.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()) {
                            return;
                        }
                        mToolbarView.findViewById(R.id.funcation).setOnClickListener(null);
                        mToolbarView.findViewById(R.id.commit).setOnClickListener(null);
                        mToolbarView.findViewById(R.id.funcation).setVisibility(View.GONE);
                        mToolbarView.findViewById(R.id.commit).setVisibility(View.GONE);
                        mToolbarView.findViewById(R.id.more_menu).setVisibility(View.GONE);
                    }
                });
            }
        }

        @JavascriptInterface
        public String isAppInstall(String packageName) {
            if (!isNormalInjection()) {
                return "false";
            }
            if (TextUtils.isEmpty(packageName)) {
                return "false";
            }
            return "" + Util.isAppIntalled(packageName);
        }

        @JavascriptInterface
        public void jumpPushSettingPage() {
            PermissionComp.jumpNotify(getActivity());
        }

        @JavascriptInterface
        public void keepScreenOn(final boolean keepOn) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (getActivity() == null) {
                    return;
                }
                if (keepOn) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }

        @JavascriptInterface
        public void logout(String message) {
            // Shows the optional message, then logs out through LogoutHelper when attached.
            if (!TextUtils.isEmpty(message)) {
                TGTToast.showToast(message);
            }
            if (getActivity() != null) {
                LogoutHelper.INSTANCE.logout(getActivity());
            }
        }

        @JavascriptInterface
        public void moveAppToBackground() {
            // Moves the whole task to the background. The nonRoot argument true lets this work
            // from any activity in the task.
            FrameLayout frameLayout = mWebView;
            if (frameLayout == null) {
                return;
            }
            frameLayout.post(() -> {
                if (!isNormalInjection()) {
                    return;
                }
                try {
                    Activity activity = getActivity();
                    if (activity != null) {
                        TLogger.info(TAG, "moveAppToBackground: moving app to background");
                        activity.moveTaskToBack(true);
                        TLogger.info(TAG, "moveAppToBackground: success");
                    } else {
                        TLogger.warn(TAG, "moveAppToBackground: activity is null");
                    }
                } catch (Exception e) {
                    TLogger.error(TAG, "moveAppToBackground: error", e);
                }
            });
        }

        @JavascriptInterface
        public void closeActivity() {
            if (!isNormalInjection()) {
                return;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @JavascriptInterface
        public void closeActivityWithResult(String resultString) {
            if (!isNormalInjection()) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Returns the string to the caller of this activity under "resultString" with
            // RESULT_OK, then finishes.
            Intent intent = new Intent();
            intent.putExtra("resultString", resultString);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }

        @JavascriptInterface
        public void closeWebPage(String callback, String param) {
            if (!isNormalInjection()) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Builds the ON_WEB_PAGE_CLOSE payload as JSON text. It holds this page's
            // KEY_WEBVIEW_HASH_CODE extra (0 when missing), the callback name and the parameter,
            // and eventProc matches the hashcode against the opener's activity. The activity
            // finishes right after posting.
            StringBuilder jsonString = new StringBuilder();
            jsonString.append("{\"hashcode\":")
                    .append(activity.getIntent().getIntExtra("KEY_WEBVIEW_HASH_CODE", 0)).append(",");
            jsonString.append("\"callback\":\"").append(callback).append("\"").append(",");
            jsonString.append("\"param\":\"").append(param).append("\"}");
            EventCenter.getInstance().postEvent(EventId.ON_WEB_PAGE_CLOSE, jsonString.toString());
            activity.finish();
        }

        @JavascriptInterface
        public int getStatusBarHeight() {
            return StatusBarUtil.getStatusBarHeight();
        }

        @JavascriptInterface
        public int getAppDarkMode() {
            // 1 when the app is in dark mode, 0 otherwise.
            return DarkModeUtils.isAppDarkMode(getContext()) ? 1 : 0;
        }

        @JavascriptInterface
        public void notifyContestTeamPageCollapseHeader() {
            EventCenter.getInstance().postEvent(EventId.NOTIFY_CONTEST_TEAM_PAGE_COLLAPSE, null);
        }

        /**
         * cmd=1 打开画中画窗口，cmd=2 关闭画中画窗口
         */
        @JavascriptInterface
        public void performJumpToPIPAction(int cmd, String playUrl, int sourceType){
            // cmd 1 opens the overlay for playUrl and needs a non-empty URL; cmd 2 closes it;
            // other commands are logged and ignored. The host check runs on the UI thread.
            FrameLayout view = mWebView;
            if (view == null) {
                return;
            }
            view.post(()->{
                if (!isNormalInjection()){
                    return;
                }
                TLogger.info(TAG, "performJumpToPIPAction cmd="+cmd+", playUrl="+playUrl+", sourceType="+sourceType);
                if (cmd == 1){
                    if (TextUtils.isEmpty(playUrl)){
                        TLogger.warn(TAG, "performJumpToPIPAction: playUrl is empty");
                        return;
                    }
                    openPIPWindow(playUrl, sourceType);
                } else if (cmd == 2){
                    closePIPWindow(sourceType);
                } else{
                    TLogger.warn(TAG, "performJumpToPIPAction: invalid cmd="+cmd);
                }
            });
        }
        /**
         * 预约赛程
         * @param scheduleId 赛程id
         * @param title 赛程标题
         *
         * @return 当天已一键预约过时返回1，否则返回已预约的赛程总数
         */
        @JavascriptInterface
        public int onBookMatch(String scheduleId, String title, boolean isBooked) {
            // Records one match booking. It returns 1 when the stored one-key booking date equals
            // today's string; otherwise it records the change and returns the new booked count.
            Date date = new Date(System.currentTimeMillis());
            int month = date.getMonth();
            int day = date.getDay();

            String dateString = String.format("%d-%d-%d", date.getYear(), month, day);
            SharedPreferences preferences = SharedPrefsUtil.getSharedPreferences(getContext());
            String bookDate = preferences.getString("KEY_ONEKEY_BOOK_DATE", "");
            if (TextUtils.equals(dateString, bookDate)) {
                return 1;
            }
            ContestUtil.onBookSchedule(scheduleId, title, isBooked);
            return ContestUtil.getBookedScheduleCount();
        }

        /**
         * 跳入其他APP
         * @param key 隐式打开链接
         *
         * @return true
         */
        @JavascriptInterface
        public boolean openApp(String key) {
            if (!isNormalInjection()){
                return false;
            }
            // Opens any URI with a VIEW intent. If no app handles it, startActivity throws back
            // into the bridge call.
            Uri uri = Uri.parse(key);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            return true;
        }

        @JavascriptInterface
        public void openArticleDetailPage(int articleId, int source, String domain) {
            Activity activity = getActivity();
            // Rejects a missing activity or a non-positive id with a toast. Otherwise it opens the
            // article feed with the id, comment source and comment domain.
            if (activity == null || articleId <= 0) {
                TGTToast.showToast(GameTools.getInstance().getContext(), "参数有误", 0);
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()){
                        return;
                    }
                    try {
                        JSONObject params = new JSONObject();
                        params.put("iInfoId", articleId);
                        params.put("commentSource", source);
                        params.put("commentDomain", domain);
                        PGProtocol.getInfoFeedsProtocol().launch(mContext, params.toString(),
                                activity.getString(R.string.information_detail_title),
                                DataReportManager.getPageIdText(0L), true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void openInformationTags(String infoId, String tagId, String tagName) {
            // Opens the tag list for the article on the UI thread after the host check.
            FrameLayout view = mWebView;
            if (view == null) {
                return;
            }
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()){
                        return;
                    }
                    InfoActivity.launchInfoActivityForTag(getActivity(), tagId, tagName, infoId);
                }
            });
        }
        /**
         * 通知首页切换到指定的tab
         * @param buttonName: 对应于首页的menus
         * @param subButtonName: 子tab
         */
        @JavascriptInterface
        public void openMainButton(String buttonName, String subButtonName) {
            // Posts the tab switch as an event, broadcasts ACTION_GOTO_MAIN so web activities
            // return to the main screen, and starts MainActivity when this page is not already in
            // it.
            Map<String, String> params = new HashMap<>();
            params.put("buttonName", buttonName);
            params.put("subButtonName", subButtonName);

			EventCenter.getInstance().postEvent(EventId.ON_SWITCH_TABBAR_BY_INDEX, params);
            //通知activity切回首页
            if (getContext() != null) {
                getContext().sendBroadcast(new Intent(WebViewActivity.ACTION_GOTO_MAIN));
            }

            if (!(getActivity() instanceof MainActivity)){
                getContext().startActivity(new Intent(getContext(),MainActivity.class));
            }
        }
        @JavascriptInterface
        public void openChatPage(long currentUserId, long targetUserId, int chatType) {
            Activity activity = getActivity();
            // Only chat type 0 (private) is supported. A negative current id or a non-positive
            // target id shows a toast instead.
            if (activity == null || currentUserId < 0 || targetUserId <= 0) {
                TGTToast.showToast("参数有误");
                return;
            }
            if (chatType == 0) {//私聊
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()){
                            return;
                        }
                        try {
                            ChatActivity.startPrivateChat(activity, 0, targetUserId, 0, currentUserId, true,null);
                        } catch (Exception e) {
                            TLogger.printException(e);
                        }
                    }
                });
            } else {
                TGTToast.showToast("不支持的聊天类型");
            }
        }
        @JavascriptInterface
        public void openRoleAttrPage(long roleID, boolean switchRole) {
            // Loads the contact for the role first behind a progress dialog, then opens the
            // personal detail page on success or shows the server message.
            if (!isNormalInjection()){
                return;
            }
            Activity activity = getActivity();
            if (activity == null || roleID <= 0) {
                TGTToast.showToast("参数有误");
                return;
            }

            showProgress("正在加载中");
            ContactManager.getInstance().requestContact(roleID, (i, i1, s, jsonObject, o) -> {
                hideProgress();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (i == 0 && i1 == 0) {
                                PGProtocol.getPersonalDetailProtocol().launch(activity, jsonObject, roleID);
                            } else {
                                TGTToast.showToast(s);
                            }
                        }
                    });
                }
            });

        }

        @JavascriptInterface
        public void openNewPage(final String start) {
            // Opens with switch background 1, so isBack is false.
            openNewPage(start, 1);
        }

        @JavascriptInterface
        public void openNewPageFullscreen(final String url) {
            // backType 0 sets isBack, and the new page opens in full screen.
            openPageInner(url, 0, false, true);
        }

        @JavascriptInterface
        public void openNewPageWithParam(final String start, final boolean autoHandleRole) {
            // The role-switch flag follows the current page type.
            openNewPageWithStyleAndParam(start, 1, autoHandleRole);
        }

        @JavascriptInterface
        public void openOutsideURL(final String start) {
            if (!isNormalInjection()){
                return;
            }
            // Loads the URL in this WebView with an empty referer header instead of opening a new
            // page.
            Map map = new HashMap();
            map.put("referer", "");
            mWebView.loadUrl(start, map);
        }

        @JavascriptInterface
        public void openNewPageWithStyleAndParam(final String start, final int switchBackground, final boolean autoHandleRole){
            openNewPageWithSwitchAndParam(start,switchBackground,mType==10003||
                            mType==10004||
                            mType==10002,
                    autoHandleRole);
        }
        @JavascriptInterface
        public void openNewPageWithSwitch(final String start, final int switchBackground, final boolean switchRole) {

            // Same props as openPageInner, with an explicit role-switch flag; the selected role
            // defaults to the login role first.
            if (TextUtils.isEmpty(start)) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    if (mCurrentSelectedRole == null) {
                        mCurrentSelectedRole = mCurrentLoginRole;
                    }

                    WebProps props = new WebProps();
                    props.context = activity;
                    props.url = start;
                    props.gameId = 20004;
                    props.notRemoveCookie = true;
                    props.isBack = switchBackground == 0;
                    props.roleId = mCurrentSelectedRole == null ? "" : mCurrentSelectedRole.f_roleId + "";
                    props.needToAddParamForNormal = true;
                    props.putHashcode = true;
                    if (switchRole){
                        props.switchRole = true;
                    }
                    TGTUtils.openUrl(props);
                }
            });

        }

        @JavascriptInterface
        public void openNewPageWithSwitchAndParam(final String start, final int switchBackground, final boolean switchRole, final boolean autoHandleRole){
            // Throttled with clickTimeCheck, then forwarded with isLandScape 0.
            if (clickTimeCheck()) {
                return;
            }
            openNewPageWithSwitchAndParam(start,switchBackground,switchRole,autoHandleRole,0);
        }

        @JavascriptInterface
        public void openLocalNewPage(final String start, final int switchBackground) {
            openLocalNewPageWithSwitch(start,switchBackground,mType==10003||
                    mType==10004||
                    mType==10002);
        }

        @JavascriptInterface
        public void openLocalNewPageWithSwitch(final String start, final int switchBackground, final boolean switchRole) {
            // Opens another entry of the same offline package in a new page. It does nothing when
            // cache is 0. Role pages pass mOriginalUrl and others mUrl, along with the folder,
            // start, cache and button name.
            if(cache == 0){
                return;
            }
            if (TextUtils.isEmpty(start)) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    if (mCurrentSelectedRole == null) {
                        mCurrentSelectedRole = mCurrentLoginRole;
                    }

                    WebProps props = new WebProps();
                    props.context = activity;
                    props.url = (mType == 10003 || mType == 10002) ? mOriginalUrl : mUrl;

                    props.gameId = 20004;
                    props.cache = cache;
                    props.folder = folder;
                    props.start = start;
                    props.loadLocalUrlDirect = true;
                    props.buttonName = buttonName;
                    props.notRemoveCookie = true;
                    props.isBack = switchBackground == 0;
                    props.roleId = mCurrentSelectedRole == null ? "" : mCurrentSelectedRole.f_roleId + "";
                    props.needToAddParamForNormal = true;
                    props.putHashcode = true;
                    if (switchRole){
                        props.switchRole = true;
                    }
                    // roleSwitchType is 1 for ROLE_SWITCH, 2 for TITLE_ROLE_SWITCH and 4 for
                    // ONLY_ACCOUNT_INFO; NORMAL pages leave it unset.
                    if(mType == 10003 ){
                        props.roleSwitchType = 1;
                    } else if(mType == 10004){
                        props.roleSwitchType = 2;
                    } else if(mType == 10002){
                        props.roleSwitchType = 4;
                    }
                    TGTUtils.openUrl(props);
                }
            });

        }

        @JavascriptInterface
        public void openReportPage(String userId, int originType, String originKey, int category) {
            // Copies the arguments into ReportInfo and opens the report screen; there is no host
            // check.
            ReportActivity.ReportInfo info = new ReportActivity.ReportInfo();
            info.userId = userId;
            info.type = originType;
            info.category = category;
            info.originKey = originKey;
            ReportActivity.startActivity(getContext(), info);
        }

        @JavascriptInterface
        public void openFeedback() {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SetActivity.feedback(true);
                }
            });
        }

        @JavascriptInterface
        public void openSystemSetting(String startPoint) {
            if (!isNormalInjection()){
                return;
            }
            try {
                // The generic settings action opens this app's details screen. Any other value is
                // treated as a package name and launched; a failure is logged.
                if (startPoint.equals(android.provider.Settings.ACTION_SETTINGS)) {
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                } else {
                    Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(startPoint);
                    startActivity(intent);
                }
            } catch (Exception e) {
                TLogger.info(TAG, "openSystemSetting has exception: " + e.getMessage());
            }
        }

        @JavascriptInterface
        public int pullQQMiniApp(String gh, String path, int miniprogramType){
            if (!isNormalInjection()){
                // A blocked page gets 1; otherwise the result comes from ShareUtil.startQQMiniApp.
                return 1;
            }

            return ShareUtil.getInstance().startQQMiniApp(getActivity(), gh, path, miniprogramType);
        }

        @JavascriptInterface
        public boolean pullWxMiniApp(String gh, String path, int miniprogramType, String sign){
            if (!isNormalInjection()){
                return false;
            }
            // Returns false when the required package is not installed, without trying to start
            // the mini program.
            if (!Util.isAppIntalled("com.tencent.mm")){
                return false;
            }
            ShareUtil.getInstance().startWXMiniApp(gh, path, miniprogramType);
            return true;
        }

        @JavascriptInterface
        public void passCEE(){
            // Records the passed etiquette exam for this user's key in config.
            String key = AccountMgr.getInstance().getUserIdKey("KEY_ACESS_ETIQUETTE_EXAM");
            ConfigManager.getInstance().putBooleanConfig(key,true);
        }

        @JavascriptInterface
        public void openButton(final String button) {
            // Parses the JSON as a home-page function and hands it to ButtonHandler on the UI
            // thread; malformed JSON shows a toast.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()){
                            return;
                        }
                        try {
                            FragmentActivity fragmentActivity = getActivity();
                            if (fragmentActivity == null) {
                                return;
                            }
                            JSONObject homePageFunction = new JSONObject(button);
                            ButtonHandler.handleButtonClick(fragmentActivity, new HomePageFunction(homePageFunction));
                        } catch (Exception e) {
                            TGTToast.showToast("参数错误");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void previewImages(final int index, final String imgs) {
            // Builds a gallery from a JSON array of thumb and origin URLs, titled by index, and
            // opens it at the given index via the app handler. A negative index or empty input
            // shows an error toast.
            FrameLayout view = mWebView;
            if (view == null) {
                return;
            }

            view.post(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()){
                        return;
                    }
                    Context context = GameTools.getInstance().getContext();
                    if (index >= 0 && !TextUtils.isEmpty(imgs)) {
                        try {
                            ArrayList<ImgUri> mImgList = new ArrayList<>();
                            JSONArray imgArray = new JSONArray(imgs);

                            String title;
                            String url;
                            String originUrl;
                            JSONObject img;
                            for (int i = 0; i < imgArray.length(); i++) {
                                img = imgArray.getJSONObject(i);
                                title = i + "";
                                url = img.optString("thumb");
                                originUrl = img.optString("origin");

                                mImgList.add(new ImgUri(title, url, originUrl, 0));
                            }

                            if (mImgList.size() > 0) {
                                Handler handler = GameTools.getInstance().getHandler();
                                if (handler != null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            HeadPagerActivity.launchImg(context, index, false, mImgList);
                                        }
                                    });
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TGTToast.showToast(context, "参数错误", 0);
                    }
                }
            });
        }

        @JavascriptInterface
        public void postEncrypt(final String plain, final String keyString, final String callback, final int type) {
            // Runs the encryption request. The callback receives the scene's message text, encoded
            // as URL-safe Base64 so that it fits inside single quotes; null becomes an empty
            // string. Results after destruction are dropped.
            ProtocolRequest encryptScene = new JsEncryptScene(plain, keyString);
            encryptScene.setResponseCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errorMsg, JSONObject responseJson, Object attachObject) {
                    if(isDestroyed_()){
                        return;
                    }

                    byte[] responseBytes = (errorMsg == null ? "" : errorMsg).getBytes();
                    String response = Base64.encodeToString(responseBytes, Base64.URL_SAFE);
                    String safeWeb = "javascript:" + callback + "('" + response + "');";
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(safeWeb);
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(encryptScene);
        }

        @JavascriptInterface
        public void pressBackBtn() {
            // Runs the same back handling as the activity; the return value is not passed to the
            // page.
            if (!isNormalInjection()){
                return;
            }
            onBackPressed();
        }
        @JavascriptInterface
        public void refreshTicket(final String url) {
            // Renews the login ticket for the current role and reloads. accountType 1 runs the
            // ShareUtil login flow and stores token, openid and pf; accountType 2 refreshes its
            // stored token. Other types do nothing.
            if (!isNormalInjection()) {
                return;
            }

            TLog.i(TAG, "refreshTicket currentUrl = " + (mWebView != null ? mWebView.getUrl() : "") + "  paramsUrl = " + url);

            Role role = getCurrentRoleFromAccountMgr();
            final String fAccount = role != null ? role.f_uin : "";
            final long roleId = getIntent().getLongExtra("curRoleId", -1);
            final HashMap<String, Object> params = new HashMap<String, Object>();
            if(roleId > 0) {
                params.put("curRoleId", roleId);
            }
            if (role != null) {
                final Role curRole = role;
                if (curRole.f_accountType == 1) {
                    ShareUtil.getInstance().getTencent().login(getActivity(), "all", new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            JSONObject jsonObject = (JSONObject) o;
                            TLog.d("zhehu", jsonObject.toString());
                            String openid = jsonObject.optString("openid");
                            String token = jsonObject.optString("access_token");
                            String pf = jsonObject.optString("pf");
                            ConfigManager.getInstance().putStringConfig("access_token", token);
                            ConfigManager.getInstance().putStringConfig("openid", openid);
                            ConfigManager.getInstance().putStringConfig("pf", pf);
                            MainLooper.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // With cache 0, the given URL (or the current URL when empty
                                    // or "null") is reloaded with fresh parameters; it is not
                                    // reloaded when parameters are off. A cached page is simply
                                    // reloaded.
                                    if (cache == 0) {
                                        String fixedUrl = url;
                                        if (TextUtils.isEmpty(fixedUrl) || "null".equalsIgnoreCase(fixedUrl)) {
                                            fixedUrl = mWebView.getUrl();
                                        }
                                        if (!mNeedToAddParamForNormal) {
                                            return;
                                        }
                                        fixedUrl = appendGameParamToUrl(fixedUrl, fAccount, fAccount, curRole.f_openId, curRole.f_openId, curRole, params);
                                        mWebView.loadUrl(fixedUrl);
                                    } else {
                                        mWebView.loadUrl(mWebView.getUrl());
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(UiError uiError) {

                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onWarning(int i) {

                        }
                    });
                } else if (curRole.f_accountType == 2) {
                    // Only accounts with a saved refresh token are refreshed; without one nothing
                    // happens.
                    if (!TextUtils.isEmpty(ConfigManager.getInstance().getWXAccountRefreshToken(fAccount))) {
                        final String refreshToken = ConfigManager.getInstance().getWXAccountRefreshToken(fAccount);
                        GameRefreshweixintokenScene scene = new GameRefreshweixintokenScene(refreshToken, true);
                        scene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(final int errorType, final int errorCode, String errorMsg, final JSONObject response, Object userData) {
                                MainLooper.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any error, missing data, or an entry under the old
                                        // refresh token that carries "errorcode" stops here
                                        // without saving or reloading.
                                        if (errorType != 0 || errorCode != 0 || response == null) {
                                            return;
                                        }
                                        JSONObject jsonObject = response.optJSONObject("data");
                                        if (jsonObject == null) {
                                            return;
                                        }
                                        JSONObject refreshJson = jsonObject.optJSONObject(refreshToken);
                                        if (refreshJson == null || refreshJson.has("errorcode")) {
                                            return;
                                        }
                                        String accessToken = refreshJson.optString("accessToken");
                                        String nextRefreshToken = refreshJson.optString("refreshToken");
                                        // Both tokens are saved before the reload so the new URL
                                        // picks up the new access token.
                                        ConfigManager.getInstance().saveWXAccountAccessToken(fAccount, accessToken);
                                        ConfigManager.getInstance().saveWXAccountRefreshToken(fAccount, nextRefreshToken);
                                        if (cache == 0) {
                                            String fixedUrl = url;
                                            if (TextUtils.isEmpty(fixedUrl) || "null".equalsIgnoreCase(fixedUrl)) {
                                                fixedUrl = mWebView.getUrl();
                                            }
                                            if (!mNeedToAddParamForNormal) {
                                                return;
                                            }
                                            fixedUrl = appendGameParamToUrl(fixedUrl, fAccount, fAccount, curRole.f_openId + "", curRole.f_openId + "", mCurrentLoginRole, params);
                                            mWebView.loadUrl(fixedUrl);
                                        } else {
                                            mWebView.loadUrl(mWebView.getUrl());
                                        }
                                    }
                                });
                            }
                        });
                        SceneCenter.getInstance().doScene(scene);
                    }
                }
            }
        }

        @JavascriptInterface
        public void registerTcpCallback(int cmd){
            // Subscribes the page to one long-connection command. Only commands 3100 to 4000 are
            // accepted, and each command is registered at most once with the shared receiver.
            if (!isNormalInjection()) {
                return;
            }

            if(!checkCmd(cmd)){
                return;
            }
            if(mTcpMsgReceiver == null){
                initTcpMsgReceiver();
            }
            if(mTcpRegCmdList == null){
                mTcpRegCmdList = new ArrayList<Integer>();
            }
            if(mTcpRegCmdList.contains(cmd)){
                return;
            }
            mTcpRegCmdList.add(cmd);
            PGLongConnectionHelper.getInstance().registerPGAccessListener(cmd, mTcpMsgReceiver);
        }

        @JavascriptInterface
        public void sendTcpRequest(String jsonString){
            if (!isNormalInjection()) {
                return;
            }

            try{
                JSONObject jsonObject = new JSONObject(jsonString);
                int cmd = jsonObject.optInt("cmd");
                if(!checkCmd(cmd)){
                    return;
                }
                JSONObject params = jsonObject.optJSONObject("params");
                sendMsg(cmd, params);
            }catch (JSONException e){
                String jsCallbackName = "tcpCallback";
                String format = "javascript:GameHelper.%s('%s')";
                String fallback = String.format(format, jsCallbackName, e.toString());
                mWebView.loadUrl(fallback);
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void setPageTitle(final String title) {
            Activity activity = getActivity();
            if (TextUtils.isEmpty(title) || activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }

                    if (mTitlePriority < 1) {
                        mTitlePriority = 1;
                        setTitle(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public void setTitleBar(String json) {
            // 解析json
            MainLooper.runOnUiThread(() -> {
                if (!isNormalInjection()) {
                    return;
                }
                try {
                    WebTitleBarItem bean = JsonUtils.fromJson(json, WebTitleBarItem.class);
                    if(bean == null) {
                        return;
                    }
                    web_left_icon_container.removeAllViews();
                    // Left icons replace the custom left layout; an empty left list brings that
                    // layout back.
                    if(!bean.getLeft().isEmpty()) {
                        custom_left_fun_layout.setVisibility(View.GONE);
                        web_left_icon_container.setVisibility(View.VISIBLE);
                        for (WebTitleBarItem.Icon icon: bean.getLeft()) {
                            initTitleBarIcon(icon, web_left_icon_container, bean.getLeft().size());
                        }
                    }
                    else {
                        custom_left_fun_layout.setVisibility(View.VISIBLE);
                        web_left_icon_container.setVisibility(View.GONE);
                    }
                    web_right_icon_container.removeAllViews();
                    if(!bean.getRight().isEmpty()) {
                        web_right_icon_container.setVisibility(View.VISIBLE);
                        // Right icons are added in reverse. For the list [A, B, C], C is added
                        // first and A last, so A ends up at the right edge.
                        for (int i=bean.getRight().size()-1;i>=0;i--) {
                            WebTitleBarItem.Icon icon = bean.getRight().get(i);
                            initTitleBarIcon(icon, web_right_icon_container, bean.getRight().size());
                        }
                    }
                    else {
                        web_right_icon_container.setVisibility(View.GONE);
                    }
                    WebViewFragment.this.findViewById(R.id.share_menu_black).setVisibility(View.GONE);
                    WebViewFragment.this.findViewById(R.id.more_menu).setVisibility(View.GONE);
                    WebViewFragment.this.findViewById(R.id.commit).setVisibility(View.GONE);
                    WebViewFragment.this.findViewById(R.id.funcation).setVisibility(View.GONE);
                    WebViewFragment.this.findViewById(R.id.right_cutstom).setVisibility(View.GONE);
                    if(!TextUtils.isEmpty(bean.getTitle())){
                        mTitlePriority = 2;
                        TextView title = (TextView)mToolbarView.findViewById(R.id.title);
                        title.setText(bean.getTitle());
                    }
                } catch (Exception e) {
                    TLog.d(TAG, e.getMessage());
                }
            });
        }

        @JavascriptInterface
        public void setTitleVisibility(final String visibility) {
            if (!isNormalInjection()) {
                return;
            }

            Activity activity = getActivity();
            View view = getView();
            if (activity != null && view != null && getActivity() instanceof BaseActivity && mToolbarView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("true".equalsIgnoreCase(visibility)) {
                            mToolbarView.setVisibility(View.VISIBLE);
                        } else if ("false".equalsIgnoreCase(visibility)) {
                            mToolbarView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void setLeftCloseAvailable(final boolean available) {
            if (!isNormalInjection()) {
                return;
            }

            isLeftCloseAvailable = available;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    TextView textView = (TextView)mToolbarView.findViewById(R.id.custom_fun_btn);
                    if (textView != null) {
                        textView.setVisibility(mWebView.canGoBack() && available ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }

        @JavascriptInterface
        public void relogin() {
            // Shows the session-expired toast and starts the login state handling on the UI
            // thread.
            FrameLayout webView = mWebView;
            if (webView == null) {
                return;
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    TLog.i(TAG, "relogin currentUrl = " + (mWebView != null ? mWebView.getUrl() : ""));
                    TGTToast.show30003Toast();
                    LogoutHelper.INSTANCE.loginState30003(false);
                }
            });
        }


        @JavascriptInterface
        public void setScreenDirection(final int direction) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mToolbarView.getLayoutParams();
                    // 横屏
                    if (direction == 1) {
                        params.topMargin = DeviceUtils.dp2px(mContext, 20) * -1;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    // 竖屏
                    else {
                        params.topMargin = 0;
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    mToolbarView.setLayoutParams(params);
                }
            });
        }

        @JavascriptInterface
        public void setScreenOrientation(final int orientation) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void report(int zoneId, int channelId, int openId, final int reportId, final int reportContent, final String kda, String hero, String towerReport, String killReport, String tagMap, String duration, String report, String summonerMap, String bannedHeros, String heros, String perks, String heroLevel, String tartget, String contentType, String contentId, String reportMode, String partyId) {
            if (!isNormalInjection()) {
                return;
            }

            report(zoneId, channelId, openId, reportId, reportContent, kda, hero, towerReport, killReport, tagMap, duration, report, summonerMap, bannedHeros, heros, perks, heroLevel, tartget, contentType, contentId, reportMode, partyId, null);
        }

        @JavascriptInterface
        public void reportImmediately() {
            if (!isNormalInjection()) {
                return;
            }

            DataReportManager.batchExcute();
        }

        @JavascriptInterface
        public void reportTable(final String reportId, final String reportMap){
            if (!isNormalInjection()) {
                return;
            }

            final Map<String, String> map = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(reportMap);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()){
                    String key = it.next();
                    map.put(key, jsonObject.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DataReportManager.reportData(reportId, map);
        }

        @JavascriptInterface
        public void setStatusBarMode(final boolean color) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Status bar mode is set on the UI thread for the current activity.
            activity.runOnUiThread(() -> StatusBarUtil.setStatusBarMode(getActivity(), color));
        }

        /**
         * Not annotated, so pages cannot reach it through the bridge. It runs only when platform
         * account info exists.
         */
        public void setHideBattleInfo(int areaid, int partition, int professional, int identity, int star, int hideType) {
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (platformAccountInfo != null) {
                SetHideBattleInfoScene setHideBattleInfo
                        = new SetHideBattleInfoScene(20004, platformAccountInfo.userId, areaid, partition,
                        professional, identity, star, hideType);
                SceneCenter.getInstance().doScene(setHideBattleInfo);
            }
        }

        @JavascriptInterface
        public void requestDisallowHorizontal(boolean disallow) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TLog.d(TAG, "requestDisallowHorizontal: " + disallow);
                    // Passes the scroll lock only to the contest nested-scroll WebView; other
                    // WebViews ignore these calls.
                    if (mWebView instanceof ContestNestedScrollWebView) {
                        ((ContestNestedScrollWebView)mWebView).setDisallowHorizontal(disallow);
                    }
                }
            });
        }

        @JavascriptInterface
        public void requestDisallowVertical(boolean disallow) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TLog.d(TAG, "requestDisallowVertical: " + disallow);
                    if (mWebView instanceof ContestNestedScrollWebView) {
                        ((ContestNestedScrollWebView)mWebView).setDisallowVertical(disallow);
                    }
                }
            });
        }

        @JavascriptInterface
        public void requestDisallowInterceptTouchEvent(final boolean disallow) {
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.requestDisallowInterceptTouchEvent(disallow);
                }
            });
        }

        @JavascriptInterface
        public void screenCapture() {
            if (!isNormalInjection()) {
                return;
            }

            if (getActivity() == null) {
                onJsUploadPictureFinished("", -3);
                return;
            }

            Bitmap bitmap = captureWebContent();
            handleImgSelected(-100, null, bitmap);
        }

        @JavascriptInterface
        public void shareImage(String base64, int threeGroup, String h5Callback, String extra) {
            if (!isNormalInjection()) {
                return;
            }

            boolean showThreeGroup = threeGroup == 1;

            // 将截屏转换成bitmap
            String encodedImage = base64.contains(",") ? base64.split(",")[1] : base64;
            final Bitmap bitmap = BitmapUtils.addShareFooter(getContext(), encodedImage, showThreeGroup);

            // 解析JSON, 包括 reportArg contentsId action
            String reportArg = "";
            String contentsId = "h5";
            String action = "";
            try {
                JSONObject json = new JSONObject(extra);
                reportArg = json.optString("reportArg", "");
                contentsId = json.optString("contentsId", "h5");
                action = json.optString("action", "");
            } catch (Exception e) {
                TLog.d(TAG, e.getMessage());
            }

            // 弹出分享对话框
            ShareConfig config = new ShareConfig();
            config.reportArg = reportArg;
            config.h5Action = action;
            config.reportType = 0;
            config.h5Callback = h5Callback;
            ImageShareDialog2.showDialog(getContext(), bitmap,
                    config,
                    ShareUtil.ShareAction.SHARE_ACTION_WEB,
                    contentsId,
                    () -> requestAccessExtStoragePermission(
                            PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()));
        }

        @JavascriptInterface
        public void setCalendarEvent(String event, String callback) {
            if (!isNormalInjection()) {
                return;
            }

            calendarEvent = event;
            calendarCallback = callback;
            requestCalendarPermission();
        }

        @JavascriptInterface
        public void showSliderMenu(final int showEntry, final int autoSlideOut) {
            b.a(TAG, "js call, showSliderMenu, showEntry=" + showEntry + " autoSlideOut=" + autoSlideOut);
            final Activity activity = getActivity();
            if (ViewUtil.isDestroy(activity)) {
                return;
            }

            if(activity instanceof BaseActivity) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isSlideMenuShowed = (showEntry == 1);
                        toggleSlideMenu(showEntry == 1, autoSlideOut == 1);
                    }
                });
            }
        }

        /**
         * 显示功能按钮
         * @param txt 按钮名称
         * @param url 点击按钮时加载的链接
         */
        @JavascriptInterface
        public void showFunctionButton(String txt,final String url) {
            // Shows the text function button; a click loads url in this WebView.
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    TextView funcation = (TextView)mToolbarView.findViewById(R.id.funcation);
                    funcation.setVisibility(View.VISIBLE);
                    funcation.setText(txt);
                    funcation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mWebView.loadUrl(url);
                        }
                    });
                }
            });
        }

        /**
         * 显示图片功能按钮
         *
         * @param url 按钮图标
         * @param onClickFunctionButtonJSCallbackFun 点击按钮时加载的回调
         */
        @JavascriptInterface
        public void showFunctionButtonWithPicUrl(String url, final String onClickFunctionButtonJSCallbackFun) {
            // Shows the icon button. hideFunctionButton runs first and, being already on the UI
            // thread, hides the other buttons before this one shows. A click loads the given
            // script URL, and the icon loads only while the fragment is available.
            if (!isNormalInjection()) {
                return;
            }
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideFunctionButton();

                        final ImageButton shareBtn = (ImageButton)mToolbarView.findViewById(R.id.commit);
                        shareBtn.setVisibility(View.VISIBLE);
                        shareBtn.setBackground(null);
                        shareBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mWebView.loadUrl(onClickFunctionButtonJSCallbackFun);
                            }
                        });
                        if (isAvailable()) {
                            GlideUtil.with(getContext())
                                    .load(url)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            shareBtn.setImageDrawable(resource);
                                        }
                                    });
                        }

                    }
                });
            }
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         */
        @JavascriptInterface
        public void shareWebPage(String webPageTitle, String webPageDescription, String webPageDescriptionImage, String webPageUrl, String shareTypes) {
            // The overload family funnels into shareWebPageWithFuntionDIY. These defaults use no
            // custom function, no DIY flag and no mini-program info.
            shareWebPageWithFuntion(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, 0, null);
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param onShareResultJSCallbackFun 分享结果回调
         */
        @JavascriptInterface
        public void shareWebPage(String webPageTitle, String webPageDescription, String webPageDescriptionImage, String webPageUrl, String shareTypes, String onShareResultJSCallbackFun) {
            shareWebPageWithFuntion(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, 0, onShareResultJSCallbackFun);
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param onShareResultJSCallbackFun 分享结果回调
         * @param shareDesc 附加的分享参数
         */
        @JavascriptInterface
        public void shareWebPage(String webPageTitle, String webPageDescription, String webPageDescriptionImage, String webPageUrl, String shareTypes, String onShareResultJSCallbackFun, String shareDesc) {
            shareWebPageWithFuntionDIY(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, 0, 0, null, onShareResultJSCallbackFun, shareDesc);
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param shareFunction 自定义的分享功能
         * @param onShareResultJSCallbackFun 分享结果回调
         */
        @JavascriptInterface
        public void shareWebPageWithFuntion(String webPageTitle,
                                            final String webPageDescription,
                                            final String webPageDescriptionImage,
                                            final String webPageUrl,
                                            final String shareTypes,
                                            int shareFunction,
                                            final String onShareResultJSCallbackFun) {
            shareWebPageWithFuntionDIY(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, shareFunction, 0, null, onShareResultJSCallbackFun, "");
        }

        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param showDIY 自定义展示的标志
         */
        @JavascriptInterface
        public void shareWebPageDIY(String webPageTitle,
                                    final String webPageDescription,
                                    final String webPageDescriptionImage,
                                    final String webPageUrl,
                                    final String shareTypes,
                                    int showDIY) {
            shareWebPageWithFuntionDIY(webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, 0, showDIY, null, "", "");
        }


        /**
         * 分享WebPage
         *
         * @param webPageTitle 分享Title
         * @param webPageDescription 分享Description
         * @param webPageDescriptionImage 分享ImageUrl
         * @param webPageUrl 分享链接
         * @param shareTypes 展示的分享渠道
         * @param shareFunction 自定义的分享功能
         * @param showDIY 自定义展示的标志
         * @param miniAppInfo 分享小程序的一些参数
         * @param onShareResultJSCallbackFun 分享结果回调
         * @param shareDesc 附加的分享参数
         */
        @JavascriptInterface
        public void shareWebPageWithFuntionDIY(final String webPageTitle,
                                               final String webPageDescription,
                                               final String webPageDescriptionImage,
                                               final String webPageUrl,
                                               final String shareTypes,
                                               final int shareFunction,
                                               final int showDIY,
                                               final Bundle miniAppInfo,
                                               final String onShareResultJSCallbackFun,
                                               final String shareDesc) {
            // A role id is attached only on role-aware pages with a selected role. The result
            // callback receives 0 plus the Integer or ShareSource value, and a second callback
            // runs the page function named in its parameter.
            final long finalRoleId = (mType == 10003 || mType == 10004 || mType == 10002) && mCurrentSelectedRole != null ? mCurrentSelectedRole.f_roleId : -1;
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebViewUtil.shareWebPage(getActivity(), finalRoleId, webPageTitle, webPageDescription, webPageDescriptionImage, webPageUrl, shareTypes, shareFunction, showDIY, miniAppInfo, shareDesc, param -> {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                String error = null;
                                if (param instanceof Integer) {
                                    error = "" + (Integer) param;
                                } else {
                                    ShareUtil.ShareSource source = ((ShareUtil.ShareSource) param);
                                    if (source != null) {
                                        error = String.valueOf(source.getValue());
                                    }
                                }

                                if (error != null && !TextUtils.isEmpty(onShareResultJSCallbackFun)) {
                                    mWebView.loadUrl("javascript:" + onShareResultJSCallbackFun + "(0," + error + ")");
                                }
                            });
                        }
                    }, param -> {
                        final String sharePic = (String)param;
                        if(!TextUtils.isEmpty(sharePic)) {
                            mWebView.loadUrl("javascript:" + sharePic + "()");
                        }
                    });
                }
            });
        }


        @JavascriptInterface
        public void showBottomRoleSwitch(final String param) {
            // Shows the bottom role switcher with the selected role while the activity is alive.
            if (!isNormalInjection()) {
                return;
            }

            if (ViewUtil.isDestroy(getActivity())) {
                return;
            }
            JSInterfaceHelper.showButtonRoleSwitchButton(WebViewFragment.this, mCurrentSelectedRole, param);
        }

        @JavascriptInterface
        public void showPrivilegeCommentToast() {
            // The true flag lets the check show its own prompt when commenting is not allowed.
            LevelAuthorityManager.getInstance().checkAuth("COMMENT_INFO_MOMENT", true);
        }

        /**
         * 显示角色切换弹窗
         *
         * param
         * userId 缺省为当前用户的UserId\n
         * callback 缺省无回调 \n
         */
        @JavascriptInterface
        public void showRoleSwitch(String param) {
            // userId stays 0 when no parameter is given, and defaults to the current user when the
            // JSON omits it. Malformed JSON keeps 0 and no callback.
            long userId = 0;
            String callback = null;
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject object = new JSONObject(param);
                    userId = object.optLong("userId", AccountMgr.getInstance().getMyselfUserId());
                    callback = object.optString("callback", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            JSInterfaceHelper.showRoleSwitchDialog(WebViewFragment.this, mCurrentSelectedRole, mToolbarView, userId, callback);
        }

        /**
         * 弹出提示框（标题、提示信息、左按钮、右按钮）
         *
         * @param title       弹框标题，为空时不设置
         * @param message     信息，为空时不设置
         * @param leftTxt     左按钮
         * @param rightTxt    右按钮
         * @param callback 点击按钮后的回调，参数为被点击按钮的文字
         */
        @JavascriptInterface
        public void showDialog(String title, String message, final String leftTxt, final String rightTxt, final String callback) {
            // Opens a two-button dialog. Either button calls the callback with that button's text
            // in single quotes. Empty title or message fields are left out.
            MainLooper.runOnUiThread(() -> {
            if (getActivity() == null) {
                return;
            }
            CommonCenterDialog.CenterDialogBuilder centerDialogBuilder = new CommonCenterDialog.CenterDialogBuilder(getActivity());
            if (!TextUtils.isEmpty(title)) {
                centerDialogBuilder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                centerDialogBuilder.setDesc(message);
            }
            DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig(leftTxt, rightTxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String javascript = "javascript:" + callback + "('" + leftTxt + "');";
                    MainLooper.runOnUiThread(() -> {
                        mWebView.loadUrl(javascript);
                    });
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String javascript = "javascript:" + callback + "('" + rightTxt + "');";
                    MainLooper.runOnUiThread(() -> {
                        mWebView.loadUrl(javascript);
                    });
                }
            });
            centerDialogBuilder.setBtnConfig(doubleButtonConfig);
            centerDialogBuilder.show2();
            });
        }

        /**
         * 显示键盘
         */
        @JavascriptInterface
        public void showKeyboard() {
            if (!isNormalInjection()) {
                return;
            }
            if (getActivity() != null) {
                // Forces the soft keyboard to toggle on.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

        }

        @JavascriptInterface
        public void showLosttombEqiupDetail(final String param) {
            // Opens the equipment detail with the raw parameter after the host check on the UI
            // thread.
            final Activity activity = getActivity();
            if (null == activity) {
                return;
            }
            activity.runOnUiThread(() -> {
                if (!isNormalInjection()) {
                    return;
                }
                PGProtocol.getBattleRecordProtocol().showLosttombEqiupDetail(activity, param);
            });
        }

        /**
         * 上传日志
         *
         */
        @JavascriptInterface
        public void uploadClientLog() {
            TGPAUtil.getInstance().uploadLog();
        }

        /**
         * 新开一个web页面
         *
         * @param url 链接
         * @param isBack 回退方式
         */
        @JavascriptInterface
        public void openNewPage(String url, int isBack) {
            // The role-switch flag follows the current page type.
            boolean roleSwitch = mType == 10003 || mType == 10004 || mType == 10002;
            openNewPageWithSwitch(url, isBack, roleSwitch);
        }

        /**
         * 新开一个带平台头像切换的WEB页面
         *
         * @param url 链接
         * @param isBack 回退方式，0表示可回退
         * @param roleSwitch 是否显示平台头像切换的标志
         * @param shouldAddParams 是否为普通链接添加参数
         * @param isLandScape 1表示横屏
         */
        @JavascriptInterface
        public void openNewPageWithSwitchAndParam(final String url, final int isBack, final boolean roleSwitch, final boolean shouldAddParams, final int isLandScape) {
            // Full page opener. isBack 0 means back navigation, shouldAddParams controls URL
            // parameters in the new page, and isLandScape 1 opens it in landscape. The host check
            // runs on the UI thread.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }

                    if (mCurrentSelectedRole == null) {
                        mCurrentSelectedRole = mCurrentLoginRole;
                    }

                    WebProps props = new WebProps();
                    props.context = activity;
                    props.url = url;
                    props.gameId = 20004;
                    props.notRemoveCookie = true;
                    props.isBack = isBack == 0;
                    String roleId = mCurrentSelectedRole != null ? "" + mCurrentSelectedRole.f_roleId : "";
                    props.roleId = roleId;
                    props.needToAddParamForNormal = shouldAddParams;
                    props.putHashcode = true;
                    props.isLandScape = isLandScape == 1;
                    if (roleSwitch) {
                        props.switchRole = true;
                    }
                    TGTUtils.openUrl(props);
                }
            });
        }

        @JavascriptInterface
        public void report(final int fromModuleId,
                           final int fromSubModuleId,
                           final int subType,
                           final int moduleId,
                           final int subModuleId,
                           final String field1,
                           final String field3,
                           final String field5,
                           final String field6,
                           final String field7,
                           final String field8,
                           final String field9,
                           final String field10,
                           final String field11,
                           final String field12,
                           final String field13,
                           final String field14,
                           final String field15,
                           final String field16,
                           final String field17,
                           final String field18,
                           final String field19,
                           final String fieldsJson) {
            // Builds the common parameters from the fixed fields, then overrides or extends them
            // with keys from fieldsJson. subType 6 starts a timed report with subtype 1; other
            // subtypes report at once.
            if (!isNormalInjection()) {
                return;
            }
            Map<String, String> commonParam = DataReportManager.getCommonParam(field1, field3, field5, field6, field7);
            if (!TextUtils.isEmpty(fieldsJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(fieldsJson);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.optString(key);
                        commonParam.put(key, value);
                    }
                } catch(JSONException exception) {
                    exception.printStackTrace();
                }
            }
            Map<String, String> extParam = DataReportManager.getExtParam(field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19);

            if(subType == 6) {
                DataReportManager.startReportModuleLogData(fromModuleId, fromSubModuleId, 1, moduleId, subModuleId, commonParam, extParam);
            } else {
                DataReportManager.reportModuleLogData(fromModuleId, fromSubModuleId, subType, moduleId, subModuleId, commonParam, extParam);
            }
        }

        @JavascriptInterface
        public void showZoomImages(final int index, final String imageArray) {
            // Parses thumb and origin pairs titled by index and opens the gallery at index on the
            // UI thread. Bad input shows a toast, and malformed JSON is only printed.
            if (!isNormalInjection()) {
                return;
            }
            if (index < 0 || TextUtils.isEmpty(imageArray)) {
                TGTToast.showToast("参数错误");
                return;
            }

            try {
                final ArrayList<ImgUri> imgUris = new ArrayList<>();
                final JSONArray jsonArray = new JSONArray(imageArray);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    ImgUri imgUri = new ImgUri("" + i, object.optString("thumb"), object.optString("origin"), 0);
                    imgUris.add(imgUri);
                }
                final Activity activity = getActivity();
                if (activity != null && imgUris.size() > 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HeadPagerActivity.launchImg(activity, index, false, imgUris);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showZoomImage(String url) {
            // Opens the scaled image viewer for one URL after the host check.
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isNormalInjection()) {
                            return;
                        }
                        Intent intent = new Intent(activity, ScaleImageActivity.class);
                        intent.putExtra(ScaleImageActivity.IMAGE_URL, url);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * 获取本地图片，可选择拍照或从相册选取
         */
        @JavascriptInterface
        public void uploadLocalPicture() {
            // Bridge photo upload. mRequestCode -2 routes the permission callbacks to the bridge
            // picker, which offers camera (3) and gallery (4). Dismissing without a choice reports
            // -2, and the result goes through handleImgSelected as 2005 or 2006.
            Activity activity = getActivity();
            if (activity == null) {
                onJsUploadPictureFinished("", -3);
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isNormalInjection()) {
                        return;
                    }
                    mRequestCode = -2;
                    mJsUploadImageSelector = new MediaSourcePicker();
                    mJsUploadImageSelector.bindFragment(WebViewFragment.this, -2);
                    mJsUploadImageSelector.showOptionDialog(getContext(), new int[]{3, 4}, new MediaSourcePicker.SourceSelectListener(){

                        @Override
                        public void onDissmiss() {
                            if(!bItemSelected) {
                                onJsUploadPictureFinished("", -2);
                            }
                        }

                        @Override
                        public void onSelected(int which) {
                            switch (which){
                                case 4:
                                    bItemSelected = true;
                                    // The gallery needs storage first. After the grant,
                                    // mRequestCode -2 leads to the picker's pickPhoto.
                                    mRequestStoragePermissionType = 1;
                                    requestAccessExtStoragePermission();
                                    break;
                                case 3:
                                    bItemSelected = true;
                                    requestCameraPermission();
                                    break;
                            }
                        }
                    });
                }
            });
        }

        /**
         * 停止录音
         *
         */
        @JavascriptInterface
        public void stopRecording() {
            if (!isNormalInjection()) {
                return;
            }
            if (voiceRecordWrapper != null) {
                voiceRecordWrapper.stopRecord();
            }
        }

        @JavascriptInterface
        public void showCeeAlert() {
            CommentCheckManager.getInstance().showEtiquetteExamDialog(mContext, false);
        }

        @JavascriptInterface
        public String startUpApp(String packageName) {
            // Starts the first launcher activity of the package and returns "true"; it returns
            // "false" for a blocked page, an unknown package or a package without a launcher
            // activity.
            if (!isNormalInjection()) {
                return "false";
            }
            PackageInfo packageInfo = null;
            try {
                packageInfo = GameTools.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo == null) {
                return "false";
            } else {
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(packageInfo.packageName);

                PackageManager pManager = GameTools.getInstance().getContext().getPackageManager();
                List<ResolveInfo> apps = pManager.queryIntentActivities(resolveIntent, 0);
                ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
                if (ri != null) {
                    String packgeName = ri.activityInfo.packageName;
                    String className = ri.activityInfo.name;

                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    ComponentName componentName = new ComponentName(packgeName, className);
                    intent.setComponent(componentName);
                    startActivity(intent);
                    return "true";
                }
            }

            return "false";
        }

        @JavascriptInterface
        public void startUpApp() {
            // Launches the game through ButtonHandler with no package argument.
            if (!isNormalInjection()) {
                return;
            }
            ButtonHandler.launchGame(getContext());
        }

        /**
         * 带参数启动游戏，游戏未安装时提示
         */
        @JavascriptInterface
        public void startUpAppWithParam(String pkgname, int entrance) {
            // Installation is checked against one fixed package name, and the launch then uses
            // pkgname and entrance with the fixed source id 110001.
            if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                ButtonHandler.launchGame(getActivity(), pkgname, entrance, Integer.toString(110001));
            } else {
                TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            }
        }

        private boolean checkCmd(int cmd) {
            // Inclusive range: 3100 and 4000 pass, 3099 and 4001 fail. registerTcpCallback and
            // sendTcpRequest both check it.
            if((cmd >= 3100) && (cmd <= 4000)) {
                return true;
            }
            return false;
        }

        @JavascriptInterface
        public void shareMiniApp(String shareTitle,
                                 String shareDesc,
                                 String shareUrl,
                                 String shareIcon,
                                 String showOption,
                                 String wxPath,
                                 String wxId,
                                 String qqPath,
                                 String qqId,
                                 int shareType,
                                 String callback) {
            // Packs the mini-program targets and type into a bundle and shares through the DIY
            // path with the callback; isMiniApp marks the share as a mini program.
            Bundle miniAppShareParams = new Bundle();
            miniAppShareParams.putInt("programType", shareType);
            miniAppShareParams.putString("wxPath", wxPath);
            miniAppShareParams.putString("wxAppId", wxId);
            miniAppShareParams.putString("qqPath", qqPath);
            miniAppShareParams.putString("qqAppId", qqId);
            miniAppShareParams.putBoolean("isMiniApp", true);
            shareWebPageWithFuntionDIY(shareTitle, shareDesc, shareUrl, shareIcon, showOption, 0, 0, miniAppShareParams, callback, "");
        }
    }
}
