/*
 * Wraps the com.tencent.smtt WebView with fixed settings, a client that hands weixin: and mqqapi:
 * links to other apps and loads every other link in place, and a chrome client that turns alerts
 * into toasts and reports titles. Page state flows through shared fields: onPageStarted records
 * mPageUrl for the JavaScript bridge, and onReceivedError and onPageFinished together decide
 * isLoaded, which load() checks before loading mReloadUrl. The bridge, exposed to pages as
 * GameHelper, lets a page close a WebActivity or pass a link to OpenHandler. Attaching to and
 * detaching from the window resume and pause the view, calling the page's foreground and
 * background hooks.
 */
package com.tencent.tga.liveplugin.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.tga.R;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tga.liveplugin.base.util.ToastUtil;
import com.tencent.tga.liveplugin.live.functioncenter.view.WebActivity;
import com.tencent.tga.liveplugin.openhandler.OpenHandler;
import com.tencent.tga.liveplugin.openhandler.WebOpenHandlerListener;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import org.json.JSONObject;

public class BaseWebView extends WebView {
    private static final String TAG = "BaseWebView";

    private OnTitleListener mOnTitleListener;
    private String mReloadUrl;
    /**
     * Becomes true at the first onPageFinished not preceded by a main-frame error, and never goes
     * back to false, so after one clean load, load() does nothing.
     */
    protected boolean isLoaded = false;
    /**
     * Set only by main-frame errors and cleared at every onPageFinished, so an error blocks
     * isLoaded for the page it hit and not for later pages.
     */
    private boolean isError = false;
    // The page being shown, as the bridge (which runs on its own thread) checks its host.
    private volatile String mPageUrl;

