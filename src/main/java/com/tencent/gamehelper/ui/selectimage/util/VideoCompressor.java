/*
 * Compresses video files one at a time with TXVideoEditer, reporting progress and results on the
 * main thread. compressVideo queues a CompressTask under mLock and, when idle, processNextTask
 * moves it to mCurrentTask and posts executeCompressTask to a private HandlerThread. That method
 * reads the source's size and bitrate, has calculateOptimalConfig pick a resolution and bitrate or
 * skip encoding, and starts the encode, whose listener releases the editer and posts the next
 * task. The cancel methods and destroy stop queued and running work through the same lock-guarded
 * state.
 */
package com.tencent.gamehelper.ui.selectimage.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.tlog.b;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 视频压缩工具类
 * 基于腾讯云短视频 SDK 实现视频压缩
 * <p>
 * 异步编码队列：
 * - 使用独立工作线程执行压缩
 * - 通过回调通知结果
 * - 单任务队列，保证串行执行
 */
public class VideoCompressor {

    private static final String TAG = "VideoCompressor";

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built object; destroy
     * resets it so the next getInstance creates a new compressor and worker thread.
     */
    private static volatile VideoCompressor sInstance;
    /**
     * Pending tasks in FIFO order; the running task has already been polled out into mCurrentTask,
     * so cancel paths check both places.
     */
    private final ConcurrentLinkedQueue<CompressTask> mTaskQueue = new ConcurrentLinkedQueue<>();
    /**
     * Guards mCurrentTask, mCurrentEditer, mIsProcessing and the worker fields, touched from
     * caller threads, the worker and the editer listener; it is reentrant, so releaseEditer and
     * processNextTask run fine while it is held.
     */
    private final Object mLock = new Object();
    private final Handler mMainHandler;
    private HandlerThread mWorkerThread;
    private Handler mWorkerHandler;
    /**
     * True from when processNextTask hands out a task until it finds the queue empty or a cancel
     * resets it; compressVideo starts processing only while it is false.
     */
    private volatile boolean mIsProcessing = false;
    /**
     * Cleared as soon as the task completes, fails, is skipped or cancelled, so a later cancelTask
     * for the same path no longer matches it.
     */
    private CompressTask mCurrentTask;
    /**
     * Non-null only between creation in executeCompressTask and releaseEditer; cancel paths use it
     * to stop an encode already started.
     */
    private TXVideoEditer mCurrentEditer;

    /**
     * 最小压缩阈值（1MB），小于此大小的视频不压缩
     */
    private static final long COMPRESS_THRESHOLD = 1 * 1024 * 1024;

    /**
     * 压缩质量等级
     * - LOW: 强力压缩，体积较小
     * - MEDIUM: 适度压缩，画质与体积折中
     * - HIGHEST: 保持分辨率等级，仅轻度降低码率
     */
    public enum Quality {
        LOW(0),
        MEDIUM(1),
        HIGHEST(2);

        private final int value;

        Quality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 压缩配置（内部使用）
     */
    private static class CompressConfig {
        /**
         * Holds one of the TXVideoEditConstants.VIDEO_COMPRESSED_* values passed to generateVideo;
         * bitrate below is in kbps like the constants.
         */
        int resolution;
        int bitrate;
        /**
         * When true, resolution and bitrate stay unset and the input file is reported as the
         * result without encoding.
         */
        boolean skipCompress;
    }

    /**
     * Every method is invoked through mMainHandler; onSuccess receives the output path, or the
     * input path itself when compression was skipped.
     */
    public interface CompressCallback {
        void onProgress(int percent);

        void onSuccess(String outputPath);

        void onError(Exception e);
    }

    private static class CompressTask {
        Context context;
        String inputPath;
        String outputPath;
        Quality quality;
        CompressCallback callback;
        /**
         * Volatile because cancel paths set it under mLock on the caller's thread while the worker
         * and the editer listener read it without the lock.
         */
        volatile boolean cancelled;
        /**
         * Last percent sent to onProgress; a report must exceed it, so percents only rise and 0 is
         * never sent.
         */
        int progress;

        CompressTask(Context context, String inputPath, String outputPath, Quality quality, CompressCallback callback) {
            // Keeps the application context so a queued task holds no short-lived context; a null
            // context throws here, before anything is queued.
            this.context = context.getApplicationContext();
            this.inputPath = inputPath;
            this.outputPath = outputPath;
            // A null quality falls back to MEDIUM, so the switch in getDefaultBitrate never sees
            // null.
            this.quality = (quality != null) ? quality : Quality.MEDIUM;
            this.callback = callback;
            this.cancelled = false;
        }
    }

