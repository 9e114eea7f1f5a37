package com.tencent.gamehelper.ui.chat;

/**
 * 上传监听
 */

public interface ChatPicUploadCallback
{
    /**
     * 进度
     *
     * @param progress
     */
    void onUpload(final int progress);
}
