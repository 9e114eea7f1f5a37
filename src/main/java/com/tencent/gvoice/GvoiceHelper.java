/*
 * Wraps one shared GCloudVoice engine: pause and resume with a 500 ms poll, team room join and
 * quit, microphone and speaker, recording with upload and speech-to-text, and downloading and
 * playing recorded files by id. Engine results arrive as Handler messages on EventHandler. It
 * passes each one to a one-shot callback stored under the same message code, to a listener, or to
 * playback bookkeeping. init, or enterPrepare which calls it, must run first; most public methods
 * return false or do nothing while VoiceEngineManager reports not inited. Downloads live under
 * files/gvoice/download, named by the MD5 of the file id.
 */
package com.tencent.gvoice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.gcloudsdk.apollo.ApolloVoiceDeviceMgr;
import com.gcloudsdk.apollo.ApolloVoiceEngine;
import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.tencent.gamehelper.base.foundationutil.MD5;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.tlog.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * GvoiceHelper 是GCloudVoice使用的辅助类，封装并屏蔽了繁琐的状态管理，简化用户对GCloudVoice的使用。<p>
 *
 * 工作流程为：<br>
 * i.调用init，完成环境初始化，然后开始轮询Poll <br>
 * ii.进入语音房间并等待回调 <br>
 * iii.离开语音房间并等待回调 <br>
 *
 */
public class GvoiceHelper {
    /**
     * Passed as the timeout argument of every engine call that takes one: join, quit, upload,
     * download, speech-to-text and message key.
     */
    private int timeout = 10000;
    /**
     * Set only from the third argument of the speech-to-text result handled in
     * stopRecordingAndUpload.
     */
    private String uploadedFileId;
    /**
     * Set in init; it stays null until then, which is the only thing isInitialized tests.
     */
    private GCloudVoiceEngine voiceEngine;
    private boolean uploadSuccess;
    private boolean micOpened;
    /**
     * Taken from a successful upload message and passed to SpeechToText; clearCache resets it to
     * null.
     */
    private String recordFileId;
    private String statusMessage;
    /**
     * Set only when JoinTeamRoom returns 0. A successful quit or a switch to speech-to-text mode
     * clears it, and quitRoom refuses to run while it is null.
     */
    private String roomName;
    private EngineNotifyFactory notifyAdapter;
    private String recordingPath; // 录音写入路径
    private String gvoiceDir; // 整个gvoice目录
    private String downloadDir; // 下载录音文件保存目录
    private Context application;
    private String appId = "";

    private Handler handler;

    /**
     * Ids in request order, oldest first, so trimDownloadedFiles can drop from the front. An id is
     * added before its download result is known, so failed ids are kept here too.
     */
    private List<String> downloadedFiles = new LinkedList<String>();
    /**
     * Ids whose download message reported success; this is the only set isDownloaded checks.
     */
    private HashSet<String> downloadedFileIds = new HashSet<String>();
    private String pendingFileId; // 即将或正在下载的录音文件

    private JoinRoomCallback joinRoomCallback;
    /**
     * One-shot callbacks keyed by the engine message code (1003, 1004 or 1008). EventHandler
     * removes each one after calling it, and a later put under the same code replaces the earlier
     * one.
     */
    private HashMap<Integer, ResultCallback> callbacks = new HashMap<Integer, ResultCallback>();
    private SpeakStatusListener speakStatusListener;
    private ReadyListener readyListener;
    private VoiceDetectListener voiceDetectListener;

    /**
     * Maps the local path of each started file to its id, so the play-complete message, which
     * carries only a path, can be turned back into an id.
     */
    private HashMap<String, String> playingFiles = new HashMap<String, String>();
    /**
     * Despite the name, it holds the id of the file last started, and isPlaying compares it with
     * ids.
     */
    private String currentPlayPath;
    private List<PlayListener> playListeners = new ArrayList<PlayListener>();

    private boolean isDownloaded(String fileId) {
        return downloadedFileIds.contains(fileId);
    }

