package com.tencent.gamehelper.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.WebTitleBarItem;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.information.InfoDetailCalScrollWebView;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.NoDoubleClickUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tlog.b;
import java.net.MalformedURLException;
import java.net.URL;

public class WebViewFragment extends PGBaseFragment implements IEventHandler, WebViewActivity.OnBackPressedListener,
        FragmentRefreshListener {
    public static final String TAG = WebViewFragment.class.getSimpleName();
    private boolean isFullscreen;
    private boolean isViewPagerTab;
    private BgPageView mBgPageView;
    private Role mCurrentLoginRole;
    private Role mCurrentSelectedRole;
    private CustomViewListener mCustomViewListener;
    private ViewGroup mLoadingLayout;
    private LottieAnimationView mLoadingLottieView;
    private String mOriginalUrl;
    private ProgressBar mPbWebView;
    private String mPgTitle;
    private int mRequestCode;
    private String mTitle;
    private View mToolbarView;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageArray;
    private String mUrl;
    private long mUserId;
    protected WebView mWebView;
    private boolean needProxy;
    private int mType;
    private int mTitlePriority = 0;
    private boolean mClearHistory = false;
    private long roleId = 0L;
    private boolean isLeftCloseAvailable = false;
    private PGLongConnectionHelper.PGAccessInterface mTcpMsgReceiver = null;

    private void initFunctionViewByUrlParam() {
        if (!TextUtils.isEmpty(mOriginalUrl) && !isViewPagerTab) {
            Uri uri = Uri.parse(mOriginalUrl);
            if (!TextUtils.isEmpty(mPgTitle = uri.getQueryParameter("pgTitle")) && mTitlePriority == 0) {
                setTitle(mPgTitle);
            }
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
            if ("1".equals(uri.getQueryParameter("pgIsFullScreen"))) {
                View mToolbarView = this.mToolbarView;
                if (mToolbarView != null) {
                    mToolbarView.setVisibility(8);
                }
            }
        }
    }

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
        if (layout.getChildCount() != count - 1) {
            params.leftMargin = DeviceUtils.dp2px(mContext, 8.0F);
        }
        params.gravity = 16;
        layout.addView(iconView, params);
        GlideUtil.with(getContext()).load(icon.getUrl()).into(iconView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        if (Build.VERSION.SDK_INT >= 19 && (getActivity().getApplicationInfo().flags & 2) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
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
                if (WebViewFragment.this.mClearHistory) {
                    WebViewFragment.this.mWebView.clearHistory();
                }
                WebViewFragment.this.mClearHistory = false;
                int contentHeight = WebViewFragment.this.mWebView.getContentHeight();
                b.a(WebViewFragment.TAG, "contentHeight:" + contentHeight);
                WebView mWebView = WebViewFragment.this.mWebView;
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
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    WebViewFragment.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    b.j(WebViewFragment.TAG, "default browser is uninstalled!");
                }
            }
        });
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = mWebView.getSettings();
        settings.setMixedContentMode(0);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(-1);
        settings.setJavaScriptEnabled(true);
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
        settings.setUserAgent(settings.getUserAgentString() + ";GameHelper_20004/"
                + TGTServer.getInstance().getVersion() + "." + TGTServer.getInstance().getVersionCode());
        if (mWebView.getX5WebViewExtension() != null) {
            b.j(TAG, "TGT CoreVersion_FromSDK::" + mWebView.getX5WebViewExtension().getQQBrowserVersion());
        } else {
            b.j(TAG, "x5 fail");
        }
        try {
            CookieSyncManager.createInstance(getActivity());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWebView.addJavascriptInterface(new LocalInterface(), "GameHelper");
        mWebView.addJavascriptInterface(new FaceCheckJsApi(getActivity()), "__zkPage__");
        mWebView.addJavascriptInterface(new FaceCheckJsApi(getActivity()), "Tgclub");
        if (needProxy) {
            setProxy();
        } else {
            closeProxy();
        }
    }
}
