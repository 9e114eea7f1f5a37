// Stand-in for the unserved GCloudVoice SDK (com.gcloudsdk): only the members this app calls.
package com.gcloudsdk.gcloud.voice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The GCloudVoice engine. No native engine is loaded here: setup calls and every voice request
 * return {@link #ERR_ENGINE_NOT_AVAILABLE}, so callers take their failure paths, and Poll()
 * delivers no callbacks.
 */
public class GCloudVoiceEngine {
    /** Returned by every call that would need the native engine. */
    public static final int ERR_ENGINE_NOT_AVAILABLE = 0x1001;

    private static final GCloudVoiceEngine INSTANCE = new GCloudVoiceEngine();
    private IGCloudVoiceNotify notify;
    private int mode;

    private GCloudVoiceEngine() {
    }

    public static GCloudVoiceEngine getInstance() {
        return INSTANCE;
    }

    /** Parameters of a recorded file. */
    public static class FileParam {
        public float fileSeconds;
    }

    private static int unavailable(String call) {
        Log.d("GCloudVoiceEngine", call + ": voice engine is not available");
        return ERR_ENGINE_NOT_AVAILABLE;
    }

    public int init(Context context, Activity activity) {
        return unavailable("init");
    }

    public int SetAppInfo(String appId, String appKey, String openId) {
        return unavailable("SetAppInfo");
    }

    public int Init() {
        return unavailable("Init");
    }

    public int SetNotify(IGCloudVoiceNotify notify) {
        this.notify = notify;
        return 0;
    }

    public int SetMode(int mode) {
        this.mode = mode;
        return unavailable("SetMode");
    }

    public int Poll() {
        return 0;
    }

    public int Pause() {
        return unavailable("Pause");
    }

    public int Resume() {
        return unavailable("Resume");
    }

    public int JoinTeamRoom(String roomName, int msTimeout) {
        return unavailable("JoinTeamRoom");
    }

    public int QuitRoom(String roomName, int msTimeout) {
        return unavailable("QuitRoom");
    }

    public int OpenMic() {
        return unavailable("OpenMic");
    }

    public int CloseMic() {
        return unavailable("CloseMic");
    }

    public int OpenSpeaker() {
        return unavailable("OpenSpeaker");
    }

    public int CloseSpeaker() {
        return unavailable("CloseSpeaker");
    }

    public int ApplyMessageKey(int msTimeout) {
        return unavailable("ApplyMessageKey");
    }

    public int StartRecording(String filePath) {
        return unavailable("StartRecording");
    }

    public int StopRecording() {
        return unavailable("StopRecording");
    }

    /** Nothing was recorded, so the length is 0 seconds. */
    public FileParam GetFileParam(String filePath) {
        return new FileParam();
    }

    public int UploadRecordedFile(String filePath, int msTimeout) {
        return unavailable("UploadRecordedFile");
    }

    public int UploadRecordedFile(String filePath, int msTimeout, boolean permanent, int language, int maxDays) {
        return unavailable("UploadRecordedFile");
    }

    public int DownloadRecordedFile(String fileID, String downloadFilePath, int msTimeout) {
        return unavailable("DownloadRecordedFile");
    }

    public int PlayRecordedFile(String filePath) {
        return unavailable("PlayRecordedFile");
    }

    public int StopPlayFile() {
        return unavailable("StopPlayFile");
    }

    public int SpeechToText(String fileID, int msTimeout, int language) {
        return unavailable("SpeechToText");
    }
}
