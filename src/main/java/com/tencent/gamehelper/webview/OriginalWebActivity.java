/*
 * Shows a URL in a platform WebView with a title bar, a load progress bar and back navigation
 * through page history. launch passes the URL as an intent extra, which onPgCreate reads after
 * binding views and configuring the WebView. The two clients share the activity's view fields:
 * page events drive the progress bar and title, http links open outside the app, and a load error
 * sets the WebView height to 320 dp. Page script can also set the title through a bridge object
 * registered under OriginGameHelper.
 */
package com.tencent.gamehelper.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.tlog.b;

public class OriginalWebActivity extends BaseActivity {
    private static final String TAG = "OriginalWebActivity";
    private static final String URL_KEY = "URL_KEY";

    private FrameLayout mWebTitleBar = null;
    private WebView mWebView;
    private TextView mTitleView;
    private ProgressBar mPbWebView;
    private String mTitle;

    /**
     * Created with the activity but only attached in initWebViewSetting, after onPgCreate has
     * bound mPbWebView, which its callbacks touch.
     */
    final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView webView, String url) {
            b.a(TAG, "onPageFinished url:" + url);
            b.a(TAG, "onPageFinished contentHeight:" + mWebView.getContentHeight());
            // Hides the progress bar once a page finishes, whatever state progress last left it
            // in.
            mPbWebView.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mPbWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            b.a(TAG, "errorCode:" + errorCode + " description:" + description + " failingUrl = " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                    layoutParams.height = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 320);
                    mWebView.setLayoutParams(layoutParams);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            b.a(TAG, "shouldOverrideUrlLoading url:" + url);
            // Any http or https link is handed to another app through ACTION_VIEW and reported as
            // handled even if no app could start; other schemes return false and load in this
            // WebView.
            if(url.startsWith("http")){
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                catch (Exception e){
                    //ignore
                }
                return true;
            }
            return false;
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mPbWebView == null) {
                return;
            }
            if (newProgress < 100) {
                mPbWebView.setVisibility(View.VISIBLE);
                // Scales the 0–100 progress to the bar's max; for example, 40 with max 1000 gives
                // 400. At 100 the bar is filled and onPageFinished hides it.
                int progress = (int) (newProgress / 100.0 * mPbWebView.getMax());
                mPbWebView.setProgress(progress);
            } else {
                mPbWebView.setProgress(mPbWebView.getMax());
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Once mTitle holds a non-empty page title, later titles are ignored, and about:blank
            // never sets it; titles from setPageTitle do not fill mTitle.
            if (!TextUtils.isEmpty(mTitle)) {
                return;
            }
            if (!TextUtils.equals("about:blank", title)) {
                mTitle = title;
                mTitleView.setText(mTitle);
                mTitleView.setVisibility(View.VISIBLE);
            }
        }
    };

    @SuppressLint("JavascriptInterface")
    private void initWebViewSetting() {
        // Enable remote web content debugging for debuggable builds
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging turns on only when the app's debuggable flag is set, and only from
            // KitKat on, where the call exists.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException ignore) {
                    b.a("TGT", "default browser is uninstalled!");
                }
            }
        });
        // These three names are removed before the bridge object is added, so the page sees
        // OriginGameHelper and none of those three names.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.addJavascriptInterface(new LocalInterface(), "OriginGameHelper");
        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        /* enable HTML5 support */
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // 40 MB, that is 41,943,040 bytes.
        settings.setAppCacheMaxSize(1024 * 1024 * 40);
        // Cache, database and geolocation data go in private app directories that getDir creates
        // with mode 0.
        settings.setAppCachePath(getDir("appcache", 0).getPath());
        settings.setDatabasePath(getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", 0)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Appends a suffix built from the server object's version and version code, such as
        // ";GameHelper_20004/<version>.<code>", to the default user agent.
        settings.setUserAgentString(settings.getUserAgentString()+";GameHelper_20004/"+ TGTServer.getInstance().getVersion()+"."+TGTServer.getInstance().getVersionCode());
    }


    /**
     * Bridge methods are called from a WebView thread, so the title change is posted to the UI
     * thread. Empty titles are dropped, as are calls that arrive while the activity is finishing
     * or destroyed.
     */
    public class LocalInterface {
        @JavascriptInterface
        public void setPageTitle(final String title) {
            if (TextUtils.isEmpty(title)) return;
            if (isFinishing() || isDestroyed_()) return;
            runOnUiThread(() -> {
                mTitleView.setText(title);
                mTitleView.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * The URL travels under URL_KEY and is read back in onPgCreate.
     */
    public static void launch(final Context context, final String url) {
        Intent intent = new Intent(context, OriginalWebActivity.class);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    /**
     * Reports false before the WebView is bound in onPgCreate.
     */
    public boolean canBack() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView == null) {
            return;
        }
        mWebView.goBack();
    }

    /**
     * Back first walks the WebView history and leaves the activity only when there is none; the
     * toolbar back icon takes the same path.
     */
    @Override
    public void onBackPressed() {
        if (canBack()) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_original_web);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebTitleBar = findViewById(R.id.web_title_bar);
        StatusBarUtil.adjustTopBar(mWebTitleBar, ConstraintLayout.LayoutParams.class);
        hideInternalActionBar();
        mPbWebView = findViewById(R.id.webview_loading_progress);
        View mToolbarView = findViewById(R.id.web_toolbar_view);
        mTitleView = (TextView) mToolbarView.findViewById(R.id.title);
        ImageView mBackView = (ImageView)mToolbarView.findViewById(R.id.back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs after the views are found because the clients it attaches use mPbWebView and
        // mTitleView. The URL loads last, and a missing or empty extra leaves the page blank.
        initWebViewSetting();
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra(URL_KEY);
            if (!TextUtils.isEmpty(url)) {
                mWebView.loadUrl(url);
            }
        }
    }
}
