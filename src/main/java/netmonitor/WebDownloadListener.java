/*
 * Download listener for a BaseWebView2: it records the page URL in curUrl, logs it, and forwards
 * the download to the view's downloadCallback when one is set.
 */
package netmonitor;

import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {
    final BaseWebView2 webView;

    WebDownloadListener(BaseWebView2 webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        KcLog.i("WebUIView", "onDownloadStart: " + url + " " + Thread.currentThread());
        // curUrl is overwritten with the view's current URL before the callback runs, so the
        // callback sees the updated value.
        this.webView.curUrl = this.webView.getUrl();
        StringBuilder sb = new StringBuilder();
        sb.append("onDownloadStart, reset mCurUrl: ");
        sb.append(this.webView.curUrl);
        KcLog.i("WebUIView", sb.toString());
        // Without a callback, the download is only logged.
        if (this.webView.downloadCallback != null) {
            this.webView.downloadCallback.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }
}
