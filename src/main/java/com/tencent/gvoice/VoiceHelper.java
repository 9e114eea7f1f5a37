/*
 * Records voice clips with the GCloudVoice engine, turns each finished recording into text,
 * uploads it, and downloads and plays recordings by file ID, all through one lazily created
 * singleton. A recording goes from startRecordWithDays to stopRecord, waits in recordTasksByPath
 * for the speech-to-text notification, and then passes through UploadQueue one upload at a time.
 * The upload callback moves the file into the download cache, whose file name comes from the MD5
 * of the file ID. Playback checks that cache first and otherwise goes through DownloadQueue, which
 * keeps one running download and one pending slot. Each queue stamps its running task with a
 * generation number, so timeouts posted on MainLooper and late engine callbacks can tell whether
 * that task is still current.
 */
package com.tencent.gvoice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gcloudsdk.apollo.ApolloVoiceDeviceMgr;
import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.MD5;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 语音录音、播放、上传、下载
 */
public class VoiceHelper {
    static {
        // The link error is caught so that VoiceHelper itself can still be loaded when the native
        // library is absent.
        try {
            System.loadLibrary("GCloudVoice");
        } catch (UnsatisfiedLinkError e) {
            b.j("GVoiceHelper", "Load GCloudVoice library failed! Error: " + e.getLocalizedMessage());
        }
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a partly constructed instance.
     */
    private static volatile VoiceHelper instance = null;

    private final GCloudVoiceEngine engine;
    /**
     * Set only by initEngine, after SetAppInfo, Init, SetNotify and the poll timer have all been
     * done; stopPlay and setUserId use it to skip engine calls until then.
     */
    private boolean engineReady;
    /**
     * Read by initEngine on first setup; before the engine is ready, setUserId only stores it
     * here.
     */
    private String userId;
    /**
     * Stays -1 until SetMode(3) succeeds, and nothing sets it back, so later
     * ensureSpeechToTextMode calls return at once.
     */
    private int engineMode = -1;

    // 录音文件目录
    private final String recordDir;
    // 录音下载目录
    private final String downloadDir;
    /**
     * Non-null from a successful StartRecording until stopRecord or a cancel hands it off; the
     * mic-ready event is delivered only to this task.
     */
    private RecordTask recordTask;
    /**
     * Default used by startRecord; setSaveDays keeps it within 1 to 30.
     */
    private int saveDays = 30;
    /**
     * Stopped recordings that are waiting for their speech-to-text notification, keyed by
     * recording file path; OnStreamSpeechToText removes each entry once, and reset clears them
     * without any callback.
     */
    private final HashMap<String, RecordTask> recordTasksByPath = new HashMap<>();

    private final UploadQueue uploadQueue = new UploadQueue();

    private final DownloadQueue downloadQueue = new DownloadQueue();

    /**
     * Notified in the order the listeners were added; addPlayListener keeps duplicates out, so
     * each listener gets each event once.
     */
    private final List<PlayListener> playListeners = new ArrayList<>();

    // player
    private final HashMap<String, String> playPathsById = new HashMap<>();
    /**
     * Set only after PlayRecordedFile has been accepted; it is what isPlaying compares against.
     * The map declared above keys local file paths to file IDs for the play-over lookup.
     */
    private String playingFileId;
    /**
     * The file ID that startPlay is waiting to download; a download callback for any other ID is
     * ignored, so clearing or replacing this drops the older playback.
     */
    private String pendingPlayFileId;

    // 私有构造函数，确保只能通过getInstance方法获取实例
    private VoiceHelper() {
        // All engine calls in this class go through this shared engine instance, apart from the
        // local lookup in UploadQueue.
        engine = GCloudVoiceEngine.getInstance();
        // Plain string concatenation: if audioCacheDirectory returns "/x/audio/", the folders
        // become "/x/audio/gvoice/record" and "/x/audio/gvoice/download".
        String cacheDir = DirManager.audioCacheDirectory() + "gvoice";
        recordDir = cacheDir + "/record";
        downloadDir = cacheDir + "/download";
        // Runs once per process, because the constructor is reached only through getInstance.
        initDirs();
    }

    /**
     * Files in the record folder at startup belong to no RecordTask of this instance, so they are
     * deleted; the folder is created instead when it is absent.
     */
    private void initDirs() {
        File record = new File(recordDir);
        if (!record.exists()) {
            record.mkdirs();
        } else {
            // 启动时清理上次遗留的录音文件
            File[] recordFiles = record.listFiles();
            if (recordFiles != null) {
                for (File f : recordFiles) {
                    f.delete();
                }
            }
        }

        File download = new File(downloadDir);
        if (!download.exists()) {
            download.mkdirs();
        }

        // 清理残留的 .tmp 临时下载文件
        File[] tmpFiles = download.listFiles(file -> file.getName().endsWith(".tmp"));
        // Only unfinished .tmp downloads are removed; finished .dat files stay as the cache that
        // startPlay checks.
        if (tmpFiles != null) {
            for (File file : tmpFiles) {
                file.delete();
            }
        }
    }

    /**
     * 全量重置：停止录音/播放、清空上传下载队列。
     */
    private void reset() {
        // stopCurrent runs first so a live recording gets onRecordCancel(0) and a playing clip
        // gets onPlayOver. Clearing the map means speech-to-text results for already stopped
        // recordings find no task and produce no onRecordUpload. The queues then fail their tasks
        // with null messages.
        stopCurrent();
        // 清理等待转文字回调的 task
        recordTasksByPath.clear();
        uploadQueue.cancelAll();
        downloadQueue.cancelAll();
    }

    /**
     * When the device is offline, the network toast replaces the given message; startPlay uses
     * this for download failures.
     */
    private void showError(String message) {
        if (!NetTools.getInstance().isConnected()) {
            TGTToast.showToast("网络异常，请检查后重试");
            return;
        }
        TGTToast.showToast(message);
    }

    /**
     * 停止当前正在进行的录音和播放
     */
    private void stopCurrent() {
        // Called before every record or play, so only one of them is active at a time; a recording
        // is cancelled with code 0.
        if (recordTask != null) {
            b.j("GVoiceHelper", "stopCurrent: 停止录音");
            cancelRecord();
        }
        if (playingFileId != null) {
            b.j("GVoiceHelper", "stopCurrent: 停止播放");
            stopPlay();
        }
        // stopPlay already clears the pending ID, so this branch only matters when nothing was
        // playing but a download was awaited.
        if (pendingPlayFileId != null) {
            b.j("GVoiceHelper", "stopCurrent: 取消待播放");
            pendingPlayFileId = null;
        }
    }

    private void deleteFileQuietly(String path) {
        // Null or empty paths are skipped, so callbacks on tasks without a file do not reach
        // FileUtil.
        if (!TextUtils.isEmpty(path)) {
            FileUtil.deleteFile(path);
        }
    }

    private boolean playLocalFile(String fileId, String filePath) {
        // Audio focus is requested before playing and given back if the engine rejects the call;
        // on success notifyPlayStart records the ID and the path for the later play-over lookup.
        ApolloVoiceDeviceMgr.EnableAudioFocus(true);
        int playRet = engine.PlayRecordedFile(filePath);
        if (playRet == 0) {
            b.j("GVoiceHelper", "PlayRecordedFile..." + filePath);
            notifyPlayStart(fileId, filePath);
            return true;
        } else {
            ApolloVoiceDeviceMgr.EnableAudioFocus(false);
            b.j("GVoiceHelper", "PlayRecordedFile error, fileID=" + fileId + " Error code: " + playRet);
            return false;
        }
    }

    private String newRecordPath() {
        // Paths take the form recordDir/rec_<millis>.dat, so two recordings started in different
        // milliseconds never share a file.
        return recordDir + "/rec_" + System.currentTimeMillis() + ".dat";
    }

    private String downloadPathFor(String fileId) {
        // The same file ID always maps to the same cache file; this is what links the upload
        // rename, the cache check in startPlay and the lookup in stopPlay.
        return downloadDir + "/" + MD5.getMd5HexStr(fileId) + ".dat";
    }

    public static VoiceHelper getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the second
        // check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (VoiceHelper.class) {
                if (instance == null) {
                    instance = new VoiceHelper();
                }
            }
        }
        return instance;
    }

    private float getRecordFileSeconds(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            // Length is divided by 3000, so a 45,000-byte file reports 15.0 seconds; a missing
            // file or empty path gives 0.
            return file.length() / (3.0f * 1000);
        }
        b.d("GVoiceHelper", "getRecordFileSeconds: 文件不存在, path=" + filePath);
        return 0;
    }

    private boolean initEngine(String userId) {
        // Once ready it returns at once, so app info, Init, the notify handler and the timer are
        // each set up only once.
        if (engineReady) {
            return true;
        }
        int ret = engine.SetAppInfo("YOUR_GVOICE_APP_ID", "YOUR_GVOICE_APP_KEY", userId);
        // On any failure engineReady stays false, so the next call retries from SetAppInfo.
        if (ret != 0) {
            b.j("GVoiceHelper", "SetAppInfo 遇到错误，Error code: " + ret);
            return false;
        }

        int initRet = engine.Init();
        if (initRet != 0) {
            b.j("GVoiceHelper", "GCloudVoiceEngine 初始化遇到错误，Error code: " + initRet);
            return false;
        }

        // Installed only after Init has succeeded; every notification the class reacts to arrives
        // through this handler.
        engine.SetNotify(new VoiceNotify());

        // 每 100ms 在主线程轮询引擎回调
        Runnable timerTask = () -> MainLooper.runOnUiThread(() -> engine.Poll());
        // Scheduled under a fixed key with a 100 ms delay and period; the engineReady guard keeps
        // it from being scheduled twice.
        PGTimer.getInstance().schedule("Gvoice:poll", timerTask, 100, 100);

        engineReady = true;
        b.j("GVoiceHelper", "GCloudVoiceEngine 初始化成功");
        return true;
    }

    /**
     * 切换到语音转文字模式，必要时先初始化引擎
     */
    public void ensureSpeechToTextMode() {
        // 快速返回，避免重复 JNI 调用
        if (engineMode == 3) {
            return;
        }

        // If setup fails, the mode stays unchanged and the method returns quietly; callers go on
        // without checking.
        if (!initEngine(userId)) {
            return;
        }

        // 3 为 RSTT（语音转文字）模式
        int ret = engine.SetMode(3);
        // On failure engineMode is not updated, so the next record or play tries SetMode again.
        if (ret != 0) {
            b.l("GVoiceHelper", "设置GVoice为RSTT模式遇到错误! ret: %d", ret);
            return;
        }
        b.j("GVoiceHelper", "GVoice已成功设置为语音转文字模式!");
        engineMode = 3;
    }

    public void init(Context context, Activity activity) {
        // Only hands the context and activity to the engine; app info, Init and the mode are set
        // up lazily by initEngine later.
        ApolloVoiceDeviceMgr.SetRequestFocus(false);
        engine.init(context, activity);
    }

    /**
     * Sends engine notifications to their owners: download results to DownloadQueue, upload
     * results to UploadQueue's current task, speech-to-text to the waiting RecordTask, and events
     * to the active recording.
     */
    class VoiceNotify extends GVoiceNotifyAdapter {

        @Override
        public void OnApplyMessageKey(int completeCode) {
            // Only 12289 counts as success here; nothing else depends on the outcome.
            if (completeCode == 12289) {
                b.j("GVoiceHelper", "OnApplyMessageKey 成功");
            } else {
                b.j("GVoiceHelper", "OnApplyMessageKey 失败, error code:" + completeCode);
            }
        }

        @Override
        public void OnDownloadFile(int completeCode, String savePath, String fileID) {
            // Any code other than 12295 is passed on as a failure; onDownloadFinished drops IDs
            // that do not match its current task.
            boolean success = completeCode == 12295;
            b.j("GVoiceHelper", "OnDownloadFile: code=" + completeCode + " filePath=" + savePath + " fileId=" + fileID);
            downloadQueue.onDownloadFinished(success, fileID);
        }

        @Override
        public void OnPlayRecordedFile(int completeCode, String filePath) {
            // 收到播放文件通知
            if (completeCode == 12297) {
                b.j("GVoiceHelper", "录音播放完成 " + filePath);
                // Other completion codes are not handled, so playingFileId stays set until
                // stopPlay or the next stopCurrent clears it.
                notifyPlayOver(filePath);
            }
        }

        @Override
        public void OnUploadFile(int completeCode, String filePath, String fileID) {
            RecordTask currentTask = uploadQueue.getCurrentUpload();
            // 忽略已超时或过期任务的回调
            if (currentTask == null || currentTask.generation != uploadQueue.generation.get()) {
                b.j("GVoiceHelper", "OnUploadFile: 迟到或已超时的回调（taskGen="
                        + (currentTask == null ? "null" : currentTask.generation) + " latestGen=" + uploadQueue.generation.get() + "），忽略 filePath=" + filePath);
                return;
            }
            // The result is credited to whichever task is current, because only one upload runs at
            // a time; uploadNext then clears the slot and starts the oldest waiting task.
            currentTask.onUploadFile(completeCode, fileID);
            uploadQueue.uploadNext();
        }

        @Override
        public void OnStreamSpeechToText(int completeCode, int errCode, String fileID, String result) {
            // The map is searched with the result argument, and onSpeechToText stores fileID as
            // the text, so here result must carry the recording path.
            RecordTask task = recordTasksByPath.remove(result);
            if (task != null) {
                // For non-success codes onSpeechToText has already reported failure and deleted
                // the file, and nothing is enqueued.
                task.onSpeechToText(completeCode, errCode, fileID);
                // 转文字成功后上传录音
                if (completeCode == 20481) {
                    // 上传前确认文件存在且非空
                    File uploadFile = new File(task.filePath);
                    if (!uploadFile.exists() || uploadFile.length() == 0) {
                        b.j("GVoiceHelper", "OnStreamSpeechToText: 录音文件为空，跳过上传，直接回调失败 filePath=" + result + " exists=" + uploadFile.exists() + " size=" + uploadFile.length());
                        task.notifyUploadResult(false, null, "录音时间过短");
                        return;
                    }
                    // Only recordings that converted and have a non-empty file reach the upload
                    // queue.
                    uploadQueue.enqueueUpload(task);
                }
            } else {
                b.j("GVoiceHelper", "OnStreamSpeechToText: 未找到对应 task, filePath=" + result);
            }
        }

        @Override
        public void OnEvent(int eventID, String eventMsg) {
            b.j("GVoiceHelper", "OnEvent: eventId=" + eventID + " info=" + eventMsg);
            switch (eventID) {
                // 30 对应麦克风就绪
                case 30:
                    // After stopRecord or a cancel, recordTask is null, so a late mic-ready event
                    // is ignored.
                    if (recordTask != null) {
                        recordTask.onMicReady();
                    }
                    break;
            }
        }
    }

    /**
     * Holds at most one running and one pending download. A newer request replaces the pending one
     * without calling its callback: with A running and B waiting, a request for C drops B, and C
     * starts after A.
     */
    private class DownloadQueue {

        /**
         * The tmpPath field holds the final cache path; ".tmp" is added only while the download
         * runs.
         */
        private class DownloadTask {
            final String fileId;

            final String tmpPath;

            final DownloadCallback callback;

            /**
             * Stays 0 until the engine accepts the download; timeout runnables compare against it.
             */
            long generation = 0L;

            public DownloadTask(String fileId, String tmpPath, DownloadCallback callback) {
                this.fileId = fileId;
                this.tmpPath = tmpPath;
                this.callback = callback;
            }

            /**
             * A null callback is allowed and simply gets nothing.
             */
            public void notifyResult(boolean success, String toast) {
                if (callback != null) {
                    callback.onResult(success, fileId, toast);
                }
            }
        }

        private DownloadTask currentTask = null;
        private DownloadTask pendingTask = null;
        /**
         * Moves forward on each accepted start, each timeout and each cancelAll, so stale timeout
         * runnables can recognise themselves.
         */
        private final AtomicLong generation = new AtomicLong(0);

        public void enqueueDownload(String fileID, String downloadPath, DownloadCallback callback) {
            // A repeat request for the running ID is dropped along with its callback; in startPlay
            // the first callback still plays the clip, because it compares against
            // pendingPlayFileId and not against its own request.
            if (currentTask != null && TextUtils.equals(currentTask.fileId, fileID)) {
                b.j("GVoiceHelper", "fileID=" + fileID + " 已在下载中");
                return;
            }

            DownloadTask task = new DownloadTask(fileID, downloadPath, callback);

            if (currentTask == null) {
                startDownload(task); // 空闲则直接启动下载
            } else {
                pendingTask = task; // 有下载中则覆盖 pending 槽（只保留最新）
                b.j("GVoiceHelper", "下载队列 pending 设置, fileID=" + fileID);
            }
        }

        private void startDownload(DownloadTask task) {
            // Downloading to a .tmp name keeps a partial file off the cache path that startPlay
            // checks.
            String tmpPath = task.tmpPath + ".tmp";
            int ret = engine.DownloadRecordedFile(task.fileId, tmpPath, 10000);
            if (ret == 0) {
                // Generation and currentTask are assigned only after the engine accepts the call;
                // on rejection the queue slot stays as it was.
                task.generation = generation.incrementAndGet();
                b.j("GVoiceHelper", "开始下载录音文件, fileID=" + task.fileId + " tmpPath=" + tmpPath + " gen=" + task.generation);
                currentTask = task;
                scheduleDownloadTimeout(task.generation);
            } else {
                b.j("GVoiceHelper", "DownloadRecordedFile 失败, error code:" + ret + " fileID=" + task.fileId);
                // The callback runs synchronously inside enqueueDownload, which is why startPlay
                // sets pendingPlayFileId before enqueuing.
                task.notifyResult(false, "语音下载失败");
                // 跳过失败的 current，继续处理 pending
                if (pendingTask != null) {
                    DownloadTask next = pendingTask;
                    pendingTask = null;
                    b.j("GVoiceHelper", "下载队列 pending 出队, fileID=" + next.fileId);
                    startDownload(next);
                }
            }
        }

        private void scheduleDownloadTimeout(final long expectedGen) {
            // 下载超时 12s（下载 SDK 超时 10s + 2s 兜底）
            MainLooper.getInstance().postDelayed(() -> {
                // The generation check makes stale runnables do nothing: if download 4 finishes at
                // 3 s and download 5 starts, the runnable for 4 fires at 12 s, sees 5 and returns.
                if (currentTask != null && currentTask.generation == expectedGen) {
                    b.j("GVoiceHelper", "下载超时（gen=" + expectedGen + "），强制解除阻塞，fileID=" + currentTask.fileId);
                    DownloadTask timeoutTask = currentTask;
                    // Advancing the counter moves past the timed-out task, and clearing
                    // currentTask makes a late OnDownloadFile for it miss the ID check.
                    generation.incrementAndGet();
                    currentTask = null;
                    // 删除未完成的 .tmp 文件
                    File tmp = new File(timeoutTask.tmpPath + ".tmp");
                    if (tmp.exists()) tmp.delete();
                    timeoutTask.notifyResult(false, "语音下载超时");
                    // 启动 pending 任务
                    if (pendingTask != null) {
                        DownloadTask next = pendingTask;
                        pendingTask = null;
                        b.j("GVoiceHelper", "下载超时后 pending 出队, fileID=" + next.fileId);
                        startDownload(next);
                    }
                }
            }, 12000);
        }

        public void onDownloadFinished(boolean success, String fileID) {
            // Results are matched by file ID and not by generation; after a timeout or cancel the
            // slot is empty, so a late result is dropped.
            if (currentTask == null || !TextUtils.equals(currentTask.fileId, fileID)) {
                return;
            }

            DownloadTask finished = currentTask;
            // The slot is freed before the callback runs, so a callback that starts playback or
            // enqueues work sees an idle queue.
            currentTask = null; // 先把任务置成空，让下一个任务开始执行
            if (finished != null) {
                String tmpPath = finished.tmpPath + ".tmp";
                File tmpFile = new File(tmpPath);
                String toast;
                if (success) {
                    File finalFile = new File(finished.tmpPath);
                    // The rename publishes the finished file at the cache path; if it fails, the
                    // result is turned into a failure.
                    boolean renamed = tmpFile.renameTo(finalFile);
                    if (!renamed) {
                        b.j("GVoiceHelper", "下载完成，重命名失败: " + tmpPath);
                        success = false;
                        toast = "语音下载失败";
                    } else {
                        b.j("GVoiceHelper", "下载完成，重命名成功: " + finished.tmpPath);
                        toast = "语音下载失败";
                    }
                } else {
                    // A failed download leaves no partial file behind.
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                        b.j("GVoiceHelper", "下载失败，删除残缺文件: " + tmpPath);
                    }
                    toast = "语音已过期";
                }
                // The callback runs before the pending download starts, so startPlay's playback
                // begins first.
                finished.notifyResult(success, toast);
            }

            // 检查 pending
            if (pendingTask != null) {
                DownloadTask next = pendingTask;
                pendingTask = null;
                b.j("GVoiceHelper", "下载队列 pending 出队, fileID=" + next.fileId);
                startDownload(next);
            }
        }

        /**
         * Advancing the generation disarms the pending timeout. Both tasks get a null message; in
         * the startPlay path their callbacks return early, because reset has already cleared
         * pendingPlayFileId. The engine-side .tmp file is not deleted here and is removed at the
         * next startup.
         */
        public void cancelAll() {
            generation.incrementAndGet();

            if (currentTask != null) {
                currentTask.notifyResult(false, null);
                currentTask = null;
            }
            if (pendingTask != null) {
                pendingTask.notifyResult(false, null);
                pendingTask = null;
            }
        }
    }

    /**
     * 上传队列类 - 管理录音上传任务的顺序
     */
    private class UploadQueue {

        /**
         * Unbounded FIFO of recordings that are waiting to upload, unlike the single pending slot
         * for downloads.
         */
        private final LinkedList<RecordTask> pendingList = new LinkedList<>();
        private RecordTask currentUpload = null;
        private final AtomicLong generation = new AtomicLong(0);

        /**
         * 将任务加入上传队列
         * @param task 需要上传的录音任务
         */
        public void enqueueUpload(RecordTask task) {
            // 如果没有正在上传的任务，立即开始
            if (currentUpload == null) {
                startUpload(task);
            } else {
                // 添加到等待队列末尾 (FIFO)
                pendingList.addLast(task);
                b.j("GVoiceHelper", "enqueue, filePath=" + task.filePath + " enqueue.size=" + pendingList.size());
            }
        }

        /**
         * 开始上传任务
         * @param task 需要上传的录音任务
         */
        private void startUpload(RecordTask task) {
            GCloudVoiceEngine engine = GCloudVoiceEngine.getInstance();
            // 10000ms 上传超时
            int ret = engine.UploadRecordedFile(task.filePath, 10000, false, 0, task.maxDays);
            if (ret == 0) {
                // Generation and currentUpload are set only once the engine has accepted the
                // upload.
                task.generation = generation.incrementAndGet();
                b.j("GVoiceHelper", "UploadRecordedFile success, filePath=" + task.filePath + " gen=" + task.generation);
                currentUpload = task;
                scheduleUploadTimeout(task.generation);
            } else {
                b.j("GVoiceHelper", "UploadRecordedFile fail, error code:" + ret + " filePath=" + task.filePath);
                // A rejected upload reports failure, which deletes the recording, and the queue
                // moves on to the next task at once.
                task.notifyUploadResult(false, null, null);
                currentUpload = null;
                uploadNext();
            }
        }

        private void scheduleUploadTimeout(final long expectedGen) {
            // 上传超时 30s，从开始上传计时
            MainLooper.getInstance().postDelayed(() -> {
                // 30 s from the start of the upload; the generation check ignores runnables whose
                // upload has already finished, failed or been cancelled.
                if (currentUpload != null && currentUpload.generation == expectedGen) {
                    b.j("GVoiceHelper", "上传超时（gen=" + expectedGen + "），强制解除阻塞，filePath=" + currentUpload.filePath);
                    RecordTask timeoutTask = currentUpload;
                    generation.incrementAndGet();
                    currentUpload = null;
                    // The timeout still passes any converted text, so the listener gets the text
                    // even though the upload failed.
                    timeoutTask.notifyUploadResult(false, null, timeoutTask.translateText);
                    uploadNext();
                }
            }, 30000);
        }

        /**
         * 获取当前正在上传的任务（超时后返回 null）
         */
        public RecordTask getCurrentUpload() {
            return currentUpload;
        }

        /**
         * 开始上传下一个待上传的任务（按 FIFO 顺序）
         */
        public void uploadNext() {
            // Cleared unconditionally, because OnUploadFile calls this after a finished upload and
            // the slot must be free before the next start.
            currentUpload = null;
            RecordTask nextTask = pendingList.pollFirst();  // 从队列头部取出
            if (nextTask != null) {
                b.j("GVoiceHelper", "uploadNext, filePath=" + nextTask.filePath + " pendingList.size=" + pendingList.size());
                startUpload(nextTask);
            }
        }

        /**
         * 取消所有上传任务
         */
        public void cancelAll() {
            // Advancing the generation makes the timeout runnable and any late OnUploadFile ignore
            // the cancelled upload; each failure notice also deletes that task's recording.
            generation.incrementAndGet();

            if (currentUpload != null) {
                currentUpload.notifyUploadResult(false, null, null);
                currentUpload = null;
            }
            for (RecordTask task : pendingList) {
                task.notifyUploadResult(false, null, null);
            }
            pendingList.clear();
        }
    }

    /**
     * Follows one recording from start through upload. The listener is held weakly, so a listener
     * that nothing else references is not kept alive and simply stops getting callbacks.
     */
    private class RecordTask {
        private long generation = 0L;  // 通过 generation 区分新旧任务，防止脏任务复用

        private final WeakReference<RecordListener> listenerRef;
        private final String filePath;
        /**
         * Filled by a successful speech-to-text notification and passed to every later
         * onRecordUpload for this task.
         */
        private String translateText;
        /**
         * Already clamped to 1 to 30 by startRecordWithDays before the task is built.
         */
        private int maxDays;
        /**
         * 0 until onStop; every onRecordUpload reports this value, including failures before stop.
         */
        private float duration;

        RecordTask(String filePath, int maxDays, RecordListener listener) {
            this.filePath = filePath;
            this.maxDays = maxDays;
            this.listenerRef = new WeakReference<>(listener);
        }

        public void onCancel(int reason) {
            // The recording file is deleted before the listener hears of the cancel.
            deleteFileQuietly(filePath);
            RecordListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRecordCancel(reason);
            }
        }

        public void onError(int code, String errorMessage) {
            deleteFileQuietly(filePath);
            RecordListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRecordError(code, errorMessage);
            }
        }

        public void onMicReady() {
            RecordListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRecordMicReady();
            }
        }

        public void onStart() {
            RecordListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRecordStart();
            }
        }

        public void onStop(float seconds) {
            duration = seconds;
            RecordListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRecordStop(seconds);
            }
        }

        public void onSpeechToText(int completeCode, int errCode, String fileID) {
            // Success only stores the text and reports nothing; the listener gets the text later,
            // with the upload result.
            if (completeCode == 20481) {
                b.j("GVoiceHelper", "OnStreamSpeechToText 成功 translateText: " + fileID + ", filePath: " + filePath);
                this.translateText = fileID;
                return;
            }

            b.j("GVoiceHelper", "OnStreamSpeechToText 错误 completeCode: " + completeCode + ", errCode: " + errCode + ", filePath: " + filePath);
            String errorMsg = "录音失败";
            // 20485 gets the "too short" message and every other failure code gets the generic
            // one; notifyUploadResult also deletes the file.
            if (completeCode == 20485) {
                errorMsg = "录音时间过短";
            }
            notifyUploadResult(false, null, errorMsg);
        }

        public void onUploadFile(int completeCode, String fileID) {
            // On 12293 the local file is renamed to the download cache path for the new ID, so
            // playing one's own clip needs no download. If the rename fails, the file is deleted
            // and a later startPlay downloads it. Success is reported either way.
            if (completeCode == 12293) {
                b.j("GVoiceHelper", "OnUploadFile 成功, filePath=" + filePath + " fileID=" + fileID);
                // 上传成功，文件已在服务器，移到下载目录
                String downloadPath = downloadPathFor(fileID);
                File src = new File(filePath);
                File dst = new File(downloadPath);
                boolean renamed = src.renameTo(dst);
                b.j("GVoiceHelper", "OnUploadFile rename 到下载目录: " + (renamed ? "成功" : "失败") + " downloadPath=" + downloadPath);
                if (!renamed) {
                    deleteFileQuietly(filePath);
                }
                notifyUploadResult(true, fileID, translateText);
            } else {
                b.j("GVoiceHelper", "OnUploadFile 失败, completeCode=" + completeCode + " filePath=" + filePath);
                notifyUploadResult(false, null, translateText);
            }
        }

        /**
         * The last callback in a recording's life. On failure the file is deleted; on success it
         * has already been moved. translateText may hold an error message instead of converted
         * text.
         */
        public void notifyUploadResult(boolean success, String fileID, String translateText) {
            if (!success) {
                b.j("GVoiceHelper", "notifyUploadResult: 上传失败，删除录音文件 filePath=" + filePath);
                deleteFileQuietly(filePath);
            }

            RecordListener listener = listenerRef.get();
            if (listener != null) {
                listener.onRecordUpload(success, duration, fileID, translateText);
            }
        }
    }

    // public callback interface

    /**
     * 录音回调接口
     * <p>
     * 回调顺序：
     * <pre>
     *   startRecord(listener)->
     *   onRecordStart->
     *   onRecordMicReady->
     *   {
     *       stopRecord ->onRecordStop -> onRecordUpload(duration+translateText)
     *       onRecordError/onRecordCancel
     *   } -> final
     * </pre>
     */
    public interface RecordListener {

        /**
         * 录音开始回调
         * 录音开始成功后立即回调此接口，表示开始收集语音数据
         */
        void onRecordStart();

        /**
         * 麦克风就绪回调
         * 麦克风准备完毕，可以正常录音时回调，表示可以开始讲话进行录音
         */
        void onRecordMicReady();

        /**
         * 录音停止回调
         * 调用 stopRecord 成功后回调，会在 onRecordUpload之前回调
         *
         * @param duration 录音时长，单位：秒
         */
        void onRecordStop(float duration);

        /**
         * 取消录音回调
         * 当调用 cancelRecord 取消录音时回调
         *
         * @param code 取消原因码，由 cancelRecordWithCode 传入，cancelRecord 时为 0
         */
        void onRecordCancel(int code);

        /**
         * 录音错误回调
         *
         * @param code         StopRecording 返回的错误码
         * @param errorMessage 错误描述，如果有的话
         */
        void onRecordError(int code, String errorMessage);

        /**
         * 录音上传回调
         *
         * @param success 是否上传成功
         * @param duration 录音时长，单位：秒
         * @param fileID 录音文件 ID，上传成功后返回，可用于 startPlay 播放
         * @param translateText 语音转文字结果，失败时可能为 null 或错误提示
         */
        void onRecordUpload(boolean success, float duration, String fileID, String translateText);
    }

    /**
     * 播放回调接口
     * <p>
     * 回调顺序：
     * <pre>
     *   startPlay(fileId)->
     *   onPlayStart ->
     *   (播完或 stopPlay)onPlayOver(fileId)-> final
     * </pre>
     */
    public interface PlayListener {

        /**
         * 播放开始回调
         *
         * @param fileId 录音文件 ID，与 startPlay 时传入的 fileId 一致
         */
        void onPlayStart(String fileId);

        /**
         * 播放结束回调
         * 播放完成或停止播放（stopPlay）时都会触发回调
         *
         * @param fileId 录音文件 ID，与 startPlay 时传入的 fileId 一致；找不到对应的 fileId 时为 null
         */
        void onPlayOver(String fileId);
    }

    /**
     * 下载回调接口
     */
    public interface DownloadCallback {
        /**
         * 下载回调
         *
         * @param success 是否下载成功
         * @param fileId 录音文件 ID，与 enqueueDownload 时传入的 fileId 一致
         * @param errorMsg 错误信息
         */
        void onResult(boolean success, String fileId, String errorMsg);
    }

    /**
     * 设置录音存储天数
     *
     * @param days 录音文件存储天数，1~30
     */
    public void setSaveDays(int days) {
        // Clamps to 1 to 30: 0 becomes 1, 45 becomes 30, 7 stays 7. Only later startRecord calls
        // use the new value.
        saveDays = Math.max(1, Math.min(30, days));
    }

    /**
     * 设置用户ID
     * <p>引擎已初始化且用户变化时，重新设置 AppInfo 并全量重置</p>
     * @param newUserId 用户唯一标识
     */
    public void setUserId(String newUserId) {
        // Before the engine is ready, the ID is only stored, for initEngine. After that, a changed
        // ID triggers SetAppInfo and a full reset whatever SetAppInfo returns; equal IDs,
        // including two nulls, change nothing.
        if (engineReady && !TextUtils.equals(newUserId, userId)) {
            int ret = engine.SetAppInfo("YOUR_GVOICE_APP_ID", "YOUR_GVOICE_APP_KEY", newUserId);
            b.l("GVoiceHelper", "setUserId :%s, SetAppInfo, ret: %d", newUserId, ret);
            reset();
        }
        userId = newUserId;
    }

    /**
     * 开始播放录音文件
     * <p>本地有缓存时直接播放，无缓存时自动下载后播放</p>
     *
     * @param fileId 录音文件 ID，由 onRecordUpload 回调中获取
     */
    public void startPlay(String fileId) {
        // Null or empty IDs are ignored without stopping the current playback.
        if (TextUtils.isEmpty(fileId)) return;

        // Any recording is cancelled and earlier playback or awaited downloads are dropped before
        // the new clip is handled.
        stopCurrent();

        // 初始化引擎
        ensureSpeechToTextMode();

        String downloadPath = downloadPathFor(fileId);
        // The cache file comes from an earlier download or from the rename after this device's own
        // upload.
        if (FileUtil.isFileExist(downloadPath)) {
            b.j("GVoiceHelper", "startPlay: 命中本地缓存，直接播放 fileID=" + fileId);
            playLocalFile(fileId, downloadPath);
        } else {
            b.j("GVoiceHelper", "startPlay: 本地无缓存，进入下载队列 fileID=" + fileId);
            // Set before enqueuing, because a download the engine rejects calls back synchronously
            // and the error toast must still pass the ID check.
            pendingPlayFileId = fileId;
            downloadQueue.enqueueDownload(fileId, downloadPath, (isSuccess, dFileId, result) -> {
                // Drops results the user no longer waits for: after startPlay("A") and then
                // startPlay("B"), A's callback sees B and plays nothing, though A stays cached.
                if (!TextUtils.equals(dFileId, pendingPlayFileId)) {
                    return;
                }

                if (isSuccess) {
                    // pendingPlayFileId stays set after playback starts; stopPlay and stopCurrent
                    // clear it.
                    playLocalFile(dFileId, downloadPath);
                } else {
                    showError(result);
                }
            });
        }
    }

    /**
     * 开始录音（使用 setSaveDays 设置的保存天数，默认 30 天）
     *
     * @param listener 录音回调监听器，用于接收录音相关事件
     * @return 录音是否成功启动
     */
    public boolean startRecord(RecordListener listener) {
        return startRecordWithDays(listener, saveDays);
    }

    /**
     * 开始录音（指定保存天数）
     *
     * @param listener 录音回调监听器，用于接收录音相关事件
     * @param days 录音文件保存天数，1~30天，超出范围时取边界值
     * @return 录音是否成功启动，false 表示录音权限问题或引擎错误
     */
    public boolean startRecordWithDays(RecordListener listener, int days) {
        // 先停掉当前录音/播放
        stopCurrent();

        // 初始化引擎
        ensureSpeechToTextMode();

        // Focus is requested before StartRecording and given back if the engine rejects the call.
        ApolloVoiceDeviceMgr.EnableAudioFocus(true);
        String filePath = newRecordPath();
        int ret = engine.StartRecording(filePath);
        if (ret == 0) {
            b.j("GVoiceHelper", "startRecord... filePath=" + filePath + ", saveDays=" + days);
            // Example: days 0 gives 1 and 90 gives 30.
            int effectiveDays = Math.max(1, Math.min(30, days));
            // stopCurrent has already cancelled any earlier task, so replacing the field loses no
            // live recording.
            recordTask = new RecordTask(filePath, effectiveDays, listener);
            // onRecordStart fires synchronously, before this method returns true.
            recordTask.onStart();
            return true;
        } else {
            ApolloVoiceDeviceMgr.EnableAudioFocus(false);
            b.j("GVoiceHelper", "startRecord Error code: " + ret + ", filePath=" + filePath);
            // 12291 gets its own permission toast; every other code shows the raw number.
            if (ret == 12291) {
                TGTToast.showToast("未开启麦克风权限，请先开启权限");
            } else {
                TGTToast.showToast("未能成功开始录音 Error code: " + ret);
            }
        }
        return false;
    }

    /**
     * 停止录音
     *
     * @note 与 cancelRecord 区别：此方法会完成录音文件并进行语音转文字上传，录音成功会回调 onRecordUpload；
     *       cancelRecord 会取消录音，不会进行上传及转文字，并回调 onRecordCancel
     */
    public void stopRecord() {
        // StopRecording is called even when no task exists, and focus is given back in every case.
        int ret = engine.StopRecording();
        if (ret == 0) {
            b.j("GVoiceHelper", "stopRecord filePath: " + (recordTask != null ? recordTask.filePath : ""));
            if (recordTask != null) {
                // Duration comes from file size, as in getRecordFileSeconds, and onRecordStop
                // fires before the task is parked.
                float duration = getRecordFileSeconds(recordTask.filePath);
                recordTask.onStop(duration);
                // 等待转文字回调时按录音路径取回 task
                recordTasksByPath.put(recordTask.filePath, recordTask);
                recordTask = null;
            }
        } else {
            b.j("GVoiceHelper", "stopRecord Error code: " + ret + ", filePath=" + (recordTask != null ? recordTask.filePath : ""));
            if (recordTask != null) {
                // On failure onError deletes the file and passes the engine code to the listener;
                // no upload follows.
                recordTask.onError(ret, "录音失败");
                recordTask = null;
            }
        }
        ApolloVoiceDeviceMgr.EnableAudioFocus(false);
    }

    /**
     * 添加播放状态监听器
     * @param listener 播放状态监听器，重复添加无效
     */
    public void addPlayListener(PlayListener listener) {
        // contains uses equals, so an equal listener added twice is kept once.
        if (!playListeners.contains(listener)) {
            playListeners.add(listener);
        }
    }

    /**
     * 移除播放状态监听器
     * @param listener 播放状态监听器
     */
    public void removePlayListener(PlayListener listener) {
        // Removing a listener that was never added does nothing.
        playListeners.remove(listener);
    }

    /**
     * 取消录音，回调 onRecordCancel(0)
     */
    public void cancelRecord() {
        cancelRecordWithCode(0);
    }

    /**
     * 取消录音
     * @param code 取消原因码，透传给 onRecordCancel
     */
    public void cancelRecordWithCode(int code) {
        // The engine result does not change the outcome: the task is cancelled and its file
        // deleted either way.
        int ret = engine.StopRecording();
        if (ret == 0) {
            b.j("GVoiceHelper", "取消录音成功");
        } else {
            b.j("GVoiceHelper", "取消录音失败 Error code: " + ret);
        }

        if (recordTask != null) {
            // The listener gets the given code, and the task is cleared so later mic events and
            // stopRecord calls find nothing.
            recordTask.onCancel(code);
            recordTask = null;
        }

        ApolloVoiceDeviceMgr.EnableAudioFocus(false);
    }

    /**
     * 停止播放当前录音文件
     * @note 正在播放时会主动回调 {@link PlayListener#onPlayOver(String)} 并清理播放状态
     */
    public void stopPlay() {
        // Engine calls are skipped before setup, but the play state below is still cleared.
        if (engineReady) {
            int ret = engine.StopPlayFile();
            if (ret == 0) {
                b.j("GVoiceHelper", "播放停止");
            } else {
                b.j("GVoiceHelper", "停止播放出错：Error code: " + ret);
            }
            // 主动触发 onPlayOver(fileId)
            if (playingFileId != null) {
                // The map is keyed by file path, and every play here uses downloadPathFor, so
                // rebuilding the path finds the ID and listeners get onPlayOver(fileId).
                notifyPlayOver(downloadPathFor(playingFileId));
            }
        }

        playingFileId = null;
        pendingPlayFileId = null;
        ApolloVoiceDeviceMgr.EnableAudioFocus(false);
    }

    private void notifyPlayStart(String fileId, String filePath) {
        // Listeners run before playingFileId is set, so isPlaying called from onPlayStart still
        // returns false for the new ID.
        for (PlayListener listener : playListeners) {
            listener.onPlayStart(fileId);
        }
        playingFileId = fileId;
        // 建立 filePath→fileId 映射，供 SDK 回调 notifyPlayOver 时查找 filePath 反查 fileId。
        playPathsById.put(filePath, fileId);
    }

    private void notifyPlayOver(String filePath) {
        // 从映射表中按 filePath 反查 fileId
        String fileId = playPathsById.remove(filePath);
        for (PlayListener listener : playListeners) {
            listener.onPlayOver(fileId);
        }
        // playingFileId is cleared only when the finished clip is the one still marked as playing.
        if (playingFileId != null && TextUtils.equals(playingFileId, fileId)) {
            playingFileId = null;
        }
        // Focus is given back only when neither a playback nor a recording is active, so a clip
        // ending during a recording leaves focus on.
        if (playingFileId == null && recordTask == null) {
            ApolloVoiceDeviceMgr.EnableAudioFocus(false);
        }
    }

    /**
     * 指定的语音是否正在播放
     * @param fileId 指定的语音 fileId
     * @return 播放中则返回 true
     */
    public boolean isPlaying(String fileId) {
        // Null or empty IDs are never reported as playing, even when nothing is playing and
        // playingFileId is null.
        if (TextUtils.isEmpty(fileId)) {
            return false;
        }
        return TextUtils.equals(playingFileId, fileId);
    }
}