    // 各分辨率默认码率配置 (kbps)
    private static final int LOW_BITRATE_360P = 400;
    private static final int LOW_BITRATE_480P = 500;
    private static final int LOW_DEFAULT_BITRATE = 450;
    /**
     * MIN and MAX bound the final target: LOW and MEDIUM are clamped in calculateOptimalConfig,
     * HIGHEST in calculateHighestQualityConfig.
     */
    private static final int LOW_MIN_BITRATE = 300;
    private static final int LOW_MAX_BITRATE = 600;
    private static final int MEDIUM_BITRATE_480P = 800;
    private static final int MEDIUM_BITRATE_540P = 1000;
    private static final int MEDIUM_BITRATE_720P = 1500;
    private static final int MEDIUM_DEFAULT_BITRATE = 1200;
    private static final int MEDIUM_MIN_BITRATE = 600;
    private static final int MEDIUM_MAX_BITRATE = 2000;
    private static final int HIGHEST_BITRATE_720P = 2000;
    private static final int HIGHEST_BITRATE_1080P = 3500;
    private static final int HIGHEST_DEFAULT_BITRATE = 2500;
    private static final int HIGHEST_MIN_BITRATE = 1500;
    private static final int HIGHEST_MAX_BITRATE = 5000;

    private VideoCompressor() {
        mMainHandler = new Handler(Looper.getMainLooper());
        initWorkerThread();
    }

