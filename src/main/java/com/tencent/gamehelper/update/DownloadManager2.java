/*
 * Downloads one file over HTTP in parallel byte ranges, checks it by length and MD5, and starts
 * the system installer on it. startDownload reads the content length on a pool thread, checks free
 * space and prepares a per-URL file under the update directory, then starts one DownloadThread per
 * range. Each thread reports to a main-looper handler, which adds up progress, computes speed and
 * counts threads that are done or cancelled until all have reported. A broadcast receiver
 * registered in the constructor pauses or resumes work on network changes, so unregisterReceiver
 * must be called once the manager is dropped. Resume offsets live in DownloadRecordStore, keyed by
 * URL and thread index.
 */
package com.tencent.gamehelper.update;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.StatFs;
import android.util.Log;

import com.tencent.common.log.TLog;
import com.tencent.common.util.FileHashUtils;
import com.tencent.common.util.JsonUtil;
import com.tencent.common.util.PathUtils;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager2 {
    /**
     * Number of byte ranges and worker threads, and also how many done or cancelled reports the
     * handler waits for before it gives the final outcome.
     */
    private int threadCount;

    /**
     * Set by restartDownload, handed to every thread on the next launch, then cleared once those
     * threads are started.
     */
    private boolean forceRestart = false;
    private boolean autoDownload = false;
    private Context context;
    private String savedPath;
    private String apkMd5 = null;
    private int fileSize;
    private String url;

    private DownloadThread[] threads;
    private DownloadListener2 listener;
    /**
     * Used only in auto mode. It starts true, so the first Wi-Fi CONNECTED broadcast does nothing;
     * only a reconnect after a recorded disconnect triggers a start.
     */
    private volatile boolean wifiConnected = true;
    /**
     * Lets several threads failing at once produce a single onFailed(3); startDownload resets it.
     */
    private volatile boolean failureHandled = false;
    /**
     * Covers the gap between startDownload returning and the threads array being filled, when
     * isDownloading cannot yet see the new threads.
     */
    private volatile boolean starting = false;
    /**
     * Counts threads that reported done (1111) or cancelled (1112); reset when all have reported,
     * on failure and at each start.
     */
    private int completedThreads = 0;

    /**
     * Its counters live in the callback object, so they persist across restarts of this manager;
     * downloadedBytes is cleared only when the final check fails.
     */
    private ProgressHandler handler = new ProgressHandler(Looper.getMainLooper(), new Handler.Callback() {
        int lastBytes = 0;
        int downloadedBytes = 0;
        long lastTimeMillis = 0;
        double speed = 0.0;

        @Override
        public boolean handleMessage(Message msg) {
            // Every message carries the download URL in obj, and messages whose URL differs from
            // this manager's are ignored.
            if(!url.equals((String) msg.obj)) {
                return false;
            }
            if (msg.what == DownloadThread.MSG_PROGRESS) {
                //下载线程下载进度回调
                downloadedBytes += msg.arg1;
                long interval = System.currentTimeMillis() - lastTimeMillis;
                // Example: 3,000,000 of 6,000,000 bytes gives a rate of 0.5.
                double progressRate = (double)downloadedBytes * 1.0 / fileSize;
                // Speed is recomputed at most once per second; in between, the fresh rate is sent
                // together with the last speed.
                if (interval < 1000) {
                    listener.onProgress(progressRate, speed);
                } else {
                    // Speed in KB/s: 512,000 new bytes over 2,000 ms gives 500 KB / 2 s = 250.
                    speed = (double)(downloadedBytes - lastBytes) * 1.0 / 1024.0 / ((double) interval * 1.0 / 1000.0);
                    listener.onProgress(progressRate, speed);
                    lastBytes = downloadedBytes;
                    lastTimeMillis = System.currentTimeMillis();
                }
                // arg2 1111 marks a thread that finished its range; the file is checked only after
                // all threadCount threads have sent it.
                if(msg.arg2 == 1111) {//下载完成
                    completedThreads++;
                    if (completedThreads == threadCount) {
                        completedThreads = 0;
                        File file = new File(savedPath);
                        String getFileMd5 = FileHashUtils.getFileMd5(file);
                        Log.i("vicluo", "apkMD5:" + apkMd5 + ", getFileMd5:" + getFileMd5
                                + ", mSavedPath:" + savedPath + ", exist:" + file.exists() + ", filelenght:" + file.length());
                        // The file must exist, match the content length and match the expected
                        // MD5. Otherwise it and its resume records are deleted so the next start
                        // begins at zero, and onFailed(4) is reported.
                        if(!file.exists() || file.length() != fileSize || !apkMd5.equals(getFileMd5)) {
                            downloadedBytes = 0;
                            TLog.i("DownloadTools", "Download fail! file.length():" + file.length() + ", file will be delete");
                            file.delete();
                            DownloadRecordStore.getInstance().remove(url);
                            listener.onFailed(4);
                        } else {
                            listener.onFinished();
                        }
                    }
                } else if(msg.arg2 == 1112) {//取消下载
                    // onCancelled fires once, after every thread has reported its cancellation.
                    completedThreads++;
                    if (completedThreads == threadCount) {
                        completedThreads = 0;
                        listener.onCancelled();
                    }
                }
            } else if (msg.what == DownloadThread.MSG_FAILED) {
                //下载线程下载失败回调
                if(!failureHandled) {//多线程下载只回调一次
                    failureHandled = true;
                    completedThreads = 0;
                    pauseDownload();
                    listener.onFailed(3);
                }
            } else if (msg.what == DownloadThread.MSG_DONE) {
            }
            return false;
        }
    });

    /**
     * Which actions arrive here depends on the mode chosen in the constructor.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // In manual mode, a network type of 0 pauses the threads and reports onFailed(2),
                // which callers show as a network error.
                if (NetTools.getInstance().updateNetworkType() == 0) {
                    pauseDownload();
                    if(listener != null) {
                        listener.onFailed(2);
                    }
                }
            } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State connected = networkInfo.getState();
                    if (connected == NetworkInfo.State.CONNECTED) {
                        // Resuming happens only while the "startWifiAutoDownload" preference is
                        // true. A reconnect waits one second and starts only if Wi-Fi is still
                        // marked connected, so a quick drop and reconnect cannot start twice.
                        if(AppPrefsCache.getInstance().getBooleanOrDefault("startWifiAutoDownload", false)) {
                            if(!wifiConnected) {
                                wifiConnected = true;
                                PushRegistrar.getInstance().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(wifiConnected) {
                                            startDownload();
                                        }
                                    }
                                }, 1000L);
                                Log.i("vicluo", "wifi connect. mBroadcastReceiver: " + networkReceiver);
                            }
                        }
                    } else {
                        // A loss of Wi-Fi pauses only once per transition, because wifiConnected
                        // flips to false here.
                        if(AppPrefsCache.getInstance().getBooleanOrDefault("startWifiAutoDownload", false)) {
                            if(wifiConnected) {
                                wifiConnected = false;
                                pauseDownload();
                                Log.i("vicluo", "wifi dis-connect. mBroadcastReceiver:" + networkReceiver);
                            }
                        }
                    }
                }
            } else if(intent.getAction().equals("ACTION_STOP_WIFI_AUTO_DOWNLOAD")) {//关闭自动续传
                Log.i("vicluo", "STOP_WIFI_AUTO_DOWNLOAD!");
                pauseDownload();
            }
        }
    };

    /**
     * A null MD5 becomes an empty string so the equals call in the final check cannot throw. Auto
     * mode listens for Wi-Fi state and the stop action; otherwise it listens for general
     * connectivity changes.
     */
    public DownloadManager2(Context context, int threadCount, String url, String apkMd5, boolean isAutoDownload) {
        this.context = context;
        this.threadCount = threadCount;
        this.url = url;
        this.apkMd5 = apkMd5;
        if(this.apkMd5 == null) {
            this.apkMd5 = "";
        }
        this.autoDownload = isAutoDownload;
        Log.i("vicluo", "isAutoDownload:" + this.autoDownload + ", context:" + context);
        if(this.autoDownload) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction("ACTION_STOP_WIFI_AUTO_DOWNLOAD");
            context.registerReceiver(networkReceiver, intentFilter);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    public void startDownload() {
        TLog.i("vicluo", "startDownload! isDownloading:" + isDownloading() + ", url:" + url);
        // Returns at once while threads are still running or a start is pending, so a double tap
        // or a receiver retry cannot launch a second set.
        if(isDownloading() || starting) {
            return;
        }
        starting = true;
        failureHandled = false;
        completedThreads = 0;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                RandomAccessFile randomAccessFile = null;
                // Any setup error (no listener, connection, space, path) becomes a MSG_FAILED
                // message, so the listener gets onFailed(3) on the main thread.
                try {
                    if (listener == null) {
                        throw new IllegalArgumentException("must set DownloadDataRefreshListener to refresh data !");
                    }
                    URL downloadUrl = new URL(url);
                    conn = (HttpURLConnection) downloadUrl.openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // Content-Length drives the space check, the range split and the final length
                    // check.
                    fileSize = conn.getContentLength();

                    if (!hasEnoughSpace(fileSize)) {
                        throw new IOException("storage not available");
                    }

                    savedPath = prepareSavePath(url);
                    if (savedPath == null) {
                        throw new IOException("save path not available");
                    }
                    // Opening the file in "rw" mode proves it can be written to; it is closed in
                    // finally before the threads open it themselves.
                    randomAccessFile = new RandomAccessFile(savedPath, "rw");
                    TLog.i("DownloadTools", "start download mSavedPath:" + savedPath + ", mFileSize:" + fileSize);
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.obj = url;
                    msg.what = DownloadThread.MSG_FAILED;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    Log.i("vicluo", "DownloadThread.FAILED_TAG:" + e.getMessage());
                    e.printStackTrace();
                    // Cleared on failure so that a retry can start.
                    starting = false;
                    return;
                } finally {
                    try {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                DownloadRecordStore downloadRecordStore = DownloadRecordStore.getInstance();
                threads = new DownloadThread[threadCount];
                for (int i = 0; i < threadCount; i++) {
                    // Each range is fileSize / threadCount long and the last one extends to
                    // fileSize. Example: 1001 bytes with 2 threads gives thread 0 start 0, end 500
                    // and thread 1 start 500, end 1001.
                    int startPos = i * (fileSize / threadCount);
                    int endPos = (i != threadCount - 1 ? (startPos + fileSize / threadCount) : fileSize);
                    // An offset of 0 is treated as no record and is seeded with the range start;
                    // any other stored offset is kept so the thread resumes where it stopped.
                    int offSet = downloadRecordStore.getDownloadOffset(i, url);
                    if (offSet == 0) {
                        downloadRecordStore.saveDownloadOffset(i, startPos, url);
                    }
                    threads[i] = new DownloadThread(i, startPos, endPos, url, savedPath, handler);
                    threads[i].setForceRestart(forceRestart);
                    threads[i].setPriority(Thread.MAX_PRIORITY);
                    threads[i].start();
                }
                // forceRestart applies to a single launch only.
                forceRestart = false;
                starting = false;
            }
        });
    }

    /**
     * Same as startDownload, but the threads get forceRestart; it still does nothing while threads
     * are running.
     */
    public void restartDownload() {
        forceRestart = true;
        startDownload();
    }

    /**
     * Asks each thread to cancel. It does not touch DownloadRecordStore, so a later startDownload
     * can resume.
     */
    public void pauseDownload() {
        if (threads != null) {
            for (DownloadThread thread : threads) {
                if (thread != null) {
                    thread.cancel();
                }
            }
        }
    }

    public void installApk() throws NullPointerException {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(savedPath);
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            Uri uri = FileUtil.getUriForFile(context, file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + savedPath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    private boolean hasEnoughSpace(long fileSize) {
        boolean hasSpace = true;

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            hasSpace = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TGTToast.showToast(AppResources.StringIds.detect_no_sdcard);
                }
            });
        } else {
            File path = new File(PathUtils.BASE_LOCAL_PATH);
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long availableSize = blockSize * availableBlocks;
            // From API 18 on, the byte count comes from getAvailableBytes instead of block size
            // times block count.
            if (Build.VERSION.SDK_INT >= 18) {
                availableSize = stat.getAvailableBytes();
            }
            if (availableSize <= fileSize) {
                hasSpace = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TGTToast.showToast(AppResources.StringIds.storage_not_available);
                    }
                });
            }
        }

        return hasSpace;
    }

    /**
     * Returns null when external storage is not mounted, which the caller turns into a failure.
     */
    private String prepareSavePath(String url) {
        String savedPath = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//SDCard已准备好
            String updatePath = PathUtils.BASE_LOCAL_PATH + "/update";
            File fileDirectory = new File(updatePath);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();  // 创建目录
            }
            savedPath = getApkPath(url);
            File apkFile = new File(savedPath);
            if (!apkFile.exists()) {
                try {
                    apkFile.createNewFile();
                    // Only a newly created file clears the resume records; an existing file keeps
                    // them, so the threads write into it where they left off.
                    DownloadRecordStore.getInstance().remove(url);// 只有在新建文件的时候,才删除相关数据并重头开始下载
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            TGTToast.showToast(PushRegistrar.getInstance().getContext().getString(AppResources.StringIds.detect_no_sdcard));
        }
        return savedPath;
    }

    @SuppressLint("NewApi")
    public static boolean isDownloaded(String url) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            String apkFilePath = getApkPath(url);
            File apkFile = new File(apkFilePath);
            if(apkFile.exists()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The file name is a hash of the URL, so the same URL maps to the same file across managers
     * and UpdateHelper.
     */
    public static String getApkPath(String url) {
        return PathUtils.BASE_LOCAL_PATH + "/update/" + JsonUtil.hashUrl(url) + ".apk";
    }

    /**
     * Clearing context makes a second call do nothing, and openUrl does nothing afterwards as
     * well.
     */
    public void unregisterReceiver() {
        if(context != null && networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
                context = null;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True if any slot is empty or any thread is unfinished; false before the first launch, when
     * threads is still null.
     */
    public boolean isDownloading() {
        if(threads != null) {
            for(DownloadThread thread:threads) {
                if(thread == null || !thread.isFinished()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void openUrl() {
        if(context != null) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * A plain Handler on the given looper; all the logic is in the callback passed from the field
     * above.
     */
    private static class ProgressHandler extends Handler {
        public ProgressHandler(Looper looper, Callback callback) {
            super(looper, callback);
        }
    }

    /**
     * Callbacks arrive on the main thread. The error codes are 2 for network lost, 3 for a setup
     * or thread failure and 4 for a failed length or MD5 check.
     */
    public interface DownloadListener2 {
        void onFinished();

        void onProgress(double progressRate, double speed);

        void onFailed(int errorCode);

        void onCancelled();
    }
}
