package netmonitor;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Page, download and chrome events of a BaseWebView2, in one interface.
 */
public interface WebViewCallbacks {

    void onProgressChanged(WebView view, int progress);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url, boolean redirect);

    void onPageCommitVisible(WebView view, String url);

    void onLoadResource(WebView view, String url);

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
