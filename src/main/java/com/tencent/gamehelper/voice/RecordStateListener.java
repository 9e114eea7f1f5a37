package com.tencent.gamehelper.voice;

/**
 * Callbacks follow the recording lifecycle: start, then mic ready, then progress in whole seconds,
 * ending with stop, cancel or error. The upload result is reported separately.
 */
public interface RecordStateListener {
    /**
     * 需要录音权限
     */
    void onPermissionRequired();

    /**
     * 录音取消
     *
     * @param reason 取消原因
     */
    void onRecordCancel(int reason);

    /**
     * 录音错误
     *
     * @param code 错误码
     * @param msg 错误原因
     */
    void onRecordError(int code, String msg);

    /**
     * 开麦完成，可以说话了
     */
    void onRecordMicReady();

    /**
     * 录音进度
     * @param duration 已经录制秒数
     * @param limitedDuration 当前限制的最大录音时长
     */
    void onRecordProgress(int duration, int limitedDuration);

    /**
     * 录音真正开始了
     */
    void onRecordStart();

    /**
     * 录音结束
     *
     * @param duration 录音时长
     */
    void onRecordStop(float duration);

    /**
     * 录音文件上传结果
     *
     * @param success 是否上传成功
     * @param duration 文件时长
     * @param localUrl 文件本地路径
     * @param remoteUrl 文件远程地址
     */
    void onRecordUpload(boolean success, float duration, String localUrl, String remoteUrl);
}
