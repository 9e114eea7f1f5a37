/*
 * Web view callbacks that act only on downloads and on non-web links; the other page and chrome
 * callbacks do nothing. onDownloadStart registers a completion receiver once and posts an
 * ApkDownloadTask to mainHandler. That task uses hasStoragePermission, showToast, installApk and
 * the downloadTasks map defined here. destroy clears the map and unregisters the receiver.
 */
package netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadWebClient implements WebViewCallbacks {
    Context context;

    /**
     * Maps each DownloadManager id to the absolute path of its target file; ApkDownloadTask fills
     * it and destroy empties it.
     */
    Map downloadTasks = new HashMap();
    private BroadcastReceiver downloadReceiver = null;
    /**
     * Stays null if the constructor's Handler creation fails, and onDownloadStart then ignores
     * downloads.
     */
    private Handler mainHandler = null;

    public DownloadWebClient(Context context) {
        this.context = context;
        try {
            this.mainHandler = new Handler(MainLooperProvider.getLooper());
        } catch (Throwable th) {
        }
    }

    final void installApk(String path) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed when starting an activity from a context
            // that may not be an activity.
            intent.setFlags(268435456);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            this.context.startActivity(intent);
        } catch (Throwable th) {
            try {
                // Because the file is deleted on failure, the next download of the same name
                // fetches it again instead of reusing a file that could not be opened.
                new File(path).delete();
            } catch (Throwable th2) {
            }
        }
    }

    final void showToast(String msg) {
        // Posting through a main-looper Handler lets this be called from any thread.
        new Handler(Looper.getMainLooper()).post(new ToastTask(this, msg));
    }

    private void registerDownloadReceiver() {
        try {
            // Registers at most once per instance, however many downloads start.
            if (this.downloadReceiver == null) {
                this.downloadReceiver = new DownloadCompleteReceiver(this);
                Handler h = new Handler(MainLooperProvider.getLooper());
                IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
                this.context.registerReceiver(this.downloadReceiver, filter, null, h);
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }

    final boolean hasStoragePermission() {
        // Below API 23 storage permission is granted at install time; otherwise 0 means
        // PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 23 || this.context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url, boolean redirect) {
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            if (this.mainHandler != null) {
                // The receiver is registered before the task is posted, so it is in place before
                // any enqueue.
                registerDownloadReceiver();
                this.mainHandler.post(new ApkDownloadTask(this, contentDisposition, url));
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false lets the web view handle the alert itself.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any scheme that starts with http (so https as well) or ftp stays in the web view; others
        // go to the system.
        if (url.startsWith("http") || url.startsWith("ftp")) {
            return false;
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // 32768 is FLAG_ACTIVITY_CLEAR_TASK.
            intent.setFlags(32768);
            view.getContext().startActivity(intent);
            return true;
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
            // If no activity can take the link, returning false hands it back to the web view.
            return false;
        }
    }

    public void destroy() {
        try {
            // After this, the duplicate check in ApkDownloadTask no longer sees earlier downloads.
            this.downloadTasks.clear();
            if (this.downloadReceiver != null) {
                this.context.unregisterReceiver(this.downloadReceiver);
            }
        } catch (Throwable th) {
            ThrowableExtension.printStackTrace(th);
        }
    }
}