    /**
     * Double-checked locking: the outer check skips synchronization once the instance exists, the
     * inner one keeps two racing threads from both constructing it.
     */
    public static VideoCompressor getInstance() {
        if (sInstance == null) {
            synchronized (VideoCompressor.class) {
                if (sInstance == null) {
                    sInstance = new VideoCompressor();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化工作线程
     */
    private void initWorkerThread() {
        // Also called from compressVideo under mLock, so an instance whose thread destroy has
        // cleared gets a fresh thread and handler.
        if (mWorkerThread == null) {
            mWorkerThread = new HandlerThread("VideoCompressor");
            mWorkerThread.start();
            mWorkerHandler = new Handler(mWorkerThread.getLooper());
        }
    }

    /**
     * 判断文件是否需要压缩（大于1MB才压缩）
     */
    public static boolean needCompress(String filePath) {
        // Empty paths and missing files return false; the size test is strict, so exactly
        // 1,048,576 bytes is not compressed while 1,048,577 bytes is.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        if (!FileUtil.isFileExist(filePath)) {
            return false;
        }
        long fileSize = FileUtil.getFileLength(filePath);
        return fileSize > COMPRESS_THRESHOLD;
    }

    /**
     * 生成压缩文件输出路径
     */
    public static String generateCompressPath(String originalPath) {
        if (TextUtils.isEmpty(originalPath)) {
            return null;
        }
        File file = new File(originalPath);
        String fileName = file.getName();
        String compressDir = DirManager.videoCompressDirectory();
        // For a.mp4 this yields compress_<millis>_a.mp4, so repeated compressions of one file get
        // distinct names unless they fall in the same millisecond.
        String compressFileName = "compress_" + System.currentTimeMillis() + "_" + fileName;
        // 使用 File 构造器拼接路径
        File outFile = new File(compressDir, compressFileName);
        String outputPath = outFile.getAbsolutePath();
        // 确保父目录存在
        File parentDir = new File(compressDir);
        // Creates the output directory as a side effect of computing the path; the mkdirs result
        // is not checked.
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return outputPath;
    }

    /**
     * 压缩产物清理
     *
     * 清理策略：
     * 1. 遍历 DirManager.videoCompressDirectory() 下所有文件
     * 2. 删除最后修改时间超过 48 小时的文件
     */
    public static void cleanStaleVideoCompressFiles() {
        File compressDir = new File(DirManager.videoCompressDirectory());
        if (!compressDir.exists() || !compressDir.isDirectory()) {
            return;
        }
        long now = System.currentTimeMillis();
        // 48 × 60 × 60 × 1000 = 172,800,000 ms; a file last modified 49 hours ago is deleted, one
        // from 47 hours ago is kept.
        final long STALE_THRESHOLD_MS = 48L * 60 * 60 * 1000; // 48 小时
        File[] files = compressDir.listFiles();
        if (files == null) {
            return;
        }

        int deletedCount = 0;
        for (File file : files) {
            // File.lastModified returns 0 when the time cannot be read, which makes such a file
            // count as stale.
            long lastModified = file.lastModified();
            if (now - lastModified > STALE_THRESHOLD_MS) {
                if (file.delete()) {
                    deletedCount++;
                    b.a(TAG, "cleanStaleVideoCompressFiles: deleted " + file.getName());
                }
            }
        }
        if (deletedCount > 0) {
            b.j(TAG, "cleanStaleVideoCompressFiles: total deleted " + deletedCount + " stale file(s)");
        }
    }

    /**
     * 执行压缩任务（在工作线程中运行）
     *
     * 1. 读取视频信息并计算压缩配置
     * 2. 无需压缩时直接返回原文件
     * 3. 否则创建编辑器并开始压缩
     */
    @SuppressLint("DefaultLocale")
    private void executeCompressTask(final CompressTask task) {
        // Runs on the worker thread; startTime is captured here so both the listener and the catch
        // block can log total cost.
        long startTime = System.currentTimeMillis();
        try {
            // 1. 先通过 TXVideoInfoReader 读取原始码率，探测输入状态
            TXVideoEditConstants.TXVideoInfo videoInfo = TXVideoInfoReader.getInstance(task.context)
                    .getVideoFileInfo(task.inputPath);
            long inputSize = FileUtil.getFileLength(task.inputPath);

            // Returns with no callback and no postNextTask because the canceller already posted
            // onError and either started the next task or emptied the queue.
            if (task.cancelled) {
                b.j(TAG, "Task cancelled during IO, aborting.");
                return;
            }

            // 2. 智能计算压缩配置
            final CompressConfig config = calculateOptimalConfig(videoInfo, task.quality);

            // 3. 无需压缩时直接完成，回调原始路径
            if (config.skipCompress) {
                b.j(TAG, "Skip compression (quality=" + task.quality + ")");
                final CompressTask taskRef = task;
                synchronized (mLock) {
                    mCurrentTask = null;
                }
                if (task.callback != null) {
                    // The caller receives inputPath, not outputPath; nothing is written to
                    // outputPath in this case.
                    mMainHandler.post(() -> taskRef.callback.onSuccess(taskRef.inputPath));
                }
                // 执行下一个任务 (由于不再创建 editer，无需释放)
                postNextTask();
                return;
            }

            b.j(TAG, String.format(
                    "Compressing video: quality=%s, inputSize=%dKB, originalBitrate=%dkbps -> targetBitrate=%dkbps, resolution=%d",
                    task.quality, inputSize / 1024,
                    videoInfo != null ? videoInfo.bitrate : 0, config.bitrate, config.resolution));

            // 在锁内创建压缩器，并记录为当前编辑器
            final TXVideoEditer editer;
            // Rechecking cancelled and publishing mCurrentEditer inside one lock means a
            // concurrent cancel either ran first and is seen here, or runs later and finds the
            // editer to cancel.
            synchronized (mLock) {
                if (task.cancelled) {
                    return;
                }
                editer = new TXVideoEditer(task.context);
                mCurrentEditer = editer;
            }

            editer.setVideoPath(task.inputPath);
            editer.setVideoBitrate(config.bitrate);
            task.progress = 0;

            // 设置进度和完成回调
            editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
                // Results for a cancelled task are dropped, since cancellation already posted
                // onError, released the editer and moved the queue on.
                @Override
                @SuppressLint("DefaultLocale")
                public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                    // 任务已被取消时忽略结果
                    if (task.cancelled) {
                        return;
                    }
                    long costTime = System.currentTimeMillis() - startTime;
                    // Cleared before the result is posted so a cancelTask issued afterwards no
                    // longer treats this finished task as running.
                    synchronized (mLock) {
                        mCurrentTask = null;
                    }
                    if (result.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
                        long outputSize = FileUtil.isFileExist(task.outputPath)
                                ? FileUtil.getFileLength(task.outputPath)
                                : 0;
                        // Output as a percentage of input, e.g. 10,240 KB in and 2,560 KB out logs
                        // 25.0%; a zero input size logs 0 instead of dividing by zero.
                        float ratio = inputSize > 0 ? (float) outputSize / inputSize * 100 : 0;
                        b.j(TAG, String.format(
                                "Video compression success: quality=%s, cost=%dms, input=%dKB, output=%dKB, ratio=%.1f%%",
                                task.quality, costTime, inputSize / 1024, outputSize / 1024, ratio));
                        if (task.callback != null) {
                            mMainHandler.post(() -> task.callback.onSuccess(task.outputPath));
                        }
                    } else {
                        b.d(TAG, String.format(
                                "Video compression failed: cost=%dms, retCode=%d, msg=%s",
                                costTime, result.retCode, result.descMsg));
                        // Removes any partial output so a failed encode leaves nothing at
                        // outputPath.
                        FileUtil.deleteFile(task.outputPath);
                        if (task.callback != null) {
                            mMainHandler.post(() -> task.callback.onError(
                                    new Exception("\u538b\u7f29\u5931\u8d25: " + result.descMsg)));
                        }
                    }
                    // 释放编辑器并执行下一个任务
                    releaseEditer();
                    // releaseEditer runs first so mCurrentEditer is null before the next task
                    // assigns its own; processNextTask is posted, so it runs after this listener
                    // returns.
                    postNextTask();
                }

                @Override
                public void onGenerateProgress(float progress) {
                    if (task.cancelled) {
                        return;
                    }
                    if (task.callback != null) {
                        // Converts the 0–1 fraction to a percentage and clamps it, e.g. 0.437
                        // becomes 43, while values outside 0–1 give 0 or 100.
                        int percent = Math.max(0, Math.min(100, (int) (progress * 100)));
                        // Only a strictly higher percent is posted, so repeated reports of 43
                        // cause one main-thread post.
                        if (percent > task.progress) {
                            task.progress = percent;
                            mMainHandler.post(() -> task.callback.onProgress(percent));
                        }
                    }
                }
            });

            // 4. 提交编码（使用之前已创建的局部引用）
            final Object lock = mLock;
            // Last cancellation check right before encoding; if a cancel arrived while the
            // listener was being set, the editer is released instead of started.
            synchronized (lock) {
                if (task.cancelled) {
                    releaseEditer();
                    return;
                }
                // Starts encoding to outputPath; the result returns through the listener above,
                // which advances the queue on the normal path.
                editer.generateVideo(config.resolution, task.outputPath);
            }
        } catch (Exception e) {
            // Any exception gets the same cleanup as a failed encode, including advancing the
            // queue, so one bad file does not stall later tasks.
            long costTime = System.currentTimeMillis() - startTime;
            b.e(TAG, String.format("compressVideo error, cost=%dms, path=%s", costTime, task.inputPath), e);
            FileUtil.deleteFile(task.outputPath);
            synchronized (mLock) {
                mCurrentTask = null;
            }
            if (task.callback != null) {
                mMainHandler.post(() -> task.callback.onError(e));
            }
            releaseEditer();
            postNextTask();
        }
    }

