/*
 * Downloads one file per URL into a directory through one shared OkHttp client, resuming from a
 * ".tmp" file with a Range header when that file already holds bytes. download() either reports a
 * non-empty cached file, joins a task already running for the URL, or creates a DownloadTask in
 * mTaskMap and starts it. The OkHttp callback thread writes the body, updates the task's byte
 * counters and renames the temp file when done. Every outcome passes through notifySuccess,
 * notifyFailed or notifyCancelled, which stop the task, drop it from the map and post to its
 * registered callbacks on the main thread.
 */
package com.tencent.gamehelper.ui.browser;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DirManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;

/**
 * 文件下载管理器
 *
 * 功能：
 * - 缓存检查：目标文件已存在且非空时直接返回
 * - 断点续传：支持从已下载位置继续下载
 * - 多任务管理：每个URL独立任务，支持取消和回调管理
 * - 线程安全：所有回调保证在主线程执行
 *
 * 使用方式：
 * <pre>
 * // 1. 单例获取
 * FileDownloadManager manager = FileDownloadManager.getInstance();
 *
 * // 2. 下载文件（支持断点续传和进度回调）
 * String taskId = manager.download(url, dir, new FileDownloadManager.DownloadCallback() {
 *     @Override
 *     public void onProgress(int progress, long downloadedBytes, long totalBytes) {
 *     }
 *
 *     @Override
 *     public void onSuccess(@NonNull File file) {
 *         // 下载成功，处理文件
 *     }
 *
 *     @Override
 *     public void onFailed(String error) {
 *         // 下载失败
 *     }
 *
 *     @Override
 *     public void onCancelled() {
 *     }
 * });
 *
 * // 3. 检查下载状态
 * boolean isRunning = manager.isDownloading(url);
 *
 * // 4. 取消下载（会触发所有关联回调的 onCancelled）
 * manager.cancel(url);
 * </pre>
 *
 * 特性：
 * - 断点续传：自动使用临时文件（.tmp），支持Range请求
 * - 并发下载：每个URL独立任务，互不干扰
 * - 自动清理：下载成功/失败/取消后自动清理任务
 * - 主线程回调：所有UI回调保证在主线程执行
 *
 * 注意：
 * - 临时文件路径：filePath + ".tmp"
 * - 文件服务器需支持Range请求才能断点续传
 */
public class FileDownloadManager {

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile FileDownloadManager sInstance;

    /**
     * Keyed by URL; an entry lives from download() until one of the notify methods removes it, so
     * cancel, isDownloading and removeCallback only reach a task that has not yet finished.
     */
    private final ConcurrentHashMap<String, DownloadTask> mTaskMap = new ConcurrentHashMap<>();
    private final OkHttpClient mClient;
    /**
     * Every callback delivery in this class is posted through this handler, so DownloadCallback
     * methods run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 下载进度和结果回调
     */
    public interface DownloadCallback {
        /**
         * progress is a whole percentage, downloadedBytes * 100 / totalBytes; it is 0 while the
         * total is unknown.
         */
        void onProgress(int progress, long downloadedBytes, long totalBytes);
        void onSuccess(@NonNull File file);
        void onFailed(String error);
        void onCancelled();
    }

    /**
     * 单个下载任务
     */
    static class DownloadTask {
        final String mUrl;
        final String mFilePath;
        /**
         * Copy-on-write, so the main-thread loops in the notify methods iterate a snapshot while
         * download() or removeCallback change the list from other threads.
         */
        final List<DownloadCallback> mCallbacks = new CopyOnWriteArrayList<>();
        /**
         * These fields are written on the OkHttp callback thread and read by download() and
         * isDownloading on the caller's thread, hence volatile.
         */
        volatile Call mCall;
        volatile boolean mIsRunning;
        volatile long mDownloadedBytes;
        volatile long mTotalBytes;

        DownloadTask(String url, String filePath) {
            mUrl = url;
            mFilePath = filePath;
        }

        void addCallback(DownloadCallback callback) {
            // Duplicates are judged by equals, so registering the same listener twice still gives
            // one delivery per event.
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }

        void removeCallback(DownloadCallback callback) {
            mCallbacks.remove(callback);
        }

        /**
         * Only stops the HTTP call; the onCancelled delivery and map removal come later, from the
         * call's callbacks once they see isCanceled().
         */
        void cancel() {
            if (mCall != null) {
                mCall.cancel();
            }
        }
    }

    private FileDownloadManager() {
        // One client is shared by all tasks; redirects are followed so a redirected URL still
        // downloads.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .build();
    }

