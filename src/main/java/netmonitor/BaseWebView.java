/*
 * Abstract web view that loads a URL computed by the subclass's buildUrl. loadUrlSafely moves that
 * work off the main looper's thread through TaskExecutor and CenterLoadTask. loadUrlAsync builds
 * the URL and posts it as a message to UrlLoadHandler, which calls loadUrl on the main looper. A
 * DownloadWebClient is installed as the download callback and torn down in destroyView.
 */
package netmonitor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class BaseWebView extends BaseWebView2 {
    private Handler handler;
    private DownloadWebClient clientDelegate;

    public BaseWebView(Context context) {
        // The superclass gets the application context, while the download client below keeps the
        // context passed in.
        super(context.getApplicationContext());
        try {
            this.handler = new UrlLoadHandler(this, Looper.getMainLooper());
            this.clientDelegate = new DownloadWebClient(context);
            setDownloadCallback(this.clientDelegate);
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }

    final void loadUrlAsync() {
        try {
            String url = buildUrl();
            if (url != null) {
                // A null URL means nothing to load, so no message is sent.
                Message msg = this.handler.obtainMessage(1, url);
                this.handler.sendMessage(msg);
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }

    protected abstract String buildUrl();

    public void loadUrlSafely() {
        try {
            // On the main looper thread the URL is built on a worker thread; on any other thread
            // it is built and posted right away.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                TaskExecutor.getInstance().execute(new CenterLoadTask(this), "KcUserCenter_Load");
                return;
            }
            loadUrlAsync();
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }

    public void destroyView() {
        try {
            // Client cleanup comes first, and its failure is caught so that super.destroy still
            // runs.
            this.clientDelegate.destroy();
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
        super.destroy();
    }
}
