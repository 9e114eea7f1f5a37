/*
 * Handles one web download. It picks a file name from the Content-Disposition header and checks
 * storage permission. It then either reports a download already running, installs a file that
 * already exists, or enqueues the URL with the system DownloadManager. It reads and writes the
 * owner's downloadTasks map, which links each enqueued download id to the absolute target path, so
 * the same path is not enqueued twice while its entry remains.
 */
package netmonitor;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Iterator;

class ApkDownloadTask implements Runnable {
    final String contentDisposition;
    final String downloadUrl;
    final DownloadWebClient owner;

    ApkDownloadTask(DownloadWebClient owner, String contentDisposition, String downloadUrl) {
        this.owner = owner;
        this.contentDisposition = contentDisposition;
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void run() {
        try {
            String str = this.contentDisposition;
            // Default name, used when the header is null, has no "filename=" after position 0, or
            // yields an unusable name.
            String fileName = "KingCardDownload.apk";
            if (str != null) {
                if (this.contentDisposition.indexOf("filename=") > 0) {
                    // Takes everything after "filename=" (9 characters) and keeps only the last
                    // path segment; "attachment; filename=dir/app.apk" gives "app.apk".
                    String name = new File(this.contentDisposition.substring(this.contentDisposition.indexOf("filename=") + 9)).getName();
                    if (!name.isEmpty() && !".".equals(name) && !"..".equals(name)) {
                        fileName = name;
                    }
                }
            }
            if (!this.owner.hasStoragePermission()) {
                this.owner.showToast("请打开存储权限后重试");
                return;
            }
            String filePath = Environment.getExternalStorageDirectory() + File.separator + "kcdownload" + File.separator + fileName;
            File target = new File(filePath);
            // The duplicate check compares absolute paths, so a second click on the same file name
            // while its entry is in the map only shows a toast.
            Iterator it = this.owner.downloadTasks.values().iterator();
            while (it.hasNext()) {
                String existingPath = (String) it.next();
                if (existingPath.equals(target.getAbsolutePath())) {
                    this.owner.showToast("文件已经在下载中...");
                    return;
                }
            }
            // A file that already exists is installed directly instead of downloaded again.
            if (target.exists()) {
                this.owner.showToast("安装包已存在，开始安装");
                this.owner.installApk(target.getAbsolutePath());
                return;
            }
            DownloadManager dm = (DownloadManager) this.owner.context.getSystemService("download");
            Uri parse = Uri.parse(this.downloadUrl);
            DownloadManager.Request request = new DownloadManager.Request(parse);
            request.setDestinationInExternalPublicDir("kcdownload", fileName);
            // 3 is NETWORK_MOBILE (1) or NETWORK_WIFI (2), so either network may be used;
            // notification visibility 1 shows progress and keeps the notification after
            // completion.
            request.setAllowedNetworkTypes(3);
            request.setNotificationVisibility(1);
            request.setVisibleInDownloadsUi(true);
            request.setTitle("下载" + fileName);
            request.setDescription("王卡个人中心");
            request.setMimeType("application/vnd.android.package-archive");
            long downloadId = dm.enqueue(request);
            // The entry is recorded only after enqueue returns its id.
            this.owner.downloadTasks.put(downloadId, target.getAbsolutePath());
            this.owner.showToast("开始下载");
        } catch (Throwable th) {
            // Any failure, such as a malformed URL or a missing DownloadManager, is logged and the
            // click is dropped.
            Log.e("ApkDownloadTask", "download failed", th);
        }
    }
}