    public static FileDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (FileDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new FileDownloadManager();
                }
            }
        }
        return sInstance;
    }
    /**
     * Does nothing for an unknown or finished URL, and does not remove the task itself.
     */
    public void cancel(@NonNull String url) {
        DownloadTask task = mTaskMap.get(url);
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * 下载文件（支持断点续传和进度回调）
     *
     * @param url 下载地址
     * @param path 目标目录路径
     * @param callback 回调
     * @return 任务标识URL
     */
    public String download(@NonNull String url,
                           @Nullable String path,
                           @NonNull DownloadCallback callback) {
        // An empty URL fails asynchronously on the main thread, and the same empty value is
        // returned as the task id.
        if (TextUtils.isEmpty(url)) {
            mMainHandler.post(() -> callback.onFailed("下载地址为空"));
            return url;
        }
        final String dir = TextUtils.isEmpty(path) ? DirManager.miscDir() : path;
        String fileName = DataUtil.getMD5(url);
        // dir and the name are joined with no separator, so a passed path must end with one for
        // the file to land inside that directory.
        final String filePath = dir + fileName;

        File cacheFile = new File(filePath);
        // A non-empty final file counts as finished only when no task for this URL is running;
        // otherwise the call falls through and joins the running task.
        if (cacheFile.exists() && cacheFile.length() > 0) {
            DownloadTask existingTask = mTaskMap.get(url);
            if (existingTask == null || !existingTask.mIsRunning) {
                mMainHandler.post(() -> callback.onSuccess(cacheFile));
                return url;
            }
        }

        DownloadTask existingTask = mTaskMap.get(url);
        // Late callers join the running download instead of starting a second one; if the total is
        // known they get the current progress at once, e.g. 300 of 1200 bytes posts 25.
        if (existingTask != null && existingTask.mIsRunning) {
            existingTask.addCallback(callback);
            if (existingTask.mTotalBytes > 0) {
                int progress = (int) (existingTask.mDownloadedBytes * 100 / existingTask.mTotalBytes);
                mMainHandler.post(() -> callback.onProgress(progress, existingTask.mDownloadedBytes, existingTask.mTotalBytes));
            }
            return url;
        }

        DownloadTask task = new DownloadTask(url, filePath);
        task.addCallback(callback);
        mTaskMap.put(url, task);
        startDownloadTask(task);

        return url;
    }


    /**
     * 检查任务是否正在下载
     */
    public boolean isDownloading(@NonNull String url) {
        DownloadTask task = mTaskMap.get(url);
        return task != null && task.mIsRunning;
    }

    /**
     * 移除回调
     */
    public void removeCallback(@NonNull String url, @NonNull DownloadCallback callback) {
        DownloadTask task = mTaskMap.get(url);
        if (task != null) {
            task.removeCallback(callback);
        }
    }

    /**
     * 启动下载任务（支持断点续传）
     */
    private void startDownloadTask(DownloadTask task) {
        // Set before the request is enqueued so a concurrent download() for the same URL sees it
        // running and joins.
        task.mIsRunning = true;

        File tempFile = new File(task.mFilePath + ".tmp");
        // The existing temp file's size is the resume offset.
        long downloadedBytes = tempFile.exists() ? tempFile.length() : 0;

        Request.Builder requestBuilder = new Request.Builder()
                .url(task.mUrl);

        if (downloadedBytes > 0) {
            // e.g. a 1000-byte temp file asks for "bytes=1000-", the rest of the file.
            requestBuilder.addHeader("Range", "bytes=" + downloadedBytes + "-");
        }

        task.mDownloadedBytes = downloadedBytes;
        final long startBytes = downloadedBytes;
        task.mCall = mClient.newCall(requestBuilder.build());

        task.mCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Cancelling the call surfaces here as a failure, so isCanceled() decides which
                // notification is sent.
                if (call.isCanceled()) {
                    notifyCancelled(task);
                } else {
                    notifyFailed(task, "网络错误: " + e.getMessage());
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (call.isCanceled()) {
                    response.close();
                    notifyCancelled(task);
                    return;
                }

                boolean isPartialContent = response.code() == 206;
                // The server ignored the Range request and sent the whole file, so the partial
                // temp file is discarded and counting restarts at zero.
                if (!isPartialContent && startBytes > 0) {
                    File oldTempFile = new File(task.mFilePath + ".tmp");
                    if (oldTempFile.exists()) {
                        oldTempFile.delete();
                    }
                    task.mDownloadedBytes = 0;
                }

                // Only 200 and 206 are accepted; any other status fails the task.
                if (response.code() != 200 && response.code() != 206) {
                    response.close();
                    notifyFailed(task, "HTTP " + response.code());
                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    notifyFailed(task, "响应体为空");
                    return;
                }

                long contentLength = body.contentLength();
                if (isPartialContent) {
                    // A 206 body holds only the remaining bytes, so the offset is added back to
                    // get the full size, e.g. 4000 remaining + 1000 already saved = 5000.
                    contentLength += startBytes > 0 ? startBytes : task.mDownloadedBytes;
                }
                task.mTotalBytes = contentLength;

                File targetFile = new File(task.mFilePath + ".tmp");
                File parentDir = targetFile.getParentFile();
                if (parentDir != null && !parentDir.exists()) {
                    // Creates the target directory if it is missing so RandomAccessFile can create
                    // the temp file.
                    parentDir.mkdirs();
                }

                RandomAccessFile raf = null;
                BufferedSource source = null;
                try {
                    raf = new RandomAccessFile(targetFile, "rw");
                    // Resumed writes append at the offset; a full response truncates the temp file
                    // and restarts the count.
                    if (isPartialContent && startBytes > 0) {
                        raf.seek(startBytes);
                    } else {
                        raf.setLength(0);
                        task.mDownloadedBytes = 0;
                    }
                    source = body.source();

                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    long lastProgressTime = 0;

                    while ((bytesRead = source.read(buffer, 0, buffer.length)) != -1) {
                        // Cancellation is checked between reads so a cancelled download stops
                        // writing promptly.
                        if (call.isCanceled()) {
                            notifyCancelled(task);
                            return;
                        }

                        raf.write(buffer, 0, bytesRead);
                        task.mDownloadedBytes += bytesRead;

                        long currentTime = System.currentTimeMillis();
                        // Progress is posted at most once every 200 ms, plus once when the byte
                        // count reaches the total, so the final 100% is not skipped.
                        if (currentTime - lastProgressTime >= 200 || task.mDownloadedBytes >= task.mTotalBytes) {
                            int progress = task.mTotalBytes > 0
                                ? (int) (task.mDownloadedBytes * 100 / task.mTotalBytes)
                                : 0;
                            // Copied into locals so the posted runnable reports the values of this
                            // moment, not later ones.
                            long downloaded = task.mDownloadedBytes;
                            long total = task.mTotalBytes;
                            mMainHandler.post(() -> {
                                for (DownloadCallback callback : task.mCallbacks) {
                                    callback.onProgress(progress, downloaded, total);
                                }
                            });
                            lastProgressTime = currentTime;
                        }
                    }

                    // Closed before renaming so the written bytes are flushed to the temp file.
                    raf.close();

                    File finalFile = new File(task.mFilePath);
                    // An older final file is deleted first because renameTo may fail when the
                    // destination exists.
                    if (finalFile.exists()) {
                        finalFile.delete();
                    }
                    if (targetFile.renameTo(finalFile)) {
                        notifySuccess(task, finalFile);
                    } else {
                        notifyFailed(task, "文件重命名失败");
                    }
                } catch (IOException e) {
                    // A read interrupted by cancel() throws here, so it is reported as a cancel
                    // rather than an IO error.
                    if (call.isCanceled()) {
                        notifyCancelled(task);
                    } else {
                        notifyFailed(task, "IO错误: " + e.getMessage());
                    }
                } finally {
                    if (raf != null) {
                        try {
                            raf.close();
                        } catch (IOException e) {
                        }
                    }
                    // Closing the source also closes the body; the body is closed directly only
                    // when no source was opened.
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException e) {
                        }
                    } else {
                        body.close();
                    }
                }
            }
        });
    }

    private void notifySuccess(DownloadTask task, File file) {
        // State is cleared on the worker thread before posting, so a download() call arriving now
        // starts a new task instead of joining this one.
        task.mIsRunning = false;
        mTaskMap.remove(task.mUrl);
        mMainHandler.post(() -> {
            for (DownloadCallback callback : task.mCallbacks) {
                callback.onSuccess(file);
            }
            // Cleared after delivery so the finished task keeps no listeners.
            task.mCallbacks.clear();
        });
    }

    private void notifyFailed(DownloadTask task, String error) {
        task.mIsRunning = false;
        mTaskMap.remove(task.mUrl);
        mMainHandler.post(() -> {
            for (DownloadCallback callback : task.mCallbacks) {
                callback.onFailed(error);
            }
            task.mCallbacks.clear();
        });
    }

    private void notifyCancelled(DownloadTask task) {
        task.mIsRunning = false;
        mTaskMap.remove(task.mUrl);
        mMainHandler.post(() -> {
            for (DownloadCallback callback : task.mCallbacks) {
                callback.onCancelled();
            }
            task.mCallbacks.clear();
        });
    }
}
