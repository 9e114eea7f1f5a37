/*
 * Downloads one byte range of an offline package into a shared local file and reports progress
 * through a Handler. It reads this thread's saved position from WebDownloadDBHelper, resumes from
 * there with an HTTP Range request, and writes each chunk at its own offset. After every chunk it
 * saves the new position and sends a message. Several threads can write disjoint ranges of the
 * same file. cancelDownload stops the loop after the chunk being handled, and any IOException
 * becomes a FAILED_TAG message.
 */
package com.tencent.gamehelper.webview;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Desc : 离线包下载的线程
 */
public class WebDownloadThread extends Thread {

    /**
     * Milliseconds between progress messages marked REFRESH_TAG; chunks in between are sent with
     * what set to 1.
     */
    private final static int DEFAULT_REFRESH_TIME = 500;

    /**
     * Read buffer of 40960 bytes, which is the largest byte count a single progress message can
     * carry.
     */
    private final static int DEFAULT_BUFFER_SIZE = 1024 * 40;

    private String mUrl;
    private String mFilePath;
    private int mThreadId;
    private int mStartPos;
    /**
     * End offset is used as the last byte of the HTTP Range header, which includes it.
     */
    private int mEndPos;
    private Handler mHandler;
    /**
     * Volatile so a cancel from another thread is seen by the read loop; it is checked only after
     * a chunk has been written and reported.
     */
    private volatile boolean mIsStop;

    public static int REFRESH_TAG = 200;

    public static int FAILED_TAG = 300;

    public WebDownloadThread(int id, int start, int end, String url, String filePath, Handler handler) {
        mThreadId = id;
        mEndPos = end;
        mStartPos = start;
        mUrl = url;
        mFilePath = filePath;
        mHandler = handler;
        mIsStop = false;
    }

    public void cancelDownload() {
        mIsStop = true;
    }

    @Override
    public void run() {
        InputStream input = null;
        RandomAccessFile out = null;
        try {
            WebDownloadDBHelper dbHelper = WebDownloadDBHelper.getInstance();

            int datapos = dbHelper.getDownloadPosition(mThreadId, mUrl);
            // A saved position at or past the end means this range is already complete, so the
            // thread returns without sending any message.
            if (datapos >= mEndPos) {

                /*
                 * 当记录文件中的下载位置position与endpos结束位置一样的时候，说明此块文件已经完成下载任务
                 * 此时退出，执行final中的各种回收操作
                 */
                return;
            } else {
                // Reports the bytes already saved by an earlier run, so the progress count
                // includes them; for example start 1000 and saved 1500 gives arg1 500.
                if (datapos > mStartPos) {
                    Message msg = Message.obtain();
                    msg.obj = mUrl;
                    msg.what = REFRESH_TAG;
                    msg.arg1 = datapos - mStartPos;
                    mHandler.sendMessage(msg);
                }
                // Resumes from whichever is larger, the saved position or the range start, so a
                // missing row (position 0) starts at the range start.
                int currentPos = datapos <= mStartPos ? mStartPos : datapos;

                URL thisUrl = new URL(mUrl);
                HttpURLConnection url = (HttpURLConnection) thisUrl
                        .openConnection();
                url.setConnectTimeout(5 * 1000);

                url.setRequestMethod("GET");
                url.setRequestProperty("Range", "bytes=" + currentPos + "-"
                        + mEndPos);
                url.connect();
                int code = url.getResponseCode();
                // A 206 partial response is required, except that a full 200 body is accepted when
                // reading from offset 0, because it then lines up with the file from the first
                // byte.
                if (code != 206 && !(code == 200 && currentPos == 0)) {
                    throw new IOException("responseCode:" + code);
                }
                input = url.getInputStream();
                byte[] b = new byte[DEFAULT_BUFFER_SIZE];
                out = new RandomAccessFile(mFilePath, "rw");
                // Seeking to the range offset lets other threads write their own parts of the same
                // file without overlap.
                out.seek(currentPos);

                int len = 0;
                long start = System.currentTimeMillis();
                while ((len = input.read(b)) != -1) {

                    out.write(b, 0, len);
                    currentPos += len;
                    /* 每次读取后更新数据库中的下载位置 */
                    dbHelper.updateData(mThreadId, currentPos, mUrl);

                    // 发送
                    Message msg = Message.obtain();
                    msg.obj = mUrl;
                    // Each message carries only this chunk's byte count, so the handler has to add
                    // them up to get the total downloaded.
                    msg.arg1 = len;

                    if (System.currentTimeMillis() - start > DEFAULT_REFRESH_TIME) {
                        msg.what = REFRESH_TAG;
                        start = System.currentTimeMillis();
                    } else {
                        msg.what = 1;
                    }
                    mHandler.sendMessage(msg);
                    // Cancelling breaks out here, after the current chunk is written, saved and
                    // reported, and no failure message is sent.
                    if (mIsStop)
                        break;
                }
                url.disconnect();
            }
        } catch (IOException e) {
            /* 下载失败，通知调用方 */
            Message message = Message.obtain();
            message.obj = mUrl;
            message.what = FAILED_TAG;
            mHandler.sendMessage(message);
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The flag is set on every exit path, so the thread reads as stopped once run ends.
            mIsStop = true;
        }
    };
}
