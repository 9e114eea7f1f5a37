/*
 * Extends Universal Image Loader's downloader so each resource it fetches is also saved in the
 * local cache folder and, when an MD5 is given as the extra argument, checked against it. Every
 * processImage call queued here runs on one single-thread executor, so cache writes happen one at
 * a time. File and asset requests wait for that work and return a stream over the cached copy.
 * Network requests are only queued and return null at once, so they act as a prefetch.
 */
package com.tencent.tga.apngplayer.resDown;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;

public class ResDownlodaer extends BaseImageDownloader {
    private static final int BUFFER_SIZE = 1024 * 32; // 32 Kb
    /**
     * Created lazily by getResDownlodaer; once it exists, later calls ignore their context
     * argument.
     */
    public static ResDownlodaer mInstance;
    private Context mContext;
    private ExecutorService mExecutor;


    public static ResDownlodaer getResDownlodaer(Context context){
        if (mInstance == null) {
            mInstance = new ResDownlodaer(context);
        }
        return mInstance;
    }



    private ResDownlodaer(Context context) {
        super(context);
        this.mContext = context;
        mExecutor = Executors.newSingleThreadExecutor();
    }



    @Override
    public InputStream getStreamFromFile(final String imageUri, final Object extra) throws IOException {
        // The source stream is opened on the calling thread, and the executor only copies and
        // checks it. String.valueOf turns a null extra into the text "null". Any failure in the
        // task is swallowed and yields null.
        final InputStream imageStream = super.getStreamFromFile(imageUri, extra);
        Future<InputStream> future = mExecutor.submit(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                return processImage(imageUri, imageStream, String.valueOf(extra));
            }
        });
        InputStream processImage = null;
        try {
            processImage = future.get();
        } catch (Exception e) {
        }
        return processImage;
    }

    @Override
    public InputStream getStreamFromAssets(final String imageUri, final Object extra) throws IOException {
        final InputStream imageStream = super.getStreamFromAssets(imageUri, extra);
        Future<InputStream> future = mExecutor.submit(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                return processImage(imageUri, imageStream, String.valueOf(extra));
            }
        });
        InputStream processImage = null;
        try {
            processImage = future.get();
        } catch (Exception e) {
        }
        return processImage;
    }

    @Override
    public InputStream getStreamFromNetwork(final String resURL, final Object md5) throws IOException {
        mExecutor.submit(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                InputStream imageStream = ResDownlodaer.super.getStreamFromNetwork(resURL, null);
                imageStream = processImage(resURL, imageStream, String.valueOf(md5));
                if (imageStream != null) {
                    imageStream.close();
                }
                return null;
            }
        });
        return null;
    }

    /**
     * Does the same fetch and caching synchronously on the calling thread, bypassing the executor.
     * Returns null if the fetch failed.
     */
    public InputStream getStreamFromNetwork2(String resURL, Object md5) {
        InputStream imageStream = null;
        try {
            imageStream = super.getStreamFromNetwork(resURL, null);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (imageStream != null) {
            imageStream = processImage(resURL, imageStream, String.valueOf(md5));
        }
        return imageStream;
    }


    /**
     * Same naming rule as ResAssistUtil.getLocalURL.
     */
    public static String getFileName(String resURL) {
        String localURL = "";
        try {
            if (resURL.endsWith(".mp4")) {
                localURL = String.format("%s.mp4", ResAssistUtil.md5(resURL));
            } else {
                localURL = String.format("%s.png", ResAssistUtil.md5(resURL));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return localURL;
    }


    /**
     * Uses the inherited context field rather than mContext. The comparison is case-sensitive
     * against the lowercase hex from getFileMD5, so md5 must be lowercase to match; on a mismatch
     * the cached file is deleted.
     */
    public void checkMd5(String resURL, String md5) throws Exception {
        String localURL = getFileName(resURL);
        File file = new File(ResAssistUtil.getWorkingDir(context).getPath(), localURL);
        if (file.exists()) {
            String fileMD5 = ResAssistUtil.getFileMD5(file);
            if (!TextUtils.equals(fileMD5, md5)) {
                file.delete();
                Log.e("ResDownlodaer", resURL + " resURL md5 is err " + md5 + "  " + fileMD5);
            }
        }
    }

    public InputStream processImage(String resURL, InputStream imageStream, String md5) {
        if (resURL != null && imageStream != null) {
            // Trims the cache to MAX_SIZE before anything new is added.
            ResAssistUtil.checkCahceSize(ResAssistUtil.getWorkingDir(mContext), 0);
            try {
                File targetFile = ResAssistUtil.getCopiedFile(mContext, resURL);
                // When there is no working directory, or the file is already cached, the original
                // stream is returned unchanged and unclosed.
                if (targetFile == null || targetFile.exists()) {
                    return imageStream;
                }
                InputStream sourceStream = imageStream;
                try {
                    try {
                        FileUtils.copyURLToFile(new URL(resURL), targetFile);
                    } catch (MalformedURLException e) {
                        FileUtils.copyInputStreamToFile(imageStream, targetFile);
                    }
                    FileInputStream fileInputStream = new FileInputStream(targetFile);
                    // The caller receives a buffered stream over the cached copy, with available()
                    // supplying the length.
                    imageStream = new ContentLengthInputStream(new BufferedInputStream(fileInputStream, BUFFER_SIZE), fileInputStream.available());
                    try {
                        if (!TextUtils.isEmpty(md5)) { // md5  是我要找的 ，判断 下载的文件的md5 是否一样
                            checkMd5(resURL, md5);
                        } else {
                            Log.e("ResDownlodaer", resURL + " resURL md5 is null " + md5 + "  " + resURL);
                        }

                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        targetFile.delete();
                    } finally {
                        // If the file is gone at this point, the MD5 did not match or the check
                        // threw, so the open stream is closed and null is returned.
                        if (fileInputStream != null && !targetFile.exists()) {
                            try {
                                fileInputStream.close();
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            imageStream = null;
                        }
                    }
                } catch (Exception e) {
                    // The copy or open failed, so any partial file is removed and a later call
                    // will not treat it as cached.
                    ThrowableExtension.printStackTrace(e);
                    targetFile.delete();
                    imageStream = null;
                } finally {
                    // Once a copy has been attempted, the source stream is always closed; the
                    // caller only ever gets the cached file's stream.
                    if (sourceStream != null) {
                        try {
                            sourceStream.close();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return imageStream;
        }
        return null;
    }
}
