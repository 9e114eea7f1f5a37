/*
 * Hosts a web page in an smtt WebView and connects it to the app. onPgCreate first configures the
 * view, then formats the page address with the server index and passes it through
 * TGTUtils.getRealUrl and WebViewUtil.generateMSDKUrl. It then records the resulting host and
 * loads the page. Links on that host or with non-web schemes load inside the view; web links to
 * other hosts, and downloads, go to an external app. Pages call native code through a JsCommonApi
 * bridge named "GameHelper", and a successful activity result is signalled back by calling a page
 * function.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.webview.JsCommonApi;
import com.tencent.gamehelper.webview.JsCommonWrapper;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tlog.b;

public class TglAuthorCenterActivity extends BaseActivity {
    private final static String TAG = TglAuthorCenterActivity.class.getCanonicalName();
    // 缓存目录最大容量
    private final static long MAX_CACHE_SIZE = 1024 * 1024 * 40;
    private WebView mWebView;
    private JsCommonWrapper mJSWrapper;
    private JsCommonApi mJSApi;
    /**
     * Host of the first loaded address. It is null if that address was null, in which case every
     * http or https link opens externally.
     */
    private String mPageHost;
    /**
     * The %d placeholder takes GlobalData.getServerIndex(); for example, index 3 yields a query
     * value of 3.
     */
    private static String URL = "https://tgl.example/camp/tool/tglindex?serverIndex=%d";

    public static void launch(Context context){
        DataReportManager.reportModuleLogData(105001, 200287, 2, 5, 33, null);

        Intent intent = new Intent(context, TglAuthorCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataReportManager.reportModuleLogData(105026, 500065, 5, 5, 27, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        // Remote content debugging is turned on only from API 19 and only when bit value 2 of the
        // application flags is set.
        if (Build.VERSION.SDK_INT >= 19 && ((this.getApplicationInfo().flags & 2)) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        mWebView.setWebViewClient(webViewClient);

        // Downloads are not fetched in the app; the URL is handed to any ACTION_VIEW handler.
        mWebView.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String ua, String contentDisposition, String mimetype, long contentLength) {
                try{
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }catch (ActivityNotFoundException e){
                    // 没有可用浏览器时避免崩溃
                    b.a("TGT", "default browser is uninstalled!");
                }
            }
        });

        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");

        // 移除Accessibility的漏洞
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSetting = mWebView.getSettings();

        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Enable JavaScript
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);


        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);

        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(MAX_CACHE_SIZE);
        // getDir with mode 0 returns an app-private directory, creating it if needed. Cache,
        // database and geolocation data each get their own directory.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());

        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // 设置浏览器userAgent
        String originalUAStr = webSetting.getUserAgentString();
        // Example: version "1.2" with version code 5 appends ";GameHelper_20004/1.2.5" to the
        // stock user agent.
        String extraUAStr = ";GameHelper_20004/"
                + TGTServer.getInstance().getVersion() + "." + TGTServer.getInstance().getVersionCode();
        webSetting.setUserAgent(originalUAStr + extraUAStr);

        // 设置js方法
        mJSWrapper = new JsCommonWrapper();
        // The wrapper is filled with this activity and the current role before initWrapper hands
        // it to the bridge.
        mJSWrapper.activity = this;
        mJSWrapper.role = AccountMgr.getInstance().getCurrentRole();

        mJSApi = new JsCommonApi(mWebView);
        mJSApi.setLoadHtmlListener(new JsCommonApi.LoadHtmlListener() {
            @Override
            public void loadHtmlFinished() {
                b.a(TAG, "loadHtmlFinished");
            }
        });
        mJSApi.initWrapper(mJSWrapper);

        long userid = AccountMgr.getInstance().getMyselfUserId();
        // The user id is passed as its decimal string.
        mJSApi.setUserid(userid + "");
        mWebView.addJavascriptInterface(mJSApi, "GameHelper");

    }

    /**
     * Created as a field initializer, so the client exists before initWebViewSetting installs it.
     */
    final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            b.a(TAG, "onPageFinished url:" + url);

            int contentHeight = mWebView.getContentHeight();
            b.a(TAG, "onPageFinished contentHeight:" + contentHeight);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String url) {
            b.a(TAG, "shouldOverrideUrlLoading url:" + url);
            if (url == null) {
                return false;
            }
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            boolean isWeb = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            // Returning false lets the WebView load the URL itself. This covers non-web schemes
            // and links whose host equals mPageHost, ignoring case.
            if (!isWeb || (mPageHost != null && mPageHost.equalsIgnoreCase(uri.getHost()))) {
                return false;
            }
            // 其他站点的页面交给系统浏览器打开
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                b.a("TGT", "default browser is uninstalled!");
            }
            // Returns true even when no activity could handle the link, so web links to other
            // hosts are never loaded in this view.
            return true;
        }

        @Override
        public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {
            b.a(TAG, "errorCode:" + errorCode + " description:" + description + " failingUrl = " + failingUrl);
            super.onReceivedError(v, errorCode, description, failingUrl);
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回成功后通知网页数据已变化
        if (resultCode == RESULT_OK) {
            // mWebView is set in onPgCreate, so this call relies on that having run.
            mWebView.loadUrl("javascript:onTGLUpLoadDataChanged()");
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_tgl_author_center);
        setTitle(R.string.title_author_center);

        mWebView = findViewById(R.id.web_view);
        // Settings and the JS bridge must be installed before the first loadUrl, so the page has
        // them from its first load.
        initWebViewSetting();

        String webUrl = String.format(URL, GlobalData.getServerIndex());
        b.a(TAG, "webUrl = " + webUrl);
        String url = WebViewUtil.generateMSDKUrl(TGTUtils.getRealUrl(webUrl));
        b.a(TAG, "url = " + url);
        // Recorded before loadUrl, so shouldOverrideUrlLoading can compare hosts from the first
        // navigation.
        mPageHost = url != null ? Uri.parse(url).getHost() : null;
        mWebView.loadUrl(url);
    }

}
