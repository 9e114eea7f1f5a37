/*
 * Downloads one file from a URL in several parallel byte ranges into a file under the update
 * directory, then checks it and reports progress, failure, cancellation or completion through a
 * DownloadRefreshCallback. startDownload opens a connection on a pool thread to learn the length
 * and prepare the file, then starts one DownloadThread per range. Those threads post messages to a
 * main-looper handler, which sums progress, computes speed and, once every range reports done,
 * verifies length and MD5. A broadcast receiver registered in the constructor cancels or restarts
 * the download as the network changes, so release must be called to unregister it, and the
 * callback must be set before startDownload.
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

import com.tencent.bible.utils.FileMd5Utils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTools
{
    private static final String SAVED_DIR = "/update";

    private final static String TAG = "DownloadTools";

    public static final int DOWNLOAD_ERR 			= -1;//错误ERROR;
    public static final int ERR_COMMON 				= 1;
    public static final int ERR_NETWORK 				= 2;//联网失败;
    public static final int ERR_IO 					= 3;//连接异常;
    public static final int ERR_VERIFY	 			= 4;//校验MD5未通过;
    
    /**
     * 下载进度
     * */
    public interface DownloadRefreshCallback
    {
        /**
         * progress is the fraction of the server-reported size received so far, from 0 to 1; speed
         * is in KB per second and is recomputed at most about once per second.
         */
        void onProgressRefresh(double progress ,double speed);

        /**
         * @param code 2联网失败 3连接异常 4校验未通过
         */
        void onFailed(int code);

        void onCancel();

        void onFinished();
    }
    private DownloadRefreshCallback mDownloadRefreshCallback;
    private Context mContext;

    private int mThreadAmount;

    private String mUrl;

    private int mFileSize;

    private boolean mRetry = false;

    private DownloadThread[] mDownloadThreads;

    private String mSavedPath;

    private boolean isAutoDownload = false;

    private String apkMD5 = null;

    /**
     * Incremented once per start attempt on the worker thread; the handler compares it with its
     * own copy to reset its failure flag and finished-thread count for each new attempt.
     */
    private volatile int mStartCount = 0;

    /**
     * True from a startDownload call until its worker either starts the range threads or fails, so
     * repeated calls during connection setup don't launch a second download.
     */
    private volatile boolean mStarting = false;

    private static class DownloadToolHandler extends Handler
    {
        private WeakReference<Context> contextWeakReference;

        public DownloadToolHandler(Looper looper, Callback callback)
        {
            super(looper,callback);
        }
    }

    /**
     * Runs on the main looper, so these counters are only touched from one thread and need no
     * locking; messages whose obj differs from mUrl are ignored.
     */
    private DownloadToolHandler mDownloadHandler = new DownloadToolHandler(Looper.getMainLooper(), new Handler.Callback()
    {
        // oldSize and oldTime mark the start of the current speed window, while currentSize is the
        // running total of bytes reported by all range threads.
        int oldSize = 0;
        int currentSize = 0;
        int hasFinishThread = 0;
        long oldTime = 0;
        double downloadSpeed = 0d;
        boolean downloadFailed = false;
        int startCount = 0;
        @Override
        public boolean handleMessage(Message msg)
        {
            if (!mUrl.equals((String) msg.obj))
            {
                return false;
            }
            // A new attempt has begun since the last message, so state left over from the previous
            // attempt is cleared before this message is handled.
            if (startCount != mStartCount)
            {
                startCount = mStartCount;
                downloadFailed = false;
                hasFinishThread = 0;
            }
            // ERROR
            if (msg.what == DownloadThread.FAILED_TAG)
            {
                // Only the first failure of an attempt is reported; later FAILED messages from
                // other range threads are dropped, and cancelDownload signals the threads still
                // running.
                if (downloadFailed) {
                    return false;
                }
                downloadFailed = true;
                hasFinishThread = 0;
                cancelDownload();
                mDownloadRefreshCallback.onFailed(ERR_IO);
                return false;
            }
            // Refresh
            if (msg.what == DownloadThread.REFRESH_TAG)
            {
                currentSize += msg.arg1;
                long deltaTime = System.currentTimeMillis() - oldTime;
                double progress = currentSize * 1.0 / mFileSize;
                if (deltaTime < 1000)
                {
                    mDownloadRefreshCallback.onProgressRefresh(progress,downloadSpeed);
                }
                else
                {
                    // Speed in KB/s over the window since the last sample: 2,048,000 bytes in 2000
                    // ms gives 2000 KB / 2 s = 1000 KB/s; within a window shorter than a second
                    // the previous speed is reported again.
                    downloadSpeed = (currentSize - oldSize) * 1.0 / 1024 / (deltaTime * 1.0 / 1000);
                    mDownloadRefreshCallback.onProgressRefresh(progress,downloadSpeed);

                    oldSize = currentSize;
                    oldTime = System.currentTimeMillis();
                }

                // 1111: a thread finished its part, 1112: a thread was cancelled
                if (msg.arg2 == 1111)
                {
                    // The file is checked only after as many done-reports as there are range
                    // threads have arrived; the counter is then reset for the next attempt.
                    hasFinishThread++;
                    if (hasFinishThread == mThreadAmount){
                        hasFinishThread = 0;
                        File file = new File(mSavedPath);
                        String getFileMd5 = FileMd5Utils.getFileMd5(file);
                        Log.i("update_debug","apkMD5:" + apkMD5 + ", getFileMd5:" + getFileMd5 + ", mSavedPath:" + mSavedPath + ", exist:" + file.exists() + ", filelenght:" + file.length());
                        // Verification requires the file to exist, to be exactly the length the
                        // server reported, and, unless setCheckMD5(false) was called, to hash to
                        // the expected MD5.
                        if ( (!file.exists()) || (file.length() != mFileSize) || (isCheckMD5 && !apkMD5.equals(getFileMd5)) ) {
                            // On a failed check the running total, the file and its stored range
                            // positions are all discarded, so the next start begins from an empty
                            // file.
                            currentSize = 0;
                            b.j(TAG,"Download fail! file.length():" + file.length() + ", file will be delete");
                            file.delete();
                            DownloadDBHelper.getInstance().deleteData(mUrl);
                            mDownloadRefreshCallback.onFailed(ERR_VERIFY);
                        }else {
                            mDownloadRefreshCallback.onFinished();
                        }
                    }
                }else if (msg.arg2 == 1112) {
                    // Cancelled threads share the same counter as finished ones; onCancel fires
                    // once the count reaches the number of threads.
                    hasFinishThread++;
                    if (hasFinishThread == mThreadAmount) {
                        mDownloadRefreshCallback.onCancel();
                    }
                }
            }
            // Retry
            else if (msg.what == DownloadThread.RETRY_TAG)
            {
            }
            return false;
        }

    });

    /**
     * With autoDownload the receiver listens for Wi-Fi state changes and the stop action,
     * otherwise for general connectivity changes. A null MD5 is replaced so the later equals check
     * never runs on null.
     */
    public DownloadTools(Context context, int threadAmount, String url, String apkmd5, boolean autoDownload)
    {
        mContext = context;
        mThreadAmount = threadAmount;
        mUrl = url;
        apkMD5 = apkmd5;
        if (apkMD5 == null)
        {
            apkMD5 = "";
        }
        isAutoDownload = autoDownload;
        Log.i("update_debug","isAutoDownload:" + isAutoDownload + ", context:" + context);
        if (isAutoDownload){
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                intentFilter.addAction(ACTION_STOP_WIFI_AUTO_DOWNLOAD);
                // Field initializers, including mBroadcastReceiver, mDownloadHandler,
                // autoDownloading and isCheckMD5 declared further down, run before this
                // constructor body, so the receiver already exists when it is registered here.
                context.registerReceiver(mBroadcastReceiver, intentFilter);
        }else{
            context.registerReceiver(mBroadcastReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Returns null, after a toast, when external storage is not mounted; otherwise it makes sure
     * the update directory and target file exist. When the file has to be created, the stored
     * range positions for this URL are deleted along with it.
     */
    private String getSavedPath(String url)
    {
        String savedPath = null;
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(Environment.MEDIA_MOUNTED))
        {
            TGTToast.showToast(GameTools.getInstance().getContext().getString(R.string.detect_no_sdcard));
            return savedPath;
        }

        String saveDir = DirManager.ROOT_PATH + SAVED_DIR;
        File file = new File(saveDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        savedPath = generateAbsolutePath(url);
        file = new File(savedPath);
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
                DownloadDBHelper.getInstance().deleteData(url);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return savedPath;
    }

    /**
     * The name is the MD5 of the URL, so one URL always maps to the same file and a later start
     * writes into the file already there.
     */
    public static String generateAbsolutePath(String url) {
        return DirManager.ROOT_PATH + SAVED_DIR + "/" + DataUtil.getMD5(url) + ".apk";
    }

    /**
     * Reports only whether the file for this URL exists, when storage is mounted or not removable;
     * it does not check whether the file is complete.
     */
    @SuppressLint("NewApi")
    public static boolean isUpdateFileExists(String url) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            String path = generateAbsolutePath(url);
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 下载文件
     */
    public void startDownload()
    {
        // Returns at once if range threads are still running or a start is in progress; the
        // network and file work runs on a pool thread because it blocks.
        b.j("update_debug","startDownload! isDownloading:" + isDownloading() + ", url:" + mUrl);
        if (isDownloading() == true || mStarting){
            return;
        }
        mStarting = true;
        ThreadPool.runOnNonUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                mStartCount++;
                RandomAccessFile accessFile = null;
                HttpURLConnection connection = null;
                try
                {
                    // Any exception here, whether a missing callback, too little storage or a
                    // connection error, becomes one FAILED message for the handler and clears
                    // mStarting.
                    if (mDownloadRefreshCallback == null)
                    {
                        throw new IllegalArgumentException("must set DownloadDataRefreshListener to refresh data !");
                    }
                    URL url = new URL(mUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5 * 1000);
                    connection.setRequestMethod("GET");
                    connection.connect();
                    // This length is both the size every range is cut from and the size the
                    // finished file is checked against.
                    mFileSize = connection.getContentLength();
                    if (!isStorageAvailable(mFileSize))
                    {
                        throw new IOException("storage not available");
                    }
                    mSavedPath = getSavedPath(mUrl);
                    if (null == mSavedPath)
                    {
                        throw new IOException("save path not available");
                    }
                    // Opening the file in rw mode here only confirms it can be written; the range
                    // threads are given the path, not this handle.
                    accessFile = new RandomAccessFile(mSavedPath, "rw");
                    b.j(TAG, "start download mSavedPath:" + mSavedPath + ", mFileSize:" + mFileSize);

                }
                catch (Exception e)
                {
                    Message msg = Message.obtain();
                    msg.obj = mUrl;
                    msg.what = DownloadThread.FAILED_TAG;
                    if (mDownloadHandler!=null) {
                        mDownloadHandler.sendMessage(msg);
                    }
                    mStarting = false;
                    Log.i("update_debug","DownloadThread.FAILED_TAG:" + e.getMessage());
                    e.printStackTrace();
                    return;
                }
                finally
                {
                    // Runs on both the success and failure paths, closing the probe connection and
                    // file before any range thread is started.
                    try
                    {
                        if (null != connection)
                        {
                            connection.disconnect();
                        }
                        if (null != accessFile)
                        {
                            accessFile.close();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }

                DownloadDBHelper dbHelper = DownloadDBHelper.getInstance();

                mDownloadThreads = new DownloadThread[mThreadAmount];

                for (int i = 0; i < mThreadAmount; i++)
                {
                    // Each thread gets size / threads bytes and the last also takes the remainder:
                    // for 10 bytes and 3 threads the ranges start at 0, 3 and 6 and end at 3, 6
                    // and 10.
                    int startPosition = i * (mFileSize / mThreadAmount);
                    int endPosition = 0;
                    if (i != mThreadAmount - 1){
                        endPosition = startPosition + mFileSize / mThreadAmount;
                    }
                    else {
                        endPosition = mFileSize;
                    }
                    // A stored position of zero means this range has no record yet, so one is
                    // seeded with its start; a non-zero stored position is left as it is.
                    if (dbHelper.getDownloadPosition(i, mUrl) == 0)
                    {
                        dbHelper.insertData(i, startPosition, mUrl);
                    }
                    mDownloadThreads[i] = new DownloadThread(i, startPosition, endPosition, mUrl, mSavedPath, mDownloadHandler);
                    // mRetry is true after restartDownload and is passed to every thread of this
                    // start.
                    mDownloadThreads[i].setRetry(mRetry);
                    mDownloadThreads[i].setPriority(Thread.MAX_PRIORITY);
                    mDownloadThreads[i].start();
                }
                mStarting = false;
            }
        });
    }

    /**
     * 外部调用 取消下载
     */
    public void cancelDownload()
    {
        // Does nothing before the first start has created the thread array.
        if (mDownloadThreads != null)
        {
            for (DownloadThread downloadThread : mDownloadThreads)
            {
                if (null != downloadThread)
                {
                    downloadThread.cancelDownload();
                }
            }
        }
    }
    
    /**
     * browser download
     */
    public void downloadByBrowser(){
        // After release clears the context this does nothing; otherwise the URL is handed to
        // whatever app handles ACTION_VIEW, outside this class's progress tracking. NEW_TASK is
        // needed when the context is not an Activity.
        if (null == mContext) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void setDownloadRefreshCallback(DownloadRefreshCallback downloadRefreshCallback)
    {
        mDownloadRefreshCallback = downloadRefreshCallback;
    }

    @SuppressLint("NewApi")
    private boolean isStorageAvailable(long fileSize)
    {
        // Called on the worker thread, so the toasts are posted to the main-looper handler; free
        // space must be strictly greater than the file size.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            File path = new File(DirManager.ROOT_PATH);
            StatFs statFs = new StatFs(path.getPath());
            long sizeAvailable = 0l;

            sizeAvailable = statFs.getAvailableBytes();

            if (sizeAvailable > fileSize)
            {
                return true;
            }
            else
            {
                mDownloadHandler.post(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        TGTToast.showToast(R.string.storage_not_available);
                    }
                });
                return false;
            }
        }
        else
        {
            mDownloadHandler.post(new Runnable()
            {

                @Override
                public void run()
                {
                    TGTToast.showToast(R.string.detect_no_sdcard);
                }
            });
            return false;
        }
    }

    public String getDownloadFilePath()
    {
        return mSavedPath;
    }

    public void restartDownload()
    {
        // The retry flag is never cleared, so every later start also passes true to its threads.
        mRetry = true;
        startDownload();
    }
    
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Runs on the main thread for the actions registered in the constructor.
            if (intent == null)
            {
                return;
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
            {
                // Losing connectivity cancels the threads and reports ERR_NETWORK straight away.
                if (!NetTools.getInstance().isConnected())
                {
                    cancelDownload();
                    if (mDownloadRefreshCallback != null)
                    {
                        mDownloadRefreshCallback.onFailed(ERR_NETWORK);
                    }
                }
            }
            else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
            {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                
                if (null != parcelableExtra)
                {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    // Any Wi-Fi state other than CONNECTED counts as a disconnect; the automatic
                    // start and stop below only happen while the startWifiAutoDownload config is
                    // true.
                    boolean isContains = state == NetworkInfo.State.CONNECTED;
                    if (isContains) {
                        if (ConfigManager.getInstance().getBooleanConfig("startWifiAutoDownload",false)) {
                            // 连接上WIFI，自动开始下载
                            if (!autoDownloading) {
                                // autoDownloading starts true, so a connect schedules a start only
                                // after a disconnect has cleared it; the flag is checked again
                                // after the one-second delay, so a disconnect inside that second
                                // drops the pending start.
                                autoDownloading = true;
                                GameTools.getInstance().getHandler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        if (autoDownloading){
                                            startDownload();
                                        }
                                    }
                                }, 1000);
                                Log.i("update_debug","wifi connect. mBroadcastReceiver: " + mBroadcastReceiver);
                            }
                        }
                    }else {
                        // disconnect WIFI, stop download
                        if (ConfigManager.getInstance().getBooleanConfig("startWifiAutoDownload",false)) {
                            // 断开WIFI，自动停止下载
                            if (autoDownloading) {
                                // Clearing the flag both lets the next connect schedule a start
                                // and voids any start still waiting on its delay.
                                autoDownloading = false;
                                cancelDownload();
                                Log.i("update_debug","wifi dis-connect. mBroadcastReceiver:" + mBroadcastReceiver);
                            }
                        }
                    }
                }

            }else if (intent.getAction().equals(ACTION_STOP_WIFI_AUTO_DOWNLOAD)) {
                // This action cancels the threads without changing autoDownloading.
                Log.i("update_debug","STOP_WIFI_AUTO_DOWNLOAD!");
                // 停止下载
                cancelDownload();
            }
        }
    };
    /**
     * Shared between the receiver and the delayed runnable, hence volatile.
     */
    private volatile boolean autoDownloading = true;

    /**
     * True while any range thread of the last start reports not stopped; false before the first
     * start.
     */
    public boolean isDownloading() {
        boolean downloading = false;
        if (mDownloadThreads != null) {
            for (DownloadThread downloadThread : mDownloadThreads)
            {
                if (downloadThread != null && !downloadThread.isStoped()) {
                    downloading = true;
                    break;
                }
            }
        }

        return downloading;
    }

    /**
     * Unregisters the receiver and drops the context; if unregistering throws, the context is
     * kept. After this, downloadByBrowser does nothing.
     */
    public void release()
    {
        if (mContext != null && mBroadcastReceiver != null)
        {
            try {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mContext = null;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public int getFileSize() {
        return mFileSize;
    }

    /**
     * When false, the finished file is checked only for existence and length.
     */
    private boolean isCheckMD5 = true;
    public void setCheckMD5(boolean checkMD5)
    {
        isCheckMD5 = checkMD5;
    }



    /**
     * 安装下载好的apk文件
     */
    public void installUpdateAPK() throws NullPointerException {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(mSavedPath);
            intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setDataAndType(FileUtil.getUriFromFile(mContext, file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + mSavedPath), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    private static final String ACTION_STOP_WIFI_AUTO_DOWNLOAD = "ACTION_STOP_WIFI_AUTO_DOWNLOAD";
}
