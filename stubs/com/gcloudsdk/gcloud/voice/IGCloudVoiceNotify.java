// Stand-in for the unserved GCloudVoice SDK (com.gcloudsdk): only the members this app calls.
package com.gcloudsdk.gcloud.voice;

/**
 * Engine callbacks, delivered from Poll(). All default to doing nothing so a listener overrides
 * only the ones it needs. (The app's GVoiceNotifyAdapter / EngineNotifyFactory implement this.)
 */
public interface IGCloudVoiceNotify {
    default void OnJoinRoom(int completeCode, String roomName, int memberID) {
    }

    default void OnStatusUpdate(int status, String roomName, int memberID) {
    }

    default void OnQuitRoom(int completeCode, String roomName) {
    }

    default void OnMemberVoice(int[] members, int count) {
    }

    default void OnUploadFile(int completeCode, String filePath, String fileID) {
    }

    default void OnDownloadFile(int completeCode, String filePath, String fileID) {
    }

    default void OnPlayRecordedFile(int completeCode, String filePath) {
    }

    default void OnApplyMessageKey(int completeCode) {
    }

    default void OnSpeechToText(int completeCode, String fileID, String result) {
    }

    default void OnStreamSpeechToText(int completeCode, int errCode, String result, String voicePath) {
    }

    default void OnEvent(int eventID, String eventMsg) {
    }
}
