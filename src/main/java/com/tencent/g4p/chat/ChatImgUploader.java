/*
 * Uploads the local image of a chat message and writes the result back into the message. A static
 * set of message ids skips a second upload for the same message while one is in flight. Progress
 * is stored on the wrapper and posted as a message modification. On success, the image model gets
 * the returned URLs and a detected file type, and the message is rewritten, posted as modified,
 * then sent. On an upload error or any exception while applying the result, the message is marked
 * failed.
 */
package com.tencent.g4p.chat;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.log.TLog;
import com.tencent.game.utils.GsonUtil;
import com.tencent.g4p.chat.model.ChatImgModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.im.upload.UploadTask.UploadCallback;
import com.tencent.gamehelper.ui.chat.ChatPicUploadCallback;
import com.tencent.gamehelper.utils.FileTypeUtil;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Set;

public class ChatImgUploader {
    /**
     * Ids of messages with an upload in progress. Each is added before the upload starts and
     * removed in onError or onSuccess.
     */
    private static Set<Long> uploadingIds = new HashSet<>();

    public static void upload(final MsgInfoV2.MsginfoWrapper wrapper, final String localPath) {
        if (wrapper == null || wrapper.msgInfo == null || TextUtils.isEmpty(localPath)) {
            return;
        }

        // A repeat call for a message whose upload is still pending returns without any callback.
        if (uploadingIds.contains(wrapper.f_msgId)) {
            return;
        }
        uploadingIds.add(wrapper.f_msgId);

        TLog.e("ChatImgUploadObserver", "uploadChatImage localPath = " + localPath);
        FileTypeUtil.uploadFile(localPath, new UploadCallback() {
            @Override
            public void onError(int code, String errorInfo) {
                TLog.e("ChatImgUploadObserver", "uploadImage onError localPath = " + localPath + "， code:" + code + "， error:" + errorInfo);

                // The id is removed before the status update, so a retry is possible even if
                // posting the modification throws.
                uploadingIds.remove(wrapper.f_msgId);

                try {
                    wrapper.progress = 0;
                    // Status 2 with progress 0 is the failure state, set the same way here and in
                    // onSuccess's catch.
                    wrapper.sendStatus = 2;
                    ChatUtils.postMsgMod(wrapper);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onSuccess(String thumbUrl, String originUrl) {
                uploadingIds.remove(wrapper.f_msgId);

                try {
                    ChatImgModel imgModel = ChatUtils.parseImgModel(wrapper.msgInfo);
                    // An empty returned URL keeps the value already parsed from the message.
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        imgModel.thumb = thumbUrl;
                    }
                    if (!TextUtils.isEmpty(originUrl)) {
                        imgModel.origin = originUrl;
                    }
                    // The type is detected from the file's bytes. If the file cannot be opened,
                    // the exception lands in the catch and marks the message failed.
                    imgModel.picType = FileTypeUtil.getFileType(new FileInputStream(localPath));
                    TLog.i("MsgUploadingObserver", "upload pic type=" + imgModel.picType);
                    // The text takes the model's origin, either the new URL or the earlier one if
                    // none came back.
                    wrapper.msgInfo.text = imgModel.origin;
                    wrapper.msgInfo.data = ChatUtils.wrapContent(GsonUtil.toJson(imgModel), 0);
                    ChatUtils.postMsgMod(wrapper);
                    // The message is posted as modified first, then passed to postSendImg.
                    ChatUtils.postSendImg(wrapper);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    wrapper.progress = 0;
                    wrapper.sendStatus = 2;
                    ChatUtils.postMsgMod(wrapper);
                }
            }

            @Override
            public void onUpload(int progress) {
                wrapper.progress = progress;
                ChatUtils.postMsgMod(wrapper);
            }
        });
    }
}