    /**
     * 处理队列中的下一个任务
     */
    private void processNextTask() {
        synchronized (mLock) {
            CompressTask task = mTaskQueue.poll();
            if (task == null) {
                // Empty queue marks the compressor idle, so the next compressVideo call restarts
                // processing.
                mIsProcessing = false;
                mCurrentTask = null;
                b.a(TAG, "Queue empty, processing stopped");
                return;
            }
            mIsProcessing = true;
            mCurrentTask = task;
            b.a(TAG, "Processing task, remaining=" + mTaskQueue.size());
            CompressTask targetTask = task;
            // Posted rather than run inline, so a caller thread coming from compressVideo or
            // cancelTask does no encoding work itself.
            mWorkerHandler.post(() -> executeCompressTask(targetTask));
        }
    }

    /**
     * 释放编辑器资源
     */
    private void releaseEditer() {
        // Detaches the listener before release so a late callback cannot reach the task; a second
        // call is a no-op once mCurrentEditer is null.
        synchronized (mLock) {
            if (mCurrentEditer != null) {
                mCurrentEditer.setVideoGenerateListener(null);
                mCurrentEditer.release();
                mCurrentEditer = null;
            }
        }
    }

    /**
     * Posts processNextTask unless destroy has released the worker handler.
     */
    private void postNextTask() {
        // Checking and posting under mLock keeps destroy from clearing mWorkerHandler between the
        // check and the post.
        synchronized (mLock) {
            if (mWorkerHandler != null) {
                mWorkerHandler.post(this::processNextTask);
            }
        }
    }

    // ============ 核心算法：动态码率评估与分辨率选择 ============

