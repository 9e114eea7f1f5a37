/*
 * Shows a short toast with the owner's context; DownloadWebClient.showToast posts it to the main
 * looper.
 */
package netmonitor;

import android.widget.Toast;

class ToastTask implements Runnable {
    final String message;
    final DownloadWebClient owner;

    ToastTask(DownloadWebClient owner, String str) {
        this.owner = owner;
        this.message = str;
    }

    @Override
    public void run() {
        try {
            // Duration 0 is Toast.LENGTH_SHORT; any failure to show the toast is swallowed.
            Toast.makeText(this.owner.context, this.message, 0).show();
        } catch (Throwable th) {
        }
    }
}
