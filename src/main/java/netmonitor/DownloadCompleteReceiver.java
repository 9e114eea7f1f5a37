package netmonitor;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When a download started by DownloadWebClient completes, installs the downloaded package.
 */
class DownloadCompleteReceiver extends BroadcastReceiver {

    final DownloadWebClient owner;

    DownloadCompleteReceiver(DownloadWebClient owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        Object path = owner.downloadTasks.remove(id);
        if (path instanceof String) {
            owner.installApk((String) path);
        }
    }
}
