package com.tencent.captchasdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Runs the captcha page in the web view. The page reports through the JavaScript object
 * "tcaptchaBridge": onResult(json), onSizeChanged(width, height) (CSS pixels) and
 * onError(code, info); the listener is called on the main thread.
 */
public class CaptchaCoder {

    /** Page of the captcha; the app id, layout mode and extra data are passed as query values. */
    public static final String CAPTCHA_PAGE = "https://captcha.example/tcaptcha.html";
    public static final String JS_NAME = "tcaptchaBridge";

    public static final int ERROR_PAGE_LOAD = -1001;

    /** Page events. */
    public interface CaptchaCoderListener {
        void onResult(String json);

        void onSizeChanged(int width, int height);

        void onError(int errorCode, String info);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CaptchaCoderListener listener;
    private WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CaptchaCoder(Context context, CaptchaCoderListener listener, String appId, WebView webView,
                        String extraJson, int mode) {
        this.listener = listener;
        this.webView = webView;
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Bridge(), JS_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                error(ERROR_PAGE_LOAD, description);
            }
        });
        String url = Uri.parse(CAPTCHA_PAGE).buildUpon()
                .appendQueryParameter("appid", appId == null ? "" : appId)
                .appendQueryParameter("mode", String.valueOf(mode))
                .appendQueryParameter("data", extraJson == null ? "" : extraJson)
                .build().toString();
        webView.loadUrl(url);
    }

    private void error(final int code, final String info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(code, info);
            }
        });
    }

    /** Stops the page and drops the listener; later page events are ignored. */
    public void release() {
        listener = null;
        if (webView != null) {
            webView.removeJavascriptInterface(JS_NAME);
            webView.stopLoading();
            webView = null;
        }
    }

    private final class Bridge {
        @JavascriptInterface
        public void onResult(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onResult(json);
                }
            });
        }

        @JavascriptInterface
        public void onSizeChanged(final int width, final int height) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    WebView v = webView;
                    if (v != null) {
                        v.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams lp = v.getLayoutParams();
                        if (lp != null) {
                            float d = v.getResources().getDisplayMetrics().density;
                            lp.width = Math.round(width * d);
                            lp.height = Math.round(height * d);
                            v.setLayoutParams(lp);
                        }
                    }
                    if (listener != null) listener.onSizeChanged(width, height);
                }
            });
        }

        @JavascriptInterface
        public void onError(int code, String info) {
            error(code, info);
        }
    }
}