    /**
     * 智能计算压缩配置（码率和分辨率）
     * 1. HIGHEST 单独处理：保持分辨率等级，轻度降低码率
     * 2. 其他等级：原始码率已经很低的直接跳过压缩
     * 3. 压缩后码率不得高于原始码率，否则跳过压缩
     *
     * @param videoInfo 原始视频信息（可为null）
     * @param quality   用户选择的压缩质量等级
     * @return CompressConfig 压缩配置
     */
    private static CompressConfig calculateOptimalConfig(TXVideoEditConstants.TXVideoInfo videoInfo, Quality quality) {
        // MEDIUM example: 1920x1080 at 6000 kbps passes the 1000 kbps threshold, gets 540P, 6000 ×
        // 0.25 = 1500 is capped by the 540P base to 1000, and the [600, 2000] clamp keeps 1000.
        CompressConfig config = new CompressConfig();
        // Without video info nothing is skipped: LOW uses 480P at 450 kbps, MEDIUM 720P at 1200
        // kbps, HIGHEST 1080P at 2500 kbps.
        if (videoInfo == null) {
            config.bitrate = getDefaultBitrate(quality);
            config.resolution = getDefaultResolution(quality);
            config.skipCompress = false;
            return config;
        }

        int originalBitrate = videoInfo.bitrate;
        // The longer side is used, so portrait 1080x1920 and landscape 1920x1080 both give 1920.
        int maxSide = Math.max(videoInfo.width, videoInfo.height);

        // ==================== HIGHEST：进行智能码率限制 ====================
        //  策略：原始码率的 90%，封顶到 HIGHEST_MAX_BITRATE，保底不低于 HIGHEST_MIN_BITRATE（但不高于原始码率的 90%）
        if (quality == Quality.HIGHEST) {
            return calculateHighestQualityConfig(videoInfo, originalBitrate, maxSide);
        }

        // ==================== 非 HIGHEST：先判断原始码率是否已经足够低 ====================
        int minTargetBitrate = quality == Quality.LOW ? 500 : 1000;
        // An unknown bitrate (0 or negative) never triggers this skip; MEDIUM at 800 kbps is
        // skipped, at 1000 kbps it is compressed.
        if (originalBitrate > 0 && originalBitrate < minTargetBitrate) {
            b.j(TAG, "Original bitrate ("
                    + originalBitrate + "kbps) is already low for " + quality + ", skip compression");
            config.skipCompress = true;
            return config;
        }

        // 精细化分辨率匹配
        config.resolution = calculateResolution(maxSide, quality);

        // 动态码率计算：阶梯缩减 + 基础码率封顶
        config.bitrate = calculateBitrate(originalBitrate, config.resolution, quality);

        // 关键检查：如果计算出的目标码率已经 >= 原始码率，直接跳过压缩
        if (originalBitrate > 0 && config.bitrate >= originalBitrate) {
            b.j(TAG, "Target bitrate (" + config.bitrate + ") >= original (" + originalBitrate + "), skip compression");
            config.skipCompress = true;
            return config;
        }

        // 将码率钳位到对应等级的 [最小, 最大] 范围
        int minBitrate = quality == Quality.LOW ? LOW_MIN_BITRATE : MEDIUM_MIN_BITRATE;
        int maxBitrate = quality == Quality.LOW ? LOW_MAX_BITRATE : MEDIUM_MAX_BITRATE;
        // Clamping can raise a low target: LOW at 550 kbps on a 1280-pixel video gets 360P, 550 ×
        // 0.35 = 192, lifted to 300; because known bitrates under 500 or 1000 were skipped above,
        // the minimum stays below the original.
        config.bitrate = Math.max(minBitrate, Math.min(config.bitrate, maxBitrate));

        config.skipCompress = false;
        return config;
    }

    /**
     * HIGHEST 等级的特殊处理
     * <p>
     * 策略：
     * 1. 按原始最大边长选择对应的分辨率等级
     * 2. 码率做轻度下调：原始码率 * 0.9
     * 3. 码率范围： [HIGHEST_MIN_BITRATE, HIGHEST_MAX_BITRATE]，且不高于原始码率 * 0.9
     * 4. 原始码率未知时使用 HIGHEST_DEFAULT_BITRATE
     */
    private static CompressConfig calculateHighestQualityConfig(TXVideoEditConstants.TXVideoInfo videoInfo, int originalBitrate, int maxSide) {
        // HIGHEST never skips and keeps the source's resolution class: 3840x2160 at 20000 kbps
        // gives 1080P with 18000 capped to 5000, while 1280x720 at 1200 kbps gives 720P and 1080
        // kbps.
        CompressConfig config = new CompressConfig();
        // 按原始最大边长选择分辨率等级
        if (maxSide >= 1080) {
            config.resolution = TXVideoEditConstants.VIDEO_COMPRESSED_1080P;
        } else if (maxSide >= 720) {
            config.resolution = TXVideoEditConstants.VIDEO_COMPRESSED_720P;
        } else if (maxSide >= 480) {
            config.resolution = TXVideoEditConstants.VIDEO_COMPRESSED_480P;
        } else {
            // 小于480p的使用 360P
            config.resolution = TXVideoEditConstants.VIDEO_COMPRESSED_360P;
        }

        if (originalBitrate > 0) {
            // 码率轻降：原始码率 * 0.9
            // 再钳位到 [HIGHEST_MIN_BITRATE, HIGHEST_MAX_BITRATE]，且不高于原始码率 * 0.9
            config.bitrate = (int) (originalBitrate * 0.9f);
            config.bitrate = Math.max(HIGHEST_MIN_BITRATE, Math.min(config.bitrate, HIGHEST_MAX_BITRATE));
            // This second cap overrides the 1500 minimum whenever 90% of the original is lower, so
            // the target never exceeds 90% of the source bitrate.
            config.bitrate = Math.min(config.bitrate, (int) (originalBitrate * 0.9f));
        } else {
            config.bitrate = HIGHEST_DEFAULT_BITRATE;
        }

        config.skipCompress = false;
        return config;
    }

