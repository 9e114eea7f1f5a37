/*
 * Joins the pieces of press-to-talk recording. It receives the button's start, stop and cancel
 * commands and passes them to a VoiceRecordManager. It also turns the manager's callbacks into
 * dialog updates before forwarding each one to an optional outside listener. The dialog opens on
 * record start, switches to the recording layout on mic ready, counts down on progress, and closes
 * on stop, cancel or error. moveToCancelState and moveToRecordState match
 * RecordImageView.MoveActionListener, so move feedback can be routed here.
 */
package com.tencent.gamehelper.voice;

import android.content.Context;

public class VoiceRecordWrapper implements RecordActionListener {

    private final VoiceRecordManager mVoiceRecordManager;
    private final VoiceRecordDialog mVoiceRecordDialog;
    /**
     * May be null or replaced at any time; every forwarded callback checks it, and release clears
     * it.
     */
    private RecordStateListener externalRecordStateListener;

    public VoiceRecordWrapper(Context context) {
        mVoiceRecordManager = new VoiceRecordManager(context);
        mVoiceRecordDialog = new VoiceRecordDialog(context);
        // Each callback updates the dialog first, then forwards the same arguments unchanged.
        mVoiceRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override public void onPermissionRequired() {
                if (externalRecordStateListener != null) {
                    externalRecordStateListener.onPermissionRequired();
                }
            }

            @Override public void onRecordCancel(int reason) {
                mVoiceRecordDialog.dismissDialog();
                if (externalRecordStateListener != null) {
                    externalRecordStateListener.onRecordCancel(reason);
                }
            }

            @Override public void onRecordError(int errorCode, String errorMsg) {
                mVoiceRecordDialog.dismissDialog();
                if (externalRecordStateListener != null) {
                    externalRecordStateListener.onRecordError(errorCode, errorMsg);
                }
            }

            @Override public void onRecordMicReady() {
                // showRecordingState runs while the dialog's mic flag is still false;
                // setMicState(true) then swaps the spinner for the level image.
                mVoiceRecordDialog.showRecordingState();
                mVoiceRecordDialog.setMicState(true);
                if (externalRecordStateListener != null) {
                    externalRecordStateListener.onRecordMicReady();
                }
            }

            @Override public void onRecordProgress(int duration, int limitedDuration) {
                // The dialog expects seconds left, e.g. a limit of 60 with 12 elapsed shows 48.
                mVoiceRecordDialog.updateProgress(limitedDuration - duration);
                if (externalRecordStateListener != null) {
                    externalRecordStateListener.onRecordProgress(duration, limitedDuration);
                }
            }

            @Override public void onRecordStart() {
                // This is the call that shows the dialog; the other dialog updates do nothing
                // until it has run.
                mVoiceRecordDialog.showCheckingMicState();
                if (externalRecordStateListener != null) {
                    externalRecordStateListener.onRecordStart();
                }
            }

            @Override public void onRecordStop(float duration) {
                mVoiceRecordDialog.dismissDialog();
                if (externalRecordStateListener != null) {
                    externalRecordStateListener.onRecordStop(duration);
                }
            }

            @Override public void onRecordUpload(boolean success, float duration, String localUrl,
                    String remoteUrl) {
                if (externalRecordStateListener != null) {
                    externalRecordStateListener.onRecordUpload(success, duration, localUrl,
                            remoteUrl);
                }
            }
        });
    }

    @Override public void cancelRecord() {
        mVoiceRecordManager.cancelRecord();
    }

    public void moveToCancelState() {
        // Moves that happen before onRecordStart, or after the session ends, leave the dialog
        // unchanged.
        if (mVoiceRecordManager.isRecording()) {
            mVoiceRecordDialog.showCancelState();
        }
    }

    public void moveToRecordState() {
        if (mVoiceRecordManager.isRecording()) {
            mVoiceRecordDialog.showRecordState();
        }
    }

    public void release() {
        // The manager is released first, so the recording is cancelled and its timers are dropped
        // before the dialog closes.
        mVoiceRecordManager.release();
        mVoiceRecordDialog.dismissDialog();
        externalRecordStateListener = null;
    }

    public void setRecordStateListener(RecordStateListener recordStateListener) {
        this.externalRecordStateListener = recordStateListener;
    }

    @Override public boolean startRecord() {
        return mVoiceRecordManager.startRecord();
    }

    @Override public void stopRecord() {
        mVoiceRecordManager.stopRecordAndUpload();
    }
}