    public BaseWebView(Context context) {
        super(context);
        initView();
        AppLogUtil.info(TAG, "BaseWebView  initView end");
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns an empty string here; refreshLoginInfo falls back to it when no reload URL is set,
     * so subclasses override it to supply their page.
     */
    public String getLoadUrl(){
        return "";
    }

    /**
     * When true, each ACTION_DOWN asks the nearest scrolling ancestor not to intercept the
     * gesture, so the page keeps horizontal and vertical drags.
     */
    private boolean ifNeedRequestDisallowInterceptTouchEvent = false;

    public void setIfNeedRequestDisallowInterceptTouchEvent(boolean ifNeedRequestDisallowInterceptTouchEvent) {
        this.ifNeedRequestDisallowInterceptTouchEvent = ifNeedRequestDisallowInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both onTouchEvent and dispatchTouchEvent make the request, and only on ACTION_DOWN,
        // because a parent's disallow state holds for the current gesture only and must be asked
        // for again at each new touch.
        if (ifNeedRequestDisallowInterceptTouchEvent) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                ViewParent viewParent = findViewParentIfNeeds(this);
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ifNeedRequestDisallowInterceptTouchEvent) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                ViewParent viewParent = findViewParentIfNeeds(this);
                if (viewParent != null) {
                    viewParent.requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 递归查找符合的父窗体
     */
    public ViewParent findViewParentIfNeeds(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewPager ||
                viewParent instanceof AbsListView ||
                viewParent instanceof ScrollView ||
                viewParent instanceof HorizontalScrollView ||
                viewParent instanceof GridView) {
            return viewParent;
        }else if (viewParent instanceof View) {
            return findViewParentIfNeeds((View) viewParent);
        }else {
            return viewParent;
        }
    }


    public boolean wbCanGoBack() {
        return canGoBack();
    }

    public void wvGoBack() {
        goBack();
    }

    /**
     * Requires the context to be an Activity; any other context throws ClassCastException.
     */
    public void finish() {
        ((Activity) getContext()).onBackPressed();
    }

    protected void initView() {
        this.setWebViewClient(new WebViewClient() {


            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Sub-resource failures such as a missing image are ignored; only the main
                // document marks the page as failed.
                if (request.isForMainFrame()) {
                    AppLogUtil.debug(TAG, "onReceivedError, url is" + request.getUrl());
                    isError = true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Stored before the empty check so the bridge always sees the page now starting,
                // even for an empty URL.
                mPageUrl = url;
                try {
                    if (TextUtils.isEmpty(url)) return;
                    AppLogUtil.debug(TAG, "onPageStarted " + view.getTitle() + " url is " + url);
                } catch (Exception e) {
                    AppLogUtil.info(TAG, "show title exception");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (TextUtils.isEmpty(url)) return;
                    AppLogUtil.debug(TAG, "onPageFinished " + view.getTitle() + " url is " + url);
                    if (mOnTitleListener != null) {
                        // Tells the listener whether history allows going back, e.g. true after
                        // following one link from the first page.
                        mOnTitleListener.hasMorePage(canGoBack());
                    }
                    // Example: error then finish leaves isLoaded unchanged and resets isError; a
                    // later clean finish then sets isLoaded.
                    if (isError == false) {
                        isLoaded = true;
                    }
                    isError = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogUtil.info(TAG, "onPageFinished exception");
                }
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogUtil.debug(TAG, "loading url:" + url);
                boolean isWeixin = false;
                boolean isQqapi = false;
                // Only these two schemes leave the WebView; every other URL is reloaded in this
                // view, and returning true means the default navigation never runs.
                if (url.startsWith("weixin:")) isWeixin = true;
                if (url.startsWith("mqqapi:")) isQqapi = true;
                if (isWeixin || isQqapi) {
                    Intent intent = null;
                    try {
                        // Parsed as an intent URI, then restricted to browsable handlers with
                        // component and selector cleared, so the system resolves it only by
                        // action, data and category.
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= 15) {
                            intent.setSelector(null);
                        }
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

        });

        this.setWebChromeClient(new WebChromeClient() {


            // Launches a system chooser for any file type with request code 0, but only when the
            // context is an Activity; any failure is silently dropped.
            public void openFileChooser(ValueCallback<Uri> callback,
                                        String acceptType, String capture) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                try {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).startActivityForResult(
                                Intent.createChooser(intent, "upload file"), 0);
                    }

                } catch (Throwable t) {
                }


            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // Supplies the poster shown for a video element before playback starts.
                Bitmap defaultVideo = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_media_video_poster);
                return defaultVideo;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mOnTitleListener != null) {
                    mOnTitleListener.setTitle(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Shown as a toast and confirmed at once, so the page's script continues without a
                // dialog.
                ToastUtil.show(getContext(), message);
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

        });
        // Settings: UTF-8 text, JavaScript on, wide viewport with overview mode, zoom without
        // on-screen controls, no HTTP caching, and DOM storage, database and geolocation stored
        // under the app's private directories.
        WebSettings webSettings = this.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(100);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabasePath(getContext().getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        try {
            // Cookie sync failures are logged and ignored, so setup still finishes.
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            AppLogUtil.info(TAG, "CookieSyncManager exception==" + e.getMessage());
        }
        String ua = webSettings.getUserAgentString();
        AppLogUtil.debug(TAG, "Tbs useragent : " + ua);
        // Page scripts call the bridge methods through window.GameHelper.
        addJavascriptInterface(new TGAWebLocalInterface(), "GameHelper");
        // Removes these named objects so pages see only GameHelper among injected bridges.
        this.removeJavascriptInterface("searchBoxJavaBridge_");
        this.removeJavascriptInterface("accessibility");
        this.removeJavascriptInterface("accessibilityTraversal");
        // Reads the user agent after all settings are applied and appends
        // ;GameHelper;smobagamehelper once per initView call, letting pages detect this host.
        String userAgent = getSettings().getUserAgentString();
        getSettings().setUserAgent(userAgent + ";GameHelper;smobagamehelper");
    }

    /**
     * Appends loginInfo as a query part to mReloadUrl, or to getLoadUrl() when that is empty; e.g.
     * "a.html?x=1" gives "a.html?x=1&" + loginInfo, while "a.html" gives "a.html?" + loginInfo.
     * Only the base URL is logged, not the login info.
     */
    private void refreshLoginInfo(final String loginInfo) {
        try {
            // the login info itself is not logged
            AppLogUtil.debug(TAG, "loginInfo is set");
            String url;
            String baseUrl;
            if (TextUtils.isEmpty(mReloadUrl)) {
                baseUrl = getLoadUrl();
                url = getLoadUrl() +
                        (getLoadUrl().contains("?") ? "&" : "?") + loginInfo;
            } else {
                baseUrl = mReloadUrl;
                url = mReloadUrl +
                        (mReloadUrl.contains("?") ? "&" : "?") + loginInfo;
            }
            AppLogUtil.info(TAG, "url = = " + baseUrl);
            loadUrl(url);
        } catch (Exception e) {
            AppLogUtil.info(TAG, "refreshLoginInfo exception " + e.getMessage());
        }
    }


    public void setReloadUrl(String reloadUrl) {
        this.mReloadUrl = reloadUrl;
    }

    /**
     * Wraps destroy() and swallows anything it throws, so callers need no try block.
     */
    public void destory() {
        try {
            this.destroy();
        } catch (Throwable te) {
            te.printStackTrace();
        }
    }

    /**
     * Loads mReloadUrl only until one page has finished cleanly; later calls do nothing, so a
     * reload needs loadUrl directly.
     */
    public void load() {
        if (!isLoaded) {
            this.loadUrl(mReloadUrl);
        }
    }


    /**
     * Its methods are called by page scripts, not on the UI thread.
     */
    public class TGAWebLocalInterface {


        /**
         * Finishes the app's current activity only when it is a WebActivity; otherwise nothing
         * happens.
         */
        @JavascriptInterface
        public void closeActivity() {
            Activity activity = ActivityUtil.gCurrentActivity;
            if (activity != null && activity instanceof WebActivity) {
                activity.finish();
            }
        }

        @JavascriptInterface
        public void performAction(String json) {
            try {
                JSONObject jo = new JSONObject(json);
                // A missing type reads as 0 and missing data as an empty string, so only an
                // explicit type 1 acts.
                int type = jo.optInt("type");
                String data = jo.optString("data");
                // Only the app's own pages may have links opened for them.
                if (type == 1 && WebOpenHandlerListener.isTrustedHost(mPageUrl)) {
                    OpenHandler.getInstance().handle(getContext(), data);
                }
            } catch (Exception e) {
                // Malformed JSON is printed and otherwise ignored; the page gets no error back.
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Pausing before detach and resuming after attach keep page timers and media stopped while
        // off-screen.
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onResume();
    }

    @Override
    public void onPause() {
        try {
            // Calls the page's global OnEnterBackground before the WebView pauses, so the script
            // still runs.
            loadUrl("javascript:OnEnterBackground()");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Calls OnEnterForeground only after the WebView has resumed, so the page can react
            // right away.
            loadUrl("javascript:OnEnterForeground()");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * setTitle comes from onReceivedTitle; hasMorePage comes from onPageFinished and carries
     * canGoBack().
     */
    public interface OnTitleListener {
        void setTitle(String title);

        void hasMorePage(boolean point);

    }

    public void setOnTitleListener(OnTitleListener onTitleListener) {
        this.mOnTitleListener = onTitleListener;
    }
}