    /**
     * 精细化计算分辨率
     *
     * @param maxSide 原始最大边长
     * @param quality 压缩质量等级
     * @return TXVideoEditConstants 分辨率常量
     */
    private static int calculateResolution(int maxSide, Quality quality) {
        // Thresholds are inclusive: LOW turns 1920 into 360P and only 2160 or more into 480P;
        // MEDIUM maps both 1080 and 720 to 540P, 540 to 480P, and anything smaller, including a
        // size of 0, to 360P.
        if (quality == Quality.LOW) {
            // LOW：降到低分辨率
            if (maxSide >= 2160) {
                return TXVideoEditConstants.VIDEO_COMPRESSED_480P; // 2160 及以上 → 480P
            }
            return TXVideoEditConstants.VIDEO_COMPRESSED_360P; // 其他 → 360P
        } else {
            // MEDIUM：适度降低分辨率
            if (maxSide >= 2160) {
                return TXVideoEditConstants.VIDEO_COMPRESSED_720P;  // 4K → 720P
            }
            if (maxSide >= 1080) {
                return TXVideoEditConstants.VIDEO_COMPRESSED_540P;  // 1080P → 540P
            }
            if (maxSide >= 720) {
                return TXVideoEditConstants.VIDEO_COMPRESSED_540P;  // 720P → 540P
            }
            if (maxSide >= 540) {
                return TXVideoEditConstants.VIDEO_COMPRESSED_480P;  // 540P → 480P
            }
            return TXVideoEditConstants.VIDEO_COMPRESSED_360P;    // 通用低分辨率
        }
    }

    /**
     * 动态评估并计算压缩后码率
     *
     * @param originalBitrate 原始码率（kbps）
     * @param resolution      目标分辨率
     * @param quality         压缩质量等级
     * @return 推荐的目标码率（kbps）
     */
    private static int calculateBitrate(int originalBitrate, int resolution, Quality quality) {
        // Takes the smaller of the ratio-scaled original and the per-resolution base; with no
        // known original the base alone is returned, e.g. MEDIUM at 540P gives 1000.
        int baseBitrate = getBaseBitrate(resolution, quality);

        if (originalBitrate <= 0) {
            return baseBitrate;
        }

        // 精细化的码率缩减比例（阶梯更细，避免跳档过大）
        float compressRatio = getCompressRatio(originalBitrate, quality);
        int compressedBitrate = (int) (originalBitrate * compressRatio);

        // 压缩后码率不得高于标准阶梯码率，保障输出合理
        return Math.min(compressedBitrate, baseBitrate);
    }

    /**
     * 获取精细化的压缩比例（根据原始码率分阶梯）
     * 不同质量等级采用不同的压缩体系
     */
    private static float getCompressRatio(int originalBitrate, Quality quality) {
        // Thresholds are strict: LOW at exactly 3000 kbps takes 0.25, giving 750, and MEDIUM at
        // exactly 2000 takes 0.7, giving 1400, before the base cap.
        if (quality == Quality.LOW) {
            // LOW 压缩体系：强力压缩，追求最小体积
            if (originalBitrate > 5000) return 0.15f;   // 极高码率 → 保留 15%
            if (originalBitrate > 3000) return 0.2f;     // 超高码率 → 保留 20%
            if (originalBitrate > 1500) return 0.25f;    // 高码率 → 保留 25%
            return 0.35f;                                 // 中低码率 → 保留 35%
        } else if (quality == Quality.HIGHEST) {
            // HIGHEST：保留 90%
            return 0.9f;
        } else {
            // MEDIUM 压缩体系：适度压缩，平衡体积与画质
            if (originalBitrate > 8000) return 0.18f;    // 极高码率 → 保留 18%
            if (originalBitrate > 5000) return 0.25f;    // 超高码率 → 保留 25%
            if (originalBitrate > 3000) return 0.35f;    // 高码率 → 保留 35%
            if (originalBitrate > 2000) return 0.5f;     // 中高码率 → 保留 50%
            if (originalBitrate > 1000) return 0.7f;     // 中码率 → 保留 70%
            return 0.85f;                                 // 低码率 → 保留 85%
        }
    }

