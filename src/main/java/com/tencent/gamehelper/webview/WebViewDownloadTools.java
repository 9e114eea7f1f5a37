/*
 * Downloads an offline web package as a zip using several threads, each given its own byte range
 * of one preallocated file, then unzips it and records its version. startDownload probes the URL
 * on a pool thread for the length, creates the file, checks free space and starts one
 * WebDownloadThread per range. The threads report back through mDownloadHandler, which sums the
 * bytes, forwards progress, and on completion unzips and stores mServersion under mFolder in
 * ConfigManager. A connectivity receiver registered in the constructor cancels the threads when
 * the network drops, and releaseResouces is the only place that unregisters it.
 */
package com.tencent.gamehelper.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.ZipUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.update.DownloadThread;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * WebView离线包下载工具
 */
public class WebViewDownloadTools {

    /**
     * 网络状态感知
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connectivity changes are handled; a lost connection cancels all started threads
            // through cancelDownload, while a regained connection does nothing here.
            if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean connected = NetTools.getInstance().isConnected();
                if (!connected) {  // 当无网络的时候，认为下载失败，暂停下载
                    cancelDownload();
                }
            }
        }
    };

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 指定下载网页的连接
     */
    private String mUrl;

    /**
     * 生成离线文件名称
     */
    private String mFolder;

    /**
     * 下载文件的物理路径
     */
    private String mSavedPath;

    /**
     * 线程数量
     */
    private int mThreadAmount;

    /**
     * 指定下载的离线包版本
     */
    private int mServersion;

    /**
     * 下载的线程源的坐标
     */
    private WebDownloadThread mDownloadThreads[];

    /**
     * 记录从服务器上取到的下载文件的总长度
     */
    private int mFileSize;

    /**
     * Receives progress, error and finish callbacks, all delivered on mDownloadHandler's thread;
     * the handler throws if this is still null when its first matching message arrives.
     */
    private OnWebViewDownloadListener mOnWebViewDownloadListener;

    /**
     * 添加下载数据监听器
     */
    public void setOnDownloadClickListener(OnWebViewDownloadListener onWebViewDownloadListener) {
        mOnWebViewDownloadListener = onWebViewDownloadListener;
    }

    public interface OnWebViewDownloadListener {
        void onDownloadDataRefresh(double progress, double downLoadSpeedInK, double fileSizeInMB);

        void onDownloadError();

        void onDownloadFinish();
    }

    /**
     * thread_amount sets how many byte ranges the file is split into and must be at least one,
     * because startDownload divides by it; the receiver is registered here, so each instance needs
     * a matching releaseResouces call.
     */
    public WebViewDownloadTools(Context context, int thread_amount, String url, String folder, int serverVersion) {
        this.mContext = context;
        this.mThreadAmount = thread_amount;
        this.mUrl = url;
        this.mFolder = folder;
        this.mServersion = serverVersion;

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 取到下载文件的保存路径
     */
    private String getSavedPath() {
        // Returns null and posts an error when external storage is not mounted; otherwise it makes
        // sure the offline folder and an empty <mFolder>.zip exist and returns that path, even
        // when creating the file failed and an error was posted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String folder_path = DirManager.offlineWeb();
            File folder = new File(folder_path);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            String path = folder_path + "/" + mFolder + ".zip";
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    postDownloadError();
                    e.printStackTrace();
                }
            }

