/*
 * Downloads one byte range of a file over HTTP into a shared local file, resuming from a position
 * that DownloadDBHelper keeps for each thread id and URL. run reports the bytes already done (or a
 * retry), requests the rest of the range and writes it at the matching offset. Progress, finish,
 * cancel and failure go to the Handler as messages whose obj is the URL. The position reached is
 * saved back when run ends.
 */
package com.tencent.gamehelper.update;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    public static final int THREAD_DOWNLOAD_CANCEL = 1112;
    public static final int THREAD_DOWNLOAD_FINISH = 1111;
    public static int FAILED_TAG = 300;
    public static int REFRESH_TAG = 200;
    public static int RETRY_TAG = 400;
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    private String mUrl;
    private int mStartPos;
    /**
     * cancelDownload sets this from another thread and run reads it once per buffer, so one more
     * buffer may be written after a cancel; run also sets it on exit, so isStoped is then true.
     */
    private volatile boolean mIsStop;
    private String mFilePath;
    private int mThreadId;
    private int mEndPos;
    private Handler mHandler;
    private volatile boolean isRetry;

    public DownloadThread(int threadId, int startPos, int endPos, String url, String filePath, Handler handler) {
        this.mThreadId = threadId;
        this.mEndPos = endPos;
        this.mStartPos = startPos;
        this.mUrl = url;
        this.mFilePath = filePath;
        this.mHandler = handler;
        this.mIsStop = false;
        this.isRetry = false;
    }

    public void cancelDownload() {
        this.mIsStop = true;
    }

    public boolean isStoped(){
        return mIsStop;
    }

    @Override
    public void run() {
        DownloadDBHelper dbHelper = DownloadDBHelper.getInstance();
        int lastPosition = dbHelper.getDownloadPosition(mThreadId, mUrl);
        // The stored range is already complete, so run reports zero new bytes with the finish code
        // and never connects.
        if (lastPosition >= mEndPos) {
            Message message = Message.obtain();
            message.obj = mUrl;
            message.arg1 = 0;
            message.arg2 = THREAD_DOWNLOAD_FINISH;
            message.what = REFRESH_TAG;
            mHandler.sendMessage(message);
            return;
        }
        Message message = Message.obtain();
        message.obj = mUrl;
        if (isRetry) {
            message.what = RETRY_TAG;
            message.arg1 = 0;
        } else {
            message.what = REFRESH_TAG;
            // Counts bytes saved by earlier runs: a start of 1000 and a stored 1500 give 500, and
            // a stored value below the start gives 0.
            message.arg1 = Math.max(0, lastPosition - mStartPos);
        }
        mHandler.sendMessage(message);
        // A stored position below this range restarts the transfer at the range start.
        if (lastPosition <= mStartPos) {
            lastPosition = mStartPos;
        }
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        // position stored in the database when the thread ends; stays at the start position if the transfer never started
        int savedPosition = lastPosition;
        try {
            URL url = new URL(mUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");
            // The range end is inclusive, so a resume position of 400 and an end of 999 request
            // 600 bytes.
            urlConnection.setRequestProperty("Range", "bytes=" + lastPosition + "-" + mEndPos);
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            Log.i("vicluo", "responseCode：" + responseCode);
            // A plain 200 means the server sent the whole file, which fits only when writing from
            // offset zero.
            if (responseCode == 206 || (responseCode == 200 && lastPosition == 0)) {
                int contentLength = urlConnection.getContentLength();
                is = urlConnection.getInputStream();
                byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
                int len;
                raf = new RandomAccessFile(mFilePath, "rw");
                raf.seek(lastPosition);
                int downloadSize = lastPosition;
                int refreshSize = lastPosition;
                savedPosition = downloadSize;
                while ((len = is.read(buffer)) != -1) {
                    raf.write(buffer, 0, len);
                    downloadSize += len;
                    savedPosition = downloadSize;
                    // Reports about every 2% of the response: 600 bytes give a threshold of 12, so
                    // nearly every 4096-byte read reports, and an unknown length of -1 gives 0,
                    // which reports every read.
                    if (downloadSize - refreshSize > contentLength / 50) {
                        Message msg = Message.obtain();
                        msg.what = REFRESH_TAG;
                        msg.obj = mUrl;
                        msg.arg1 = (downloadSize - refreshSize);
                        mHandler.sendMessage(msg);
                        refreshSize = downloadSize;
                    }
                    if (mIsStop) {
                        break;
                    }
                }
                // Sends the bytes not yet reported, so the arg1 deltas of this run add up to the
                // bytes it wrote.
                message = Message.obtain();
                message.obj = mUrl;
                message.arg1 = downloadSize - refreshSize;
                message.arg2 = THREAD_DOWNLOAD_FINISH;
                if (downloadSize < mEndPos && mIsStop) {
                    message.arg2 = THREAD_DOWNLOAD_CANCEL;
                }
                message.what = REFRESH_TAG;
                mHandler.sendMessage(message);
            } else {
                throw new Exception("responseCode:" + responseCode);
            }
        } catch (Exception e) {
            Message msg = Message.obtain();
            msg.obj = mUrl;
            msg.what = FAILED_TAG;
            mHandler.sendMessage(msg);
            Log.i("vicluo", "e:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs after success, cancel and failure alike, so the next run resumes after the last
            // byte written.
            mIsStop = true;
            dbHelper.updateData(mThreadId, savedPosition, mUrl);
            try {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (is != null) {
                    is.close();
                }
                if (raf != null) {
                    raf.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * run reads this only at its start, so it must be set before the thread starts for the first
     * message to use RETRY_TAG.
     */
    public void setRetry(boolean isRetry) {
        this.isRetry = isRetry;
    }
}