    /**
     * 获取每个档位的基础码率（用于码率上限保护）
     */
    private static int getBaseBitrate(int resolution, Quality quality) {
        // Resolutions without their own case fall to the quality's default, so MEDIUM at 360P gets
        // 1200 kbps.
        if (quality == Quality.LOW) {
            switch (resolution) {
                case TXVideoEditConstants.VIDEO_COMPRESSED_480P: return LOW_BITRATE_480P;
                case TXVideoEditConstants.VIDEO_COMPRESSED_360P: return LOW_BITRATE_360P;
                default: return LOW_DEFAULT_BITRATE;
            }
        } else if (quality == Quality.HIGHEST) {
            switch (resolution) {
                case TXVideoEditConstants.VIDEO_COMPRESSED_1080P: return HIGHEST_BITRATE_1080P;
                case TXVideoEditConstants.VIDEO_COMPRESSED_720P: return HIGHEST_BITRATE_720P;
                default: return HIGHEST_DEFAULT_BITRATE;
            }
        } else {
            // MEDIUM
            switch (resolution) {
                case TXVideoEditConstants.VIDEO_COMPRESSED_540P: return MEDIUM_BITRATE_540P;
                case TXVideoEditConstants.VIDEO_COMPRESSED_720P: return MEDIUM_BITRATE_720P;
                case TXVideoEditConstants.VIDEO_COMPRESSED_480P: return MEDIUM_BITRATE_480P;
                default: return MEDIUM_DEFAULT_BITRATE;
            }
        }
    }

    /**
     * 根据质量等级获取默认分辨率（视频信息不可用时）
     */
    private static int getDefaultResolution(Quality quality) {
        if (quality == Quality.LOW) {
            return TXVideoEditConstants.VIDEO_COMPRESSED_480P;
        } else if (quality == Quality.HIGHEST) {
            return TXVideoEditConstants.VIDEO_COMPRESSED_1080P;
        }
        return TXVideoEditConstants.VIDEO_COMPRESSED_720P; // MEDIUM
    }

    /**
     * 根据质量等级获取默认码率（视频信息不可用时）
     */
    private static int getDefaultBitrate(Quality quality) {
        // Switching on a null enum would throw NullPointerException, which the CompressTask
        // default rules out.
        switch (quality) {
            case LOW:
                return LOW_DEFAULT_BITRATE;
            case HIGHEST:
                return HIGHEST_DEFAULT_BITRATE;
            case MEDIUM:
            default:
                return MEDIUM_DEFAULT_BITRATE;
        }
    }

    /**
     * 取消指定输入路径的压缩任务
     */
    public void cancelTask(String inputPath) {
        // Matches by exact inputPath, so every queued request for that file is removed and each
        // gets its own onError.
        if (TextUtils.isEmpty(inputPath)) {
            return;
        }
        synchronized (mLock) {
            // 从队列中移除匹配的任务
            List<CompressTask> toRemove = new ArrayList<>();
            for (CompressTask task : mTaskQueue) {
                if (inputPath.equals(task.inputPath)) {
                    toRemove.add(task);
                }
            }
            // Runs while holding mLock, so processNextTask cannot poll one of these tasks in the
            // meantime.
            mTaskQueue.removeAll(toRemove);
            for (CompressTask task : toRemove) {
                FileUtil.deleteFile(task.outputPath);
                if (task.callback != null) {
                    mMainHandler.post(() -> task.callback.onError(new Exception("\u538b\u7f29\u5df2\u53d6\u6d88")));
                }
            }
            // 如果是当前正在执行的任务
            if (mCurrentTask != null && inputPath.equals(mCurrentTask.inputPath)) {
                // Set before the editer is cancelled so a listener callback already in flight sees
                // it and returns without reporting.
                mCurrentTask.cancelled = true;
                if (mCurrentEditer != null) {
                    mCurrentEditer.setVideoGenerateListener(null);
                    mCurrentEditer.cancel();
                    releaseEditer();
                }
                // A task still reading video info has no editer yet; executeCompressTask later
                // sees cancelled and returns on its own.
                CompressTask targetTask = mCurrentTask;
                mCurrentTask = null;
                // processNextTask, called below, sets this again if the queue still holds work.
                mIsProcessing = false;
                FileUtil.deleteFile(targetTask.outputPath);
                if (targetTask.callback != null) {
                    mMainHandler.post(() -> targetTask.callback.onError(new Exception("\u538b\u7f29\u5df2\u53d6\u6d88")));
                }
                // Starts the next task because the cancelled one will not call postNextTask; on
                // the single worker thread its execution waits until the cancelled execution has
                // returned.
                processNextTask();
            }
        }
    }

