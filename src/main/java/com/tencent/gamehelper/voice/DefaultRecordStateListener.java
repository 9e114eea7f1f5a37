/*
 * No-op implementation of every RecordStateListener callback, so a subclass overrides only the
 * events it cares about, for example only onRecordUpload, and inherits empty bodies for the rest.
 */
package com.tencent.gamehelper.voice;

public class DefaultRecordStateListener implements RecordStateListener {
    @Override
    public void onPermissionRequired() {

    }

    @Override
    public void onRecordCancel(int reason) {

    }

    @Override
    public void onRecordError(int errorCode, String errorMsg) {

    }

    @Override
    public void onRecordMicReady() {

    }

    @Override
    public void onRecordProgress(int duration, int limitedDuration) {

    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordStop(float duration) {

    }

    @Override
    public void onRecordUpload(boolean success, float duration, String filePath, String fileUrl) {

    }
}
