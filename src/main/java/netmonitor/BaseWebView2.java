package netmonitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the user-centre pages: JavaScript on, and all page, chrome and download events
 * forwarded to one WebViewCallbacks (setDownloadCallback).
 */
public abstract class BaseWebView2 extends WebView {

    /** URL of the page when the last download started. */
    String curUrl;
    WebViewCallbacks downloadCallback;
    private boolean redirect;

    @SuppressLint("SetJavaScriptEnabled")
    public BaseWebView2(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new Client());
        setWebChromeClient(new Chrome());
        setDownloadListener(new WebDownloadListener(this));
    }

    public void setDownloadCallback(WebViewCallbacks callback) {
        this.downloadCallback = callback;
    }

    private final class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            redirect = true;
            return downloadCallback != null && downloadCallback.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (downloadCallback != null) downloadCallback.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (downloadCallback != null) downloadCallback.onPageFinished(view, url, redirect);
            redirect = false;
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            if (downloadCallback != null) downloadCallback.onPageCommitVisible(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (downloadCallback != null) downloadCallback.onLoadResource(view, url);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (downloadCallback != null) downloadCallback.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (downloadCallback != null) {
                downloadCallback.onReceivedSslError(view, handler, error);
            }
            handler.cancel();
        }
    }

    private final class Chrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (downloadCallback != null) downloadCallback.onProgressChanged(view, newProgress);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            if (downloadCallback != null) downloadCallback.onShowCustomView(view, requestedOrientation, callback);
        }

        @Override
        public void onHideCustomView() {
            if (downloadCallback != null) downloadCallback.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return downloadCallback != null && downloadCallback.onJsAlert(view, url, message, result);
        }
    }
}
