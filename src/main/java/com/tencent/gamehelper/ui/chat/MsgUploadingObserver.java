/*
 * Uploads a chat image for a stored message, then rewrites the message's link data with the
 * uploaded URLs and picture type, saves it and sends it. A static set of message ids blocks a
 * second upload of the same message while one is running; the success and failure callbacks remove
 * the id. On upload failure, or on any error while patching after a successful upload, the message
 * gets f_status 2 and is saved.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.gamehelper.chatmedia.ChatImgUploader;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.tlog.a;

import java.io.FileInputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgUploadingObserver {
    public static final String TAG = "MsgUploadingObserver";

    /**
     * Ids of messages with an upload in flight. The set is shared by all callers and cleared per
     * id in the success and failure callbacks.
     */
    private static Set<Long> uploadingMsgSet = new HashSet<>();

    public static void uploadChatImage(Context context, final MsgInfo msg, final String localPath) {
        if (msg == null || TextUtils.isEmpty(localPath)) {
            return;
        }
        // A repeat call for the same f_msgId returns without starting another upload.
        if (uploadingMsgSet.contains(msg.f_msgId)) {
            return;
        }
        uploadingMsgSet.add(msg.f_msgId);
        a.d(TAG, "uploadChatImage localPath = "+localPath);
        String fileType = ChatImgUploader.getLocalImageFormat(localPath);
        ChatImgUploader.uploadChatImage(context, localPath, fileType, new UploadFileManager.OnUploadListener() {
            @Override
            public void uploadSuccess(List<UploadFile> files, COSResult result) {
                uploadingMsgSet.remove(msg.f_msgId);

                int width=0, height=0;
                // The result is cast to PutObjectResult for its URL fields. Width and height stay
                // 0 when the file list is empty, and they are passed on to build the thumbnail
                // URL.
                PutObjectResult putObjectResult = (PutObjectResult)result;
                if (files.size()> 0) {
                    width = files.get(0).width;
                    height = files.get(0).height;
                }
                String sourceUrl = putObjectResult.source_url;
                String oriUrl = ChatImgUploader.getCosUrl(putObjectResult.resource_path, fileType);
                String thumbUrl = ChatImgUploader.getThumbnailUrl(putObjectResult.resource_path, fileType, width, height);
                try {
                    JSONObject linkData = ChatUtil.getLinkData(msg);
                    // Thumb and origin each fall back to the upload's source_url when the derived
                    // URL is empty.
                    if (!TextUtils.isEmpty(thumbUrl)) {
                        linkData.put("thumb", thumbUrl);
                    } else {
                        linkData.put("thumb", sourceUrl);
                    }
                    if (!TextUtils.isEmpty(oriUrl)) {
                        linkData.put("origin", oriUrl);
                    } else {
                        linkData.put("origin", sourceUrl);
                    }
                    // The local file is read again only to detect the picture type, and the
                    // finally block closes the stream even if detection throws.
                    FileInputStream picStream = new FileInputStream(localPath);
                    String picType;
                    try {
                        picType = ImageUtil.getPicType(picStream);
                    } finally {
                        picStream.close();
                    }
                    linkData.put("picType", picType);
                    a.i(TAG,"upload pic type="+ picType);
                    String emojiLinks = msg.f_emojiLinks;
                    // f_emojiLinks holds an array of link records. The first record's fourth slot
                    // (index 3) carries the link data string, matching the [type, start, length,
                    // text] layout, so that slot is replaced with the updated JSON before saving.
                    JSONArray msgBody = new JSONArray(emojiLinks);
                    JSONArray linkRecord = msgBody.optJSONArray(0);
                    linkRecord.put(3, linkData.toString());
                    msg.f_emojiLinks = msgBody.toString();
                    MsgStorage.getInstance().updateByMsgId(msg);

                    // 图片上传完成后发送消息
                    if (msg.f_msgType == 0
                            || msg.f_msgType == 1
                            || msg.f_msgType == 4
                            || msg.f_msgType == 5) {
                        // Types 0, 1, 4 and 5 go through the regular send path and type 3 through
                        // the official-account path; any other type is saved but not sent.
                        ChatModel.sendLocalMsg(msg);
                    } else if (msg.f_msgType == 3) {
                        ChatModel.sendLocalOfficialMsg(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure after the upload, such as malformed link JSON or an unreadable
                    // local file, marks the message with status 2 and saves it.
                    msg.f_status = 2;
                    MsgStorage.getInstance().updateByMsgId(msg);
                }
            }

            @Override
            public void uploadFailed(List<UploadFile> files, int error, String errorMsg) {
                a.d(TAG, "uploadImage onError localPath = " + localPath + "， code:" + error + "， error:" + errorMsg);
                uploadingMsgSet.remove(msg.f_msgId);

                try {
                    JSONObject linkData = ChatUtil.getLinkData(msg);
                    // The progress key is dropped so the stored link data no longer carries upload
                    // progress; status 2 is set in the same save.
                    linkData.remove("progress");

                    String emojiLinks = msg.f_emojiLinks;
                    JSONArray msgBody = new JSONArray(emojiLinks);
                    JSONArray linkRecord = msgBody.optJSONArray(0);
                    linkRecord.put(3, linkData.toString());
                    msg.f_emojiLinks = msgBody.toString();
                    msg.f_status = 2;
                    MsgStorage.getInstance().updateByMsgId(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Progress reports are ignored here.
            @Override
            public void uploadProgress(COSRequest request, long currentSize, long totalSize) {
            }

            @Override
            public void signOutOfDate(List<UploadFile> files, List<UploadFile> failedFiles) {
            }
        });
    }

}
