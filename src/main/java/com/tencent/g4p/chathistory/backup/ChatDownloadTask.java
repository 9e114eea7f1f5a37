/*
 * Downloads one URL into a local file using several DownloadThread workers, and reports progress,
 * speed, success, cancel and failure through DownloadListener2. start2() reads the content length
 * on a worker thread, checks free space, prepares the file, splits the byte range among the
 * threads and starts them. The threads send messages tagged with the URL to a main-looper handler,
 * whose callback adds up bytes and computes speed; once every thread has reported, it checks the
 * file's length and MD5. A connectivity receiver registered in the constructor cancels the threads
 * when the network drops, so release() is needed to unregister it. A listener has to be set before
 * start2().
 */
package com.tencent.g4p.chathistory.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.bible.utils.FileMd5Utils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.update.DownloadDBHelper;
import com.tencent.gamehelper.update.DownloadThread;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ChatDownloadTask {
    private final DownloadHandler handler;
    private boolean retryEnabled;
    private final String url;
    private final String expectedMd5;
    private final int threadCount;
    private DownloadThread[] threads;
    private DownloadListener2 listener;
    private String customDir;
    private Context context;
    private final BroadcastReceiver receiver;
    private String savedPath;
    /**
     * Content length from the HTTP response, written on the worker thread in start2() and read by
     * the handler to compute progress and check the result.
     */
    private int fileSize;

    public ChatDownloadTask(Context context, int threadCount, String url, String expectedMd5) {
        retryEnabled = false;
        handler = new DownloadHandler(Looper.getMainLooper(), new Handler.Callback() {
            // Callback state lives in these fields and persists across start2() calls; only
            // finishedCount, and downloadedBytes after a failed check, are ever reset.
            int lastBytes = 0;
            int downloadedBytes = 0;
            int finishedCount = 0;
            long lastTime = 0L;
            double speed = 0.0;
            boolean failureReported = false;

            @Override
            public boolean handleMessage(Message message) {
                // Only messages whose obj equals this task's URL are handled, which is why the
                // setup failure message in start2() sets obj to the URL.
                if(url.equals(message.obj)) {
                    if(message.what == DownloadThread.REFRESH_TAG) {
                        downloadedBytes += message.arg1;
                        long timeSpan = System.currentTimeMillis() - lastTime;
                        // Fraction of fileSize received; for example, 250000 of 1000000 bytes
                        // gives 0.25.
                        double progress = 1.0 * downloadedBytes / fileSize;
                        // Speed is recomputed at most once a second, and in between the last value
                        // is reported with the new progress. lastTime starts at 0, so the first
                        // message always recomputes.
                        if(timeSpan < 1000L) {
                            listener.onProgressRefresh(progress, speed);
                        } else {
                            // Kilobytes per second over the elapsed span; for example, 512000 new
                            // bytes in 2000 ms gives 500 / 2 = 250.
                            speed = 1.0 * (downloadedBytes - lastBytes) / 1024 / (1.0 * timeSpan / 1000);
                            listener.onProgressRefresh(progress, speed);
                            lastBytes = downloadedBytes;
                            lastTime = System.currentTimeMillis();
                        }
                        // Messages with arg2 1111 are counted per thread, and when threadCount of
                        // them have arrived the file is checked once.
                        if(message.arg2 == 1111) {
                            if(++finishedCount == threadCount) {
                                finishedCount = 0;
                                File file = new File(savedPath);
                                String md5 = FileMd5Utils.getFileMd5(file);
                                b.j("ChatDownloadTools", "fileMD5:" + expectedMd5 + ", getFileMd5:" + md5 + ", mSavedPath:" + savedPath + ", exist:" + file.exists() + ", fileLength:" + file.length());
                                // The check fails when the file is missing, when its length
                                // differs from fileSize, or when an expected MD5 was given and
                                // differs; a null expectedMd5 skips only the hash comparison.
                                if(!file.exists() || file.length() != fileSize || (expectedMd5 != null && !expectedMd5.equals(md5))) {
                                    downloadedBytes = 0;
                                    b.j("ChatDownloadTools", "Download fail! file.length():" + file.length() + ", file will be delete");
                                    file.delete();
                                    // Dropping the stored positions for this URL means no earlier
                                    // positions remain for the deleted file.
                                    DownloadDBHelper.getInstance().deleteData(url);
                                    listener.onFailed(4);
                                } else {
                                    listener.onFinished();
                                }
                            }
                        }
                        else if(message.arg2 == 1112 && ++finishedCount == threadCount) {
                            finishedCount = 0;
                            listener.onCancel();
                        }
                    } else if(message.what == DownloadThread.FAILED_TAG) {
                        // Nothing resets failureReported, so thread failures produce onFailed(3)
                        // at most once per task object, and the first failure cancels the
                        // remaining threads.
                        if(failureReported) {
                            return false;
                        }
                        failureReported = true;
                        finishedCount = 0;
                        cancelDownloads();
                        listener.onFailed(3);
                    }
                }
                return false;
            }
        });
        receiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if(intent == null) {
                    return;
                }
                // Only a loss of connectivity acts here: the threads are cancelled and onFailed(2)
                // is sent, and getting the network back does not restart anything.
                if(intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    if(!NetTools.getInstance().isConnected()) {
                        cancelDownloads();
                        if(listener != null) {
                            listener.onFailed(2);
                        }
                    }
                }
            }
        };
        this.context = context;
        this.threadCount = threadCount;
        this.url = url;
        this.expectedMd5 = expectedMd5;
        context.registerReceiver(receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private String getSaveDir() {
        if(TextUtils.isEmpty(customDir)) {
            return DirManager.sdsDirectory();
        }
        return customDir;
    }

    /**
     * Runs on the start2() worker thread, so the toasts are posted to the main handler. Free space
     * is measured at DirManager.ROOT_PATH, not at the save directory, and must be strictly greater
     * than fileSize.
     */
    private boolean hasEnoughStorage(long fileSize) {
        if(!Environment.getExternalStorageState().equals("mounted")) {
            handler.post(() -> TGTToast.showToast(R.string.detect_no_sdcard));
        } else {
            File file = new File(DirManager.ROOT_PATH);
            StatFs sf = new StatFs(file.getPath());
            long available = sf.getAvailableBytes();
            if(available > fileSize) {
                return true;
            }
            handler.post(() -> TGTToast.showToast(R.string.storage_not_available));
        }
        return false;
    }

    /**
     * Returns the path for this URL, creating the directory and an empty file if needed, or
     * returns null when external storage is not mounted.
     */
    private String prepareLocalFile(String netUrl) {
        if(!Environment.getExternalStorageState().equals("mounted")) {
            TGTToast.showToast(GameTools.getInstance().getContext().getString(R.string.detect_no_sdcard));
            return null;
        }
        String saveDir = getSaveDir();
        File dir = new File(saveDir);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        String filePath = buildFilePath(netUrl);
        File file = new File(filePath);
        // When the file has to be created, any stored positions for the URL are dropped; an
        // existing file keeps its stored positions.
        if(!file.exists()) {
            try {
                file.createNewFile();
                DownloadDBHelper.getInstance().deleteData(netUrl);
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    public void cancelDownloads() {
        if(threads == null) {
            return;
        }
        for(int i = 0; i < threads.length; i++) {
            if(threads[i] != null) {
                threads[i].cancelDownload();
            }
        }
    }

    /**
     * The MD5 of the URL is appended directly to the directory, so a directory given through
     * setSaveDir needs a trailing separator.
     */
    public String buildFilePath(String netUrl) {
        return getSaveDir() + DataUtil.getMD5(netUrl);
    }

    public String getSavedPath() {
        return savedPath;
    }

    /**
     * True while any created thread has not stopped; start2() uses this to ignore a second start.
     */
    public boolean isDownloading() {
        if(threads != null) {
            for(DownloadThread thread : threads) {
                if(thread != null && !thread.isStoped()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears context after unregistering so that a second call does nothing; an exception from
     * unregistering is only logged.
     */
    public void release() {
        if(context != null) {
            try {
                context.unregisterReceiver(receiver);
                context = null;
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSaveDir(String dir) {
        customDir = dir;
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void start2() {
        b.j("ChatDownloadTools", "startDownload! isDownloading:" + isDownloading() + ", url:" + url);
        if(isDownloading()) {
            return;
        }
        // Network and disk work happen on a worker thread, and the handler carries the thread
        // reports back to the main looper.
        ThreadPool.runOnNonUIThread(() -> {
            HttpURLConnection connection = null;
            RandomAccessFile randomAccessFile = null;
            try {
                // This throw lands in the catch below and is turned into a failure message like
                // any other setup error.
                if(listener == null) {
                    throw new IllegalArgumentException("must set DownloadDataRefreshListener to refresh data !");
                }
                URL url1 = new URL(url);
                connection = (HttpURLConnection)url1.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                connection.connect();
                fileSize = connection.getContentLength();
                // Storage and file problems report onFailed(3) directly from this worker thread,
                // not through the handler.
                if(!hasEnoughStorage(fileSize)) {
                    listener.onFailed(3);
                    return;
                }
                savedPath = prepareLocalFile(url);
                if(savedPath == null) {
                    listener.onFailed(3);
                    return;
                }
                // Opening and closing the file in rw mode checks that it can be opened before the
                // threads start; an error here goes to the catch.
                randomAccessFile = new RandomAccessFile(savedPath, "rw");
                b.j("ChatDownloadTools", "start download mSavedPath:" + savedPath + ", mFileSize:" + fileSize);
            } catch(Exception e) {
                // Setup errors become a FAILED_TAG message carrying the URL, so the handler's URL
                // filter accepts it and reports onFailed(3).
                Message message = Message.obtain();
                message.obj = url;
                message.what = DownloadThread.FAILED_TAG;
                handler.sendMessage(message);
                b.j("ChatDownloadTools", "DownloadThread.FAILED_TAG:" + e.getMessage());
                e.printStackTrace();
                return;
            } finally {
                try {
                    if(connection != null) {
                        connection.disconnect();
                    }
                    if(randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            DownloadDBHelper downloadDBHelper = DownloadDBHelper.getInstance();
            threads = new DownloadThread[threadCount];
            for(int i = 0; i < threadCount; i++) {
                // Each thread gets fileSize / threadCount bytes starting at i times that amount,
                // and the last one runs to fileSize and takes the remainder. For 1000 bytes over 3
                // threads the ranges start at 0, 333 and 666, with ends 333, 666 and 1000.
                int startPos = i * (fileSize / threadCount);
                int endPos = fileSize;
                if(i != threadCount - 1) {
                    endPos = startPos + (fileSize / threadCount);
                }
                // A stored position for this thread index is kept; only when none is recorded (0)
                // is the range start inserted.
                if(downloadDBHelper.getDownloadPosition(i, url) == 0) {
                    downloadDBHelper.insertData(i, startPos, url);
                }
                threads[i] = new DownloadThread(i, startPos, endPos, url, savedPath, handler);
                threads[i].setRetry(retryEnabled);
                // 10 is Thread.MAX_PRIORITY.
                threads[i].setPriority(10);
                threads[i].start();
            }
        });
    }

    private static class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper, Callback callback) {
            super(looper, callback);
        }
    }

    public interface DownloadListener2 {
        void onProgressRefresh(double progress, double speed);

        void onFinished();

        void onFailed(int error);

        void onCancel();
    }
}