    /**
     * 压缩视频（使用默认中等质量）
     *
     * @param context    上下文
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param callback   回调
     */
    public void compressVideo(Context context, String inputPath, String outputPath, CompressCallback callback) {
        compressVideo(context, inputPath, outputPath, Quality.MEDIUM, callback);
    }

    /**
     * 销毁并释放所有资源，等同于 cancel() + 释放线程
     */
    public void destroy() {
        // cancel runs first so every pending and running task has its onError posted before the
        // thread shuts down.
        cancel();
        synchronized (mLock) {
            if (mWorkerHandler != null) {
                // Drops queued processNextTask and executeCompressTask messages so no new work
                // starts on a thread that is going away.
                mWorkerHandler.removeCallbacksAndMessages(null);
            }
            if (mWorkerThread != null) {
                // quitSafely lets already-due messages finish; nulling the handler turns
                // postNextTask into a no-op and makes initWorkerThread rebuild the thread.
                mWorkerThread.quitSafely();
                mWorkerThread = null;
                mWorkerHandler = null;
            }
        }
        synchronized (VideoCompressor.class) {
            sInstance = null;
        }
    }

    /**
     * 取消当前及队列中所有任务
     */
    public void cancel() {
        // Drains the queue under the lock so processNextTask cannot hand out one of these tasks
        // meanwhile; they are notified after the current task.
        synchronized (mLock) {
            // 取出队列中所有待执行任务
            List<CompressTask> pending = new ArrayList<>();
            CompressTask task;
            while ((task = mTaskQueue.poll()) != null) {
                pending.add(task);
            }
            // 取消当前任务
            CompressTask currentTask = mCurrentTask;
            if (currentTask != null) {
                // The running task returns at its next cancelled check without postNextTask, which
                // leaves the compressor idle once the state below is reset.
                currentTask.cancelled = true;
            }
            // 取消并释放 Editer
            if (mCurrentEditer != null) {
                mCurrentEditer.setVideoGenerateListener(null);
                mCurrentEditer.cancel();
                releaseEditer();
            }
            // 通知当前任务已取消
            if (currentTask != null) {
                FileUtil.deleteFile(currentTask.outputPath);
                if (currentTask.callback != null) {
                    mMainHandler.post(() -> currentTask.callback.onError(new Exception("\u538b\u7f29\u5df2\u53d6\u6d88")));
                }
            }
            // 重置其他状态
            mIsProcessing = false;
            // With mIsProcessing false and an empty queue, the next compressVideo call starts
            // processing again.
            mCurrentTask = null;
            // 通知队列中所有任务已取消
            for (CompressTask pendingTask : pending) {
                FileUtil.deleteFile(pendingTask.outputPath);
                if (pendingTask.callback != null) {
                    mMainHandler.post(() -> pendingTask.callback.onError(new Exception("\u538b\u7f29\u5df2\u53d6\u6d88")));
                }
            }
        }
    }

    /**
     * 异步压缩视频（使用全局单例队列）
     *
     * @param context    上下文（内部转为 ApplicationContext）
     * @param inputPath  输入文件路径
     * @param outputPath 输出文件路径
     * @param quality    压缩质量等级
     * @param callback   回调（在主线程执行）
     */
    public void compressVideo(Context context, String inputPath, String outputPath, Quality quality, CompressCallback callback) {
        CompressTask task = new CompressTask(context, inputPath, outputPath, quality, callback);
        synchronized (mLock) {
            initWorkerThread();
            mTaskQueue.offer(task);
            b.a(TAG, "Task added to queue, quality=" + task.quality + ", size=" + mTaskQueue.size());
            // Only an idle compressor starts work: three quick calls start the first at once, and
            // the other two wait and run in order as each finishes.
            if (!mIsProcessing) {
                processNextTask();
            }
        }
    }
}
