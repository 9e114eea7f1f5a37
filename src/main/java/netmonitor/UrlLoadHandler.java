/*
 * Handler that loads the URL carried in each message into its web view, on the looper it was built
 * with; BaseWebView builds it with the main looper.
 */
package netmonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

class UrlLoadHandler extends Handler {
    final BaseWebView webView;

    UrlLoadHandler(BaseWebView view, Looper looper) {
        super(looper);
        this.webView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // msg.what is not checked: every message's obj is taken as a URL, and an object of the
            // wrong type is caught and printed.
            String url = (String) msg.obj;
            this.webView.loadUrl(url);
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }
}