            return path;
        } else {
            postDownloadError();
        }

        return null;
    }

    /**
     * Posting to mDownloadHandler makes onDownloadError run on the handler's thread even when
     * called from the pool thread in startDownload.
     */
    private void postDownloadError() {
        mDownloadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnWebViewDownloadListener != null) {
                    mOnWebViewDownloadListener.onDownloadError();
                }
            }
        });
    }

    /**
     * @param requireMemorySize 应用下载时所需的空间大小,单位byte
     */
    @SuppressLint("NewApi")
    public boolean isStorageAvailable(long requireMemorySize) {
        //1.判断SDCard是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mDownloadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnWebViewDownloadListener != null) {
                        mOnWebViewDownloadListener.onDownloadError();
                    }
                }
            });
        } else {
            //2.获取SDCard上剩余的大小,单位byte
            File path = new File(DirManager.offlineWeb());
            StatFs stat = new StatFs(path.getPath());
            long blockSize = 0;
            long availableBlocks = 0;
            long freeMemory = 0;
            // API 18 and up read available bytes directly; older versions multiply available
            // blocks by block size, e.g. 1000 blocks of 4096 bytes give 4,096,000 bytes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                freeMemory = stat.getAvailableBytes();//API大于18时，才能使用
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
                freeMemory = availableBlocks * blockSize;
            }
            //3.对比剩余空间的大小
            if (freeMemory >  requireMemorySize) {
                return true;
            }
            // Free space must strictly exceed the requested size; equal or less posts an error and
            // returns false, as the unmounted case does.
            mDownloadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnWebViewDownloadListener != null) {
                        mOnWebViewDownloadListener.onDownloadError();
                    }
                }
            });
        }
        return false;
    }

    /**
     * 下载文件Handler处理网络数据
     */
    @SuppressLint("HandlerLeak")
    private Handler mDownloadHandler = new Handler() {
        // These fields belong to the handler and last for its lifetime: mCurrentSize is the
        // running sum reported by all threads, count marks whether the one-time setup ran, and
        // isDownloadFailed limits FAILED_TAG reporting to once.
        int mCurrentSize = 0;
        double mFileSizeInMB;
        long mOldTime;
        int count = 0;
        boolean isDownloadFailed = false;

        @Override
        public synchronized void handleMessage(Message msg) {
            // Messages whose obj does not equal mUrl are ignored. The first matching message fixes
            // the size in MB and the refresh clock, so mFileSize must already be set by then.
            if (mUrl.equals((String) msg.obj)) {
                // 初始化一些数据
                if (count == 0) {
                    if (mOnWebViewDownloadListener == null) {
                        throw new IllegalArgumentException("must set DownloadDataRefreshListener to refresh data !");
                    }

                    mFileSizeInMB = mFileSize / (1024.0 * 1024);
                    mOldTime = System.currentTimeMillis();

                    count++;
                }

                // Each message's arg1 is added to the running total, and completion is detected
                // once that total reaches mFileSize, e.g. three threads reporting 3, 3 and 4 bytes
                // for a 10-byte file.
                mCurrentSize += msg.arg1;
                // 文件下载完毕的处理
                if (msg.what != DownloadThread.FAILED_TAG && mCurrentSize >= mFileSize) {
                    if (mOnWebViewDownloadListener != null) {
                        // The stored record for this URL is dropped before unzipping, and the
                        // version is saved only if the unzip into offlineWeb() + mFolder succeeds;
                        // a failed unzip reports an error instead.
                        WebDownloadDBHelper.getInstance().deleteData(mUrl);
                        if (ZipUtils.unZipFile(generateAbsolutePath(), DirManager.offlineWeb() + mFolder)) {
                            ConfigManager.getInstance().putIntConfig(mFolder, mServersion);
                            mOnWebViewDownloadListener.onDownloadFinish();
                        } else {
                            mOnWebViewDownloadListener.onDownloadError();
                        }
                    }
                }

                // 刷新数据
                if (msg.what == DownloadThread.REFRESH_TAG) {
                    long currentTime = System.currentTimeMillis();
                    // progress is a fraction of the total (5 MB of 10 MB gives 0.5); the value
                    // passed as speed is the total received in KB, and mOldTime is reset only once
                    // at least 1000 ms have passed since the last reset.
                    long downloadtime = currentTime - mOldTime;
                    double progress = (mCurrentSize * 1.0) / mFileSize;
                    double downLoadSpeed = (mCurrentSize * 1.0) / 1024;

                    if (downloadtime < 1000) {
                        mOnWebViewDownloadListener.onDownloadDataRefresh(progress, downLoadSpeed, mFileSizeInMB);
                    } else {
                        mOnWebViewDownloadListener.onDownloadDataRefresh(progress, downLoadSpeed, mFileSizeInMB);
                        mOldTime = currentTime;
                    }

                } else if (msg.what == DownloadThread.FAILED_TAG) {
                    // Only the first FAILED_TAG triggers onDownloadError and later ones return
                    // early; the flag is never reset, so this handler reports at most one thread
                    // failure.
                    if (isDownloadFailed) {
                        return;
                    }

                    isDownloadFailed = true;

                    if (mOnWebViewDownloadListener != null) {
                        mOnWebViewDownloadListener.onDownloadError();
                    }
                }
            }
        }
    };

    /**
     * 开始下载操作
     */
    public void startDownload() {
        // Runs off the UI thread because it opens a network connection and touches the file
        // system; the probe connection only supplies the content length, and each thread later
        // gets its own start and end offsets.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                RandomAccessFile randomfile = null;
                try {
                    URL url = new URL(mUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // Waits up to 5 seconds to connect; a timeout or any other exception in this
                    // block sends a FAILED_TAG message and returns without starting threads.
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // 获取下载文件的大小
                    mFileSize = conn.getContentLength();
                    // 获取保存文件路径
                    mSavedPath = getSavedPath();
                    // 判断SDcard上的空间
                    if(isStorageAvailable(mFileSize)) {
                        // The low-space and null-path cases both return early after their error
                        // has already been posted.
                        if (mSavedPath == null) {
                            return;
                        }
                        // The file is preallocated to the full length so each range can be written
                        // at its own offset; the handle is closed in finally before the threads
                        // are given the path.
                        randomfile = new RandomAccessFile(mSavedPath, "rw");
                        randomfile.setLength(mFileSize);
                        conn.disconnect();
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    Message msg = Message.obtain();
                    msg.obj = mUrl;
                    msg.what = DownloadThread.FAILED_TAG;
                    if (mDownloadHandler != null) {
                        mDownloadHandler.sendMessage(msg);
                    }
                    e.printStackTrace();
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (randomfile != null) {
                        try {
                            randomfile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                WebDownloadDBHelper dbHelper = WebDownloadDBHelper.getInstance();

                mDownloadThreads = new WebDownloadThread[mThreadAmount];
                for (int i = 0; i < mThreadAmount; i++) {
                    // Ranges split the length evenly and the last one also takes the remainder: 10
                    // bytes over 3 threads give 0-3, 3-6 and 6-10.
                    int downloadStartPos = i * (mFileSize / mThreadAmount);
                    int downloadEndPos = (mFileSize / mThreadAmount) + downloadStartPos;
                    if (i == mThreadAmount - 1) {
                        downloadEndPos += mFileSize % mThreadAmount;
                    }

                    // A stored position of 0 counts as no record, so the range's start offset is
                    // saved; any nonzero stored value is left unchanged.
                    if (dbHelper.getDownloadPosition(i, mUrl) == 0) {
                        dbHelper.insertData(i, downloadStartPos, mUrl);
                    }

                    mDownloadThreads[i] = new WebDownloadThread(i, downloadStartPos, downloadEndPos, mUrl, mSavedPath, mDownloadHandler);
                    mDownloadThreads[i].start();
                }
            }
        });

    }

    /**
     * 关闭下载操作
     */
    public void cancelDownload() {
        // Does nothing until startDownload's pool task has created the array, and array slots not
        // yet filled are skipped.
        if (mDownloadThreads != null) {
            for (WebDownloadThread mDownloadThread : mDownloadThreads) {
                if (mDownloadThread != null) {
                    mDownloadThread.cancelDownload();
                }
            }
        }
    }

    /**
     * 生成离线包文件路径
     */
    public String generateAbsolutePath() {
        // Same path that getSavedPath builds, and the zip the handler unzips on completion.
        return DirManager.offlineWeb() + "/" + mFolder + ".zip";
    }

    /**
     * Cancels the threads, then unregisters the receiver; clearing mContext and mBroadcastReceiver
     * makes later calls skip the unregister.
     */
    public void releaseResouces() {
        cancelDownload();

        if (mContext != null && mBroadcastReceiver != null) {
            try {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mContext = null;
                mBroadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * public getter
     */
    public String getDownloadFilePath() {
        // Null until startDownload's pool task has run getSavedPath, and it stays null if storage
        // was not mounted.
        return mSavedPath;
    }

    /**
     * Zero before the probe connection returns; getContentLength gives -1 when the server sends no
     * length.
     */
    public int getFileSize() {
        return mFileSize;
    }

}