    /**
     * If the path was never registered by notifyStartPlay, listeners receive null. currentPlayPath
     * is cleared only when it equals the finished id, so a file started later is not marked as
     * stopped.
     */
    private void notifyPlayOver(String filePath) {
        String fileId = playingFiles.remove(filePath);
        Iterator<PlayListener> iterator = playListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onPlayOver(fileId);
        }
        if (null != currentPlayPath &&
                TextUtils.equals(currentPlayPath, fileId))
            currentPlayPath = null;
    }

    /**
     * Both the current id and the path-to-id entry are recorded here, because the completion
     * message reports only the local path.
     */
    private void notifyStartPlay(String fileId) {
        Iterator<PlayListener> iterator = playListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onStartPlay(fileId);
        }
        currentPlayPath = fileId;
        playingFiles.put(getLocalPath(fileId), fileId);
    }
    /**
     * 定时轮询.
     * 每500毫秒向PollHandler发送消息, 由其调用引擎的Poll
     */
    public static void startPolling() {
        // A Handler built with the no-argument constructor uses the Looper of the calling thread,
        // so Poll runs on that thread, and the call throws if that thread has no Looper. The timer
        // task has a first delay and a period of 500 ms under the name GvoiceHelper:poll.
        final PollHandler pollHandler = new PollHandler();
        PGTimer.getInstance().schedule("GvoiceHelper:poll",
                new Runnable() {
                    @Override
                    public void run() {
                        Message pollMessage = pollHandler.obtainMessage();
                        // Code 1 is the only message code PollHandler acts on.
                        pollMessage.what = 1;
                        pollHandler.sendMessage(pollMessage);
                    }
                }, 500L, 500L);
    }

    static class PollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            VoiceEngineManager manager = VoiceEngineManager.getInstance();
            // Ticks are ignored while the manager is not inited. After each Poll, any pending
            // voice-detect listener is fired.
            if (msg.what == 1 && null != manager && manager.isInited()) {
                manager.getEngine().Poll();
                getInstance().notifyVoiceDetected();
            }
        }
    }

    private static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, and JVM class
         * initialisation builds the single instance exactly once.
         */
        private static GvoiceHelper INSTANCE = new GvoiceHelper();
    }

    public static GvoiceHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Created in init and wrapped by EngineNotifyFactory, so engine notifications reach this
     * switch as messages. Codes not listed are ignored.
     */
    class EventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1004: // 下载录音文件结果
                    boolean downloadSuccess = true;
                    // Only result 12295 counts as a successful download. Recording the id lets
                    // downloadAndPlay and playRecordedFile treat the file as local.
                    if (msg.arg1 == 12295) {
                        downloadedFileIds.add(msg.getData().getString("fileId"));
                    } else {
                        downloadSuccess = false;
                        // Clearing the failed pending id lets the next downloadAndPlay for it
                        // start a new download instead of returning early on the duplicate check.
                        if (TextUtils.equals(pendingFileId, msg.getData().getString("fileId")))
                            pendingFileId = null;
                    }
                    // Fires on both success and failure with the id from the message, then removes
                    // the callback. downloadAndPlay installs one that plays the file on success.
                    if (callbacks.containsKey(1004)) {
                        String id = msg.getData().getString("fileId");
                        callbacks.get(1004).onResult(
                                downloadSuccess, id, null);
                        callbacks.remove(1004);
                    }
                    break;
                case 1000: // 进入房间结果
                    statusMessage = "进入房间";
                    TLog.i("GvoiceHelper",statusMessage);
                    boolean joinRoomResult = false;
                    // Only arg1 8193 counts as joined, and arg2 is passed on as the member id. The
                    // callback is cleared so it fires once per join.
                    if (msg.arg1 == 8193)
                        joinRoomResult = true;
                    if (null != joinRoomCallback) {
                        joinRoomCallback.onJoinRoomResult(joinRoomResult, msg.arg2);
                        joinRoomCallback = null;
                    }
                    break;
                case 1005: // 录音播放完成
                    statusMessage = "录音播放完成 " + msg.getData().getString("filePath");
                    // The reported path is mapped back to its file id for the listeners. The
                    // engine is then paused because playback has ended.
                    notifyPlayOver(msg.getData().getString("filePath"));
                    TLog.i("GvoiceHelper",statusMessage);
                    pauseEngine();
                    break;
                case 1001: // 退出房间
                    statusMessage = "退出房间";
                    TLog.i("GvoiceHelper",statusMessage);
                    pauseEngine();
                    break;
                case 1003: // 上传录音文件结果
                    // Result 12293 means the upload succeeded, and the uploaded id is handed
                    // straight to SpeechToText. On failure the 1003 callback receives whatever
                    // recordFileId held before, which is null right after clearCache.
                    if (msg.arg1 == 12293) {
                        // 上传成功后，调用SpeechToText进行离线翻译
                        uploadSuccess = true;
                        recordFileId = msg.getData().getString("fileId");
                        statusMessage = "录音文件上传成功 \t FileID: " + recordFileId;
                        int ret = voiceEngine.SpeechToText(recordFileId, timeout, 0);
                        if (0 == ret) {
                            statusMessage = "开始离线翻译...";
                        }else {
                            statusMessage = "离线翻译遇到错误 \tError code: " + ret;
                        }
                    } else {
                        uploadSuccess = false;
                        statusMessage = "录音文件上传失败 \t Error code: " + msg.arg1;
                    }
                    TLog.i("GvoiceHelper",statusMessage);

                    if (callbacks.containsKey(1003)) {
                        callbacks.get(1003).onResult(
                                uploadSuccess, recordFileId, null);
                        callbacks.remove(1003);
                    }
                    break;
                case 1006: // 麦克风状态
                    if (msg.arg1 == 12289)
                        micOpened = true;
                    break;
                case 1008: { // 语音转文字结果
                    boolean success = false;
                    int errno = msg.arg1;
                    // Only 20481 counts as success, and the recognised text becomes the input
                    // argument. For any code other than 20481 or 20485, statusMessage keeps its
                    // previous text, and that text is what the callback receives.
                    if (errno == 20481) {
                        // 离线翻译成功
                        success = true;
                        statusMessage = msg.getData().getString("rstt");
                    }else if (errno == 20485) {
                        // 录音时间过短，不再进行下一步处理
                        statusMessage = "录音时间过短";
                    }
                    TLog.i("GvoiceHelper",statusMessage);

                    if (callbacks.containsKey(1008)) {
                        callbacks.get(1008).onResult(
                                success, null, statusMessage);
                        callbacks.remove(1008);
                    }
                }
                    break;
                case 1009: // 成员说话状态变化
                    if (null != speakStatusListener) {
                        // arg2 is used as an ordinal: 0 is StopSpeak, 1 is StartSpeak and 2 is
                        // ContinueSpeak. Any other value throws ArrayIndexOutOfBoundsException.
                        speakStatusListener.onSpeakStatusChanged(msg.arg1,
                                SpeakStatus.values()[msg.arg2]);
                    }

                    TLog.i("GvoiceHelper",String.format("member:%d   status:%d", msg.arg1, msg.arg2));
                    break;
                case 1010: // 消息密钥申请完成
                    // This message follows applyMessageKey, so the ready listener fires once a
                    // message key has been granted.
                    if (null != readyListener) {
                        readyListener.onReady();
                    }
                    break;
            }
        }
    }

    /**
     * Keeps only the 100 most recently requested ids. For example, with 103 entries the three
     * oldest are removed from both collections and their local files deleted. It runs before the
     * new id is appended, so the list can briefly hold 101.
     */
    private void trimDownloadedFiles() {
        final int count = 100;
        int size = downloadedFiles.size();
        if (size > count) {
            for (int i = 0; i < size - count; i ++) {
                String fileId = downloadedFiles.remove(0);
                if (downloadedFileIds.contains(fileId))
                    downloadedFileIds.remove(fileId);
                File file = new File(getLocalPath(fileId));
                if (file.exists())
                    file.delete();
            }
        }
    }

    /**
     * Empties the download directory, or creates it if it is missing, and resets all download and
     * upload bookkeeping. init calls this, so every init discards files downloaded earlier.
     */
    private void clearCache() {
        File dir = new File(downloadDir);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i ++) {
                new File(dir, files[i]).delete();
            }
        } else {
            new File(downloadDir).mkdirs();
        }
        downloadedFileIds.clear();
        downloadedFiles.clear();
        pendingFileId = null;
        recordFileId = null;
        uploadSuccess = false;
    }

    public static void showToast(Context context, String txt) {
        Toast t = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
        t.show();
    }

    /**
     * Plays only ids already recorded as downloaded. The engine is resumed first, and the
     * play-complete message pauses it again later.
     */
    private boolean playRecordedFile(String fileId) {
        boolean playSuccess = false;
        if (!VoiceEngineManager.getInstance().isInited()) {
            TLog.i("GvoiceHelper","开始播放音频文件，但gvoice没初始化");
            return false;
        }
        if (isDownloaded(fileId)) {
            resumeEngine();
            int ret = voiceEngine.PlayRecordedFile(getLocalPath(fileId));
            if (ret == 0) {
                playSuccess = true;
                statusMessage = "开始播放录音文件..." + getLocalPath(fileId);
            } else {
                statusMessage = "播放录音文件遇到错误 \tError code: " + ret;
            }
        } else {
            statusMessage = "请先下载录音文件！";
        }
        TLog.i("GvoiceHelper",statusMessage);
        return playSuccess;
    }

    /**
     * Listeners are told playback started only when the engine accepted the play request.
     */
    private void playDownloadedFile(String fileId) {
        if (playRecordedFile(fileId)) {
            notifyStartPlay(fileId);
        }
    }

    /**
     * 进入语音房间
     * @param roomName  房间名称
     */
    public boolean joinTeamRoom(String roomName, JoinRoomCallback callback) {
        if (TextUtils.isEmpty(roomName)) {
            return false;
        }
        if (!VoiceEngineManager.getInstance().isInited()) {
            return false;
        }
        // Stored before the request and replaced by any later join. It stays set until a join
        // result message arrives, even when the call below fails.
        joinRoomCallback = callback;
        resumeEngine();
        int ret = voiceEngine.JoinTeamRoom(roomName, timeout);
        if (ret == 0) {
            this.roomName = roomName;
            statusMessage = "JoinTeamRoom \tRoom name: " + roomName + "\ttimeout: " + timeout;
            TLog.i("GvoiceHelper",statusMessage);
            return true;
        } else {
            statusMessage = "JoinTeamRoom 遇到错误 \tError code: " + ret
                    + "\troom name: " + roomName + "\ttimeout: " + timeout;
            TLog.i("GvoiceHelper",statusMessage);
        }
        return false;
    }

    public String getRoomName() { return roomName; }

    /**
     * The same id always maps to the same file: the MD5 hex of the id plus .dat inside
     * downloadDir. downloadDir is set only by init, so this needs init first.
     */
    public String getLocalPath(String fileId) {
        return new File(downloadDir, MD5.getMd5HexStr(fileId) + ".dat").getAbsolutePath();
    }

    public String getUploadedFileId() {
        return uploadedFileId;
    }

    /**
     * 初始化SDK
     * @param appId GVoice应用ID
     * @param activity 用于获取Application
     */
    public void init(String appId, Activity activity) {
        application = activity.getApplication();
        // Carries on even when the manager returns an error code; the code is only reported in the
        // log text.
        int ret = VoiceEngineManager.getInstance().init(appId, activity);
        if (ret == 0) {
            statusMessage = "GVoice 初始化成功!";
        } else {
            statusMessage = "GVoice 初始化遇到错误!\t Error code: " + ret;
        }
        // The handler is created here, so engine results are delivered on the thread that called
        // init.
        handler = new EventHandler();
        notifyAdapter = EngineNotifyFactory.create(handler);
        voiceEngine = VoiceEngineManager.getInstance().getEngine();
        // Registering the notify adapter links engine events to EventHandler; without it no
        // callback or listener would ever fire.
        voiceEngine.SetNotify(notifyAdapter);

        // Paths are rebuilt on every init, and clearCache then empties the download folder.
        gvoiceDir = application.getFilesDir() + "/gvoice";
        downloadDir = gvoiceDir + "/download";
        recordingPath = new File(gvoiceDir, "recording.dat").getAbsolutePath();
        clearCache();
        TLog.i("GvoiceHelper",statusMessage);
    }

    /**
     * 语音引擎是否已创建
     * @return 是否已创建
     */
    public boolean isInitialized() {
        // Tests only that init has run. The manager may still have failed to initialise, so
        // callers that need a working engine also check VoiceEngineManager.isInited.
        return null != voiceEngine;
    }

    public boolean isPlaying(String fileId) {
        // A null or empty current id means nothing is playing, so this returns false even for a
        // null fileId.
        if (TextUtils.isEmpty(currentPlayPath))
            return false;
        return TextUtils.equals(currentPlayPath, fileId);
    }
    /**
     * 打开麦克风
     * @return 是否成功
     */
    public boolean openMic() {
        if (!VoiceEngineManager.getInstance().isInited())
            return false;
        // Resumed before opening. On failure it is paused again and a toast chosen by the error
        // code is shown.
        resumeEngine();
        int ret = voiceEngine.OpenMic();
        if (ret == 0) {
            return true;
        }else {
            pauseEngine();
            if (ret == 12291) {
                statusMessage = "未开启麦克风权限，请先开启权限";
                showToast(application, "未开启麦克风权限，请先开启权限");
            } else if (ret == 8193) {
                showToast(application, "房间正在初始化，请稍后再试");
            }else {
                statusMessage = "开麦遇到错误 \tError code: " + ret;
                showToast(application, statusMessage);
            }
            TLog.d("GvoiceHelper","开麦遇到错误\t Error code: " + ret);
        }
        return false;
    }

    /**
     * 打开扬声器
     * @return 是否成功
     */
    public boolean openSpeaker() {
        if (!VoiceEngineManager.getInstance().isInited())
            return false;
        resumeEngine();
        int ret = voiceEngine.OpenSpeaker();
        if (ret == 0) {
            return true;
        }
        TLog.d("GvoiceHelper","开扬声器失败\t Error code: " + ret);
        return false;
    }

    /**
     * Pauses the GCloud engine and the Apollo engine and disables audio focus. The poll timer
     * keeps running, and PollHandler keeps polling while the manager is inited.
     */
    public void pauseEngine() {
        if (VoiceEngineManager.getInstance().isInited()) {
            voiceEngine.Pause();
            TLog.i("GvoiceHelper","GVoice pause.");

            ApolloVoiceDeviceMgr.EnableAudioFocus(false);
            ApolloVoiceEngine.Pause();
        }
    }

    /**
     * 准备进行语音操作的前置步骤
     * @param activity 上下文
     */
    public void enterPrepare(Activity activity) {
        TLog.i("GvoiceHelper","GVoice enter prepare.");
        // Uses the id stored by setAppId, which is an empty string until set. Switching to
        // speech-to-text mode clears roomName, and applying the key leads to the ready callback.
        getInstance().init(appId, activity);
        getInstance().resumeEngine();

        getInstance().setSpeechToTextMode();
        getInstance().applyMessageKey();
        TLog.i("GvoiceHelper","GVoice finish enter prepare.");
    }

    /**
     * 退出语音房间
     * @return 是否成功
     */
    public boolean quitRoom() {
        if (!VoiceEngineManager.getInstance().isInited()) {
            TLog.w("GvoiceHelper","退房，gvoice没初始化");
            return false;
        }
        if (null == roomName) {
            TLog.w("GvoiceHelper","当前不在语音房间中");
            return false;
        }
        // The engine is paused whatever QuitRoom returns. roomName is cleared only on success, so
        // a failed quit can be retried.
        int ret = voiceEngine.QuitRoom(roomName, timeout);
        pauseEngine();
        if (ret == 0) {
            roomName = null;
            statusMessage = "退房，退房结果通过OnQuitRoom通知";
            TLog.i("GvoiceHelper",statusMessage);
            return true;
        }
        TLog.d("GvoiceHelper",statusMessage = "退房遇到错误\t Error code: " + ret);

        return false;
    }

    public void addPlayListener(PlayListener listener) {
        // Duplicates are skipped, so a listener added twice is still notified once per event.
        if (!playListeners.contains(listener)) {
            playListeners.add(listener);
        }
    }

    public void resumeEngine() {
        if (VoiceEngineManager.getInstance().isInited()) {
            voiceEngine.Resume();
            // Each resume schedules polling again under the same timer name.
            startPolling();
            TLog.i("GvoiceHelper","GVoice resume.");
        }
    }

    public void setSpeakStatusListener(SpeakStatusListener listener) {
        speakStatusListener = listener;
    }

    /**
     * Told once, on the next poll tick, that the recording picks up sound; a null listener stops
     * the detection.
     */
    public void setVoiceDetectListener(VoiceDetectListener listener) {
        voiceDetectListener = listener;
    }

    /**
     * The field is cleared before the callback runs, so the listener fires once and may register a
     * new listener from inside onVoiceDetected.
     */
    private void notifyVoiceDetected() {
        VoiceDetectListener listener = voiceDetectListener;
        if (listener != null) {
            voiceDetectListener = null;
            listener.onVoiceDetected();
        }
    }

    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    public void setAppId(String id) {
        appId = id;
    }

    /**
     * 开始录音
     * @return 是否成功
     */
    public boolean startRecording() {
        if (!VoiceEngineManager.getInstance().isInited()) {
            TLog.i("GvoiceHelper","开始录音，但gvoice没初始化");
            return false;
        }
        resumeEngine();
        // Records to the fixed recordingPath, the same file that stopRecordingAndUpload measures
        // and uploads.
        int ret = voiceEngine.StartRecording(recordingPath);
        if (ret == 0) {
            statusMessage = "录音开始...";
            return true;
        }
        else {
            if (ret == 12291) {
                statusMessage = "未开启麦克风权限，请先开启权限";
                showToast(application, "未开启麦克风权限，请先开启权限");
            } else {
                statusMessage = "未能成功开始录音 \tError code: " + ret;
                showToast(application, statusMessage);
            }
            TLog.i("GvoiceHelper",statusMessage);
        }
        return false;
    }

    /**
     * 停止录音并上传到服务器
     * @return 录音时长
     */
    public Float stopRecordingAndUpload(ResultCallback callback) {
        // The steps are: stop recording, read its length, then wait for the 1008 speech-to-text
        // result. On success that result starts the upload and moves the caller's callback to
        // 1003, and the 1003 result then reaches the caller. The returned length is 0 if the
        // engine is not inited or StopRecording fails.
        Float recordTime = 0f;
        if (!VoiceEngineManager.getInstance().isInited()) {
            TLog.i("GvoiceHelper","停止录音并上传，但gvoice没初始化");
            return recordTime;
        }
        int ret = voiceEngine.StopRecording();
        if (ret == 0) {
            recordTime = voiceEngine.GetFileParam(recordingPath).fileSeconds;

            ResultCallback listener = new ResultCallback() {
                @Override
                public void onResult(boolean result, String fileId, String intput) {
                    // If the upload request is accepted, the engine stays resumed for the 1003
                    // result. If the text result failed or the upload could not start, the caller
                    // hears false right away and the engine is paused.
                    if (result) {
                        uploadedFileId = intput;
                        int ret = voiceEngine.UploadRecordedFile(
                                recordingPath, timeout);
                        if (ret == 0) {
                            if (null != callback)
                                callbacks.put(1003, callback);
                            return;
                        } else
                            TLog.i("GvoiceHelper","error code:" + ret);
                    }
                    if (null != callback)
                        callback.onResult(false, fileId, intput);
                    pauseEngine();
                }
            };
            // Replaces any earlier 1008 callback, so only the latest stop-and-upload waits for the
            // text result.
            callbacks.put(1008, listener);
        }else {
            TLog.i("GvoiceHelper","error code:" + ret);
            if (null != callback) {
                callback.onResult(false, null, null);
            }
        }
        return recordTime;
    }

    /**
     * 停止播放录音文件
     */
    public void stopPlayFile() {
        if (!VoiceEngineManager.getInstance().isInited()) {
            TLog.i("GvoiceHelper","停止播放录音，但gvoice没初始化");
            return;
        }
        int ret = voiceEngine.StopPlayFile();
        // Pauses even when stopping fails. PlayListeners are not told here; they hear only from
        // the play-complete message.
        pauseEngine();
        if (ret == 0) {
            statusMessage = "播放停止";
        } else {
            statusMessage = "未能成功停止播放 \tError code: " + ret;
        }
        TLog.i("GvoiceHelper",statusMessage);
    }

    public void stopRecording() {
        if (!VoiceEngineManager.getInstance().isInited()) {
            TLog.i("GvoiceHelper","停止录音，但gvoice没初始化");
            return;
        }
        int ret = voiceEngine.StopRecording();
        // Pauses whether or not StopRecording succeeded.
        pauseEngine();
        if (ret == 0) {
            statusMessage = "录音停止";
        } else {
            statusMessage = "未能成功停止录音 \tError code: " + ret;
        }
        TLog.i("GvoiceHelper",statusMessage);
    }

    public void removePlayListener(PlayListener listener) {
        // Only the first matching entry is removed, which is enough because addPlayListener never
        // stores duplicates.
        if (playListeners.contains(listener))
            playListeners.remove(listener);
    }

    // 申请消息验证密钥
    public void applyMessageKey() {
        if (!VoiceEngineManager.getInstance().isInited()) {
            return;
        }
        // When the engine grants the key it sends message 1010, which fires the ready listener.
        int ret = voiceEngine.ApplyMessageKey(timeout);
        if (ret == 0) {
            statusMessage = "ApplyMessageKey，结果将通过回调方法OnApplyMessageKey通知";
        } else {
            statusMessage = "ApplyMessageKey遇到错误 \tError code: " + ret;
        }
        TLog.i("GvoiceHelper",statusMessage);
    }

    /**
     * 关麦
     * @return 是否成功
     */
    public boolean closeMic() {
        if (!VoiceEngineManager.getInstance().isInited()) {
            return false;
        }
        int ret = voiceEngine.CloseMic();
        // Pauses whether or not CloseMic succeeded.
        pauseEngine();
        if (ret == 0)
            return true;
        TLog.d("GvoiceHelper","关麦遇到错误\t Error code: " + ret);
        return false;
    }

    /**
     * 关闭扬声器
     * @return 是否成功
     */
    public boolean closeSpeaker() {
        if (!VoiceEngineManager.getInstance().isInited())
            return false;
        int ret = voiceEngine.CloseSpeaker();
        // Pauses whether or not CloseSpeaker succeeded.
        pauseEngine();
        if (ret == 0) {
            return true;
        }
        TLog.d("GvoiceHelper","关扬声器遇到错误\t Error code: " + ret);
        return false;
    }

    /**
     * 如果文件是已下载的，直接播放文件，如果未下载，先下载后播放
     * @param fileId 文件id
     */
    public void downloadAndPlay(Activity activity, final String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return;
        }
        // Lazily prepares the engine the first time, using the app id set earlier through
        // setAppId.
        if (!getInstance().isInitialized()) {
            //1.初始化SDK
            getInstance().enterPrepare(activity);
        }
        // Ids with a successful download play straight from disk with no network call.
        if (downloadedFileIds.contains(fileId)) {
            pendingFileId = fileId;
            playDownloadedFile(fileId);
        } else {
            // Trimming runs before the new id is appended, which keeps the list near 100 entries.
            trimDownloadedFiles();
            // A repeat request for the id already pending returns at once. That id is requested
            // again only after another id has been asked for or its download has failed.
            if (TextUtils.equals(pendingFileId, fileId))
                return;
            pendingFileId = fileId;
            // The id is appended before the result is known. A failed id therefore stays in the
            // list until trimmed, even though it never joins downloadedFileIds.
            downloadedFiles.add(pendingFileId);

            resumeEngine();
            int ret = voiceEngine.DownloadRecordedFile(pendingFileId,
                    getLocalPath(fileId), timeout);
            if (ret == 0) {
                // Only one download callback exists at a time. A newer request replaces the older
                // one, so only the latest download is played automatically.
                if (callbacks.containsKey(1004)) {
                    TLog.d("GvoiceHelper","error! exist MSG_DOWNLOADFILE handler!!");
                    callbacks.remove(1004);
                }
                callbacks.put(1004, new ResultCallback(){

                    @Override
                    public void onResult(boolean result, String fileId,
                            String input) {
                        if (result) {
                            // Plays the id reported in the message, not the id captured when the
                            // download was requested.
                            playDownloadedFile(fileId);
                        }
                    }});
            } else {
                TLog.i("GvoiceHelper","error code:" + ret);
                // Clearing pending lets the same id be requested again at once after the request
                // is rejected.
                pendingFileId = null;
            }
        }
    }

    // 设置实时语音模式
    public void setRealtimeMode() {
        VoiceEngineManager manager = VoiceEngineManager.getInstance();
        // Unlike the other methods, this one fetches the engine from the manager each time rather
        // than using the voiceEngine field.
        if (null == manager) {
            return;
        }
        GCloudVoiceEngine gve = manager.getEngine();
        if (manager.isInited()) {
            resumeEngine();
            // Mode 0 is the one this method names real-time.
            int ret = gve.SetMode(0);
            if (ret == 0) {
                statusMessage = "GVoice已成功设置为实时语音模式!";
                TLog.i("GvoiceHelper",statusMessage);
            }
            else {
                statusMessage = "设置GVoice为实时语音模式遇到错误!\n Error code: " + ret;
                TLog.i("GvoiceHelper",statusMessage);
            }
        }
        else {
            statusMessage = "GVoice还没有成功初始化，请先初始化!";
            TLog.i("GvoiceHelper",statusMessage);
        }
    }

    // 设置语音转文字模式
    public void setSpeechToTextMode() {
        if (VoiceEngineManager.getInstance().isInited()) {
            resumeEngine();
            // Mode 3 is the mode enterPrepare selects before applying the message key.
            int ret = voiceEngine.SetMode(3);
            if (ret == 0) {
                roomName = null; // 切换模式后当前房间标记为空
                statusMessage = "GVoice已成功设置为语音转文字模式!";
                TLog.i("GvoiceHelper",statusMessage);
            }
            else {
                statusMessage = "设置GVoice为离线消息模式遇到错误!\n Error code: " + ret;
                TLog.i("GvoiceHelper",statusMessage);
            }
        }
        else {
            statusMessage = "GVoice还没有成功初始化，请先初始化!";
            TLog.i("GvoiceHelper",statusMessage);
        }
    }

    public static interface SpeakStatusListener {
        /**
         * 说话人状态改变时通知观察者
         * @param memberID 成员ID
         * @param status 说话状态
         **/
        public void onSpeakStatusChanged(int memberID, SpeakStatus status);
    }

    public interface VoiceDetectListener {
        void onVoiceDetected();
    }

    public static interface ReadyListener {
        /**
         * 语音引擎准备就绪回调
         **/
        public void onReady();
    }

    /**
     * Constant order matters: EventHandler maps the message's arg2 to a constant by ordinal.
     */
    public static enum SpeakStatus {
        StopSpeak,
        StartSpeak,
        ContinueSpeak,
    }

    /**
     * The arguments depend on the code it is stored under. For 1004 and 1003 it receives success
     * and a file id. For 1008 it receives success and the recognised text as input.
     */
    public static interface ResultCallback {
        void onResult(boolean result, String fileId, String input);
    }

    public static interface JoinRoomCallback {
        void onJoinRoomResult(boolean result, int memberID);
    }

    /**
     * Both methods actually receive file ids, not paths. onPlayOver receives null when the
     * finished path was never registered.
     */
    public interface PlayListener {
        public void onStartPlay(String filePath);
        public void onPlayOver(String filePath);
    }
}
