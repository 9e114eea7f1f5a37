/*
 * Uploads chat image and video messages, writes progress, result URLs and failure into each
 * message's link JSON, and then passes finished messages to the send path for their chat kind.
 * Image uploads go through the chat image uploader and then a pre-audit request, and an
 * IUploadHandler callback carries the outcome. Video uploads may compress first, then fetch an
 * upload signature and publish through VideoPublisher. Two static collections are shared by all
 * calls: one holds in-flight message ids so that repeat uploads are skipped, and one maps message
 * ids to running publishers so cancelAndClean can stop them. Storage goes through the team manager
 * when teamId > 0 and through message storage otherwise.
 */
package com.tencent.gamehelper.ui.chat.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamehelper.chatmedia.ChatImgUploader;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentVideoUploadSignScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chat.netscene.PreAuditImageScene;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.selectimage.util.VideoCompressor;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;
import com.tencent.videoupload.cloud.publish.core.VideoPublishListener;
import com.tencent.videoupload.cloud.publish.core.VideoPublishParam;
import com.tencent.videoupload.cloud.publish.core.VideoPublishResult;
import com.tencent.videoupload.cloud.publish.core.VideoPublisher;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgUploadingObserver {

    private static final String TAG = "MsgUploadingObserver";

    /**
     * Values for MsgInfoWrap.status. A batch entry starts at 0, which means it is still waiting
     * for its upload result.
     */
    private static final int UPLOAD_SUCCESS = 1;
    private static final int UPLOAD_FAIL = 2;
    private static final int ALREADY_SEND = 3;

    /**
     * Ids of messages whose upload is under way. An id is added before the upload starts and
     * removed when it ends in success, failure or cancel. The single-message image and video entry
     * points return early while their id is present.
     */
    private static final Set<Long> uploadingMsgSet = new HashSet<>();
    /**
     * Running publisher per message id. An entry is stored when publishing starts and removed on
     * completion or by cancelAndClean, which also cancels it.
     */
    private static final Map<Long, VideoPublisher> uploadingPublishMap = new HashMap<>();

    /**
     * Walks the batch in its original order and sends each uploaded message, stopping at the first
     * entry that is still pending, so messages go out in selection order even if uploads finish
     * out of order. Failed and already sent entries are skipped. Example: statuses [1,0,1] send
     * only the first and mark it 3; once the second succeeds, [3,1,1] sends the second and third.
     */
    private static void checkSendLocalImgMsg(List<MsgInfoWrap> resultList) {
        for (MsgInfoWrap info : resultList) {
            if (info.status == UPLOAD_FAIL || info.status == ALREADY_SEND) {
                continue;
            }
            if (info.status == UPLOAD_SUCCESS) {
                // Marking the entry before sending keeps later runs of this loop from sending the
                // same message again.
                info.status = ALREADY_SEND;
                sendLocalMsg(info.msg);
                TLog.d(TAG, "sendLocalImgMsg :" + info.msg.imgPath);
            } else if (info.status == 0) {
                return;
            }
        }
    }

    /**
     * Ends an image message locally without sending it, routed by teamId. This is reached when
     * pre-audit reports an error.
     */
    public static void finishLocalImgMsg(MsgInfo msgInfo) {
        if (msgInfo.teamId > 0) {
            ChatTeamManager.getInstance().finishLocalMsg(msgInfo);
        } else {
            ChatModel.finishLocalMsg(msgInfo);
        }
    }

    /**
     * A message that matches none of the four chat-kind checks is not sent.
     */
    public static void sendLocalMsg(MsgInfo msgInfo) {
        if (ChatUtil.isTeamChat(msgInfo)) {
            ChatTeamManager.getInstance().sendLocalMsg(msgInfo);
        } else if (ChatUtil.isGroupChat(msgInfo) || ChatUtil.isPrivateChat(msgInfo)) {
            ChatModel.sendLocalMsg(msgInfo);
        } else if (ChatUtil.isOfficialChat(msgInfo)) {
            ChatModel.sendLocalOfficialMsg(msgInfo);
        }
    }

    /**
     * Registers every id and wraps every message with status 0 before any upload starts, so the
     * ordered send check treats the whole batch as pending until results arrive. Each upload's
     * handler records its result and re-runs that check. This batch entry point does not skip ids
     * that are already in progress.
     */
    public static void uploadChatImage(Context context, List<MsgInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        TLog.d(TAG, "uploadImage list.size :" + list.size());

        final List<MsgInfoWrap> resultList = new ArrayList<>();
        for (MsgInfo msgInfo : list) {
            uploadingMsgSet.add(msgInfo.f_msgId);
            resultList.add(new MsgInfoWrap(msgInfo, 0));
        }
        for (MsgInfoWrap info : resultList) {
            MsgInfo msgInfo = info.msg;
            uploadChatImageInternal(context, msgInfo, msgInfo.imgPath, msgInfo.isOriginal, (success, finishLocal, errMsg) -> {
                TLog.d(TAG, "uploadChatImage finish :" + msgInfo.imgPath);
                uploadingMsgSet.remove(msgInfo.f_msgId);
                info.status = success ? UPLOAD_SUCCESS : UPLOAD_FAIL;
                // finishLocal is true only when pre-audit returned an error. The message is then
                // finished locally instead of being marked failed, and no toast is shown.
                if (success || finishLocal) {
                    checkSendLocalImgMsg(resultList);
                    if (finishLocal) {
                        finishLocalImgMsg(msgInfo);
                    }
                } else {
                    // The check also runs on failure because a failed entry no longer blocks the
                    // queue, so messages waiting behind it can now go out.
                    checkSendLocalImgMsg(resultList);
                    updateFailStatus(msgInfo);
                    TGTToast.showToast(errMsg);
                }
            });
        }
    }

    /**
     * Treats the image as original by default.
     */
    public static void uploadChatImage(Context context, MsgInfo msgInfo, String localPath) {
        uploadChatImage(context, msgInfo, localPath, true);
    }

    /**
     * Does nothing for a null message, an empty path or an id already in progress. On success it
     * sends; on a pre-audit error it finishes locally; on an upload failure it marks the message
     * failed and shows the error text.
     */
    public static void uploadChatImage(Context context, MsgInfo msgInfo, String localPath, boolean isOriginal) {
        if (msgInfo == null || TextUtils.isEmpty(localPath)) {
            return;
        }
        if (uploadingMsgSet.contains(msgInfo.f_msgId)) {
            return;
        }
        uploadingMsgSet.add(msgInfo.f_msgId);
        uploadChatImageInternal(context, msgInfo, localPath, isOriginal, (success, finishLocal, errMsg) -> {
            uploadingMsgSet.remove(msgInfo.f_msgId);
            if (success) {
                sendLocalMsg(msgInfo);
            } else {
                if (finishLocal) {
                    finishLocalImgMsg(msgInfo);
                } else {
                    updateFailStatus(msgInfo);
                    TGTToast.showToast(errMsg);
                }
            }
        });
    }

    /**
     * Uploads the file using the format detected from its path. On success it builds the URLs,
     * writes them into the message and runs pre-audit. The handler gets (success, finishLocal,
     * errMsg) from pre-audit or from either upload failure callback. Progress callbacks are
     * ignored.
     */
    private static void uploadChatImageInternal(final Context context, final MsgInfo msgInfo, final String localPath, final boolean isOriginal
            , final IUploadHandler uploadHandler) {
        TLog.d(TAG, "uploadChatImage localPath = " + localPath + ", isOriginal = " + isOriginal);
        final String fileType = ChatImgUploader.getLocalImageFormat(localPath);
        ChatImgUploader.uploadChatImage(context, localPath, fileType, new UploadFileManager.OnUploadListener() {
            @Override
            public void uploadProgress(COSRequest request, long complete, long target) {

            }

            @Override
            public void uploadSuccess(List<UploadFile> sourceBeans, COSResult result) {
                // Size comes from the first uploaded file and stays 0 when the list is empty. It
                // is used to build the thumbnail URL.
                int width = 0;
                int height = 0;
                if (!sourceBeans.isEmpty()) {
                    width = sourceBeans.get(0).width;
                    height = sourceBeans.get(0).height;
                }
                PutObjectResult putObjectResult = (PutObjectResult) result;
                String sourceUrl = putObjectResult.source_url;
                String cosUrl = ChatImgUploader.getCosUrl(putObjectResult.resource_path, fileType);
                String thumbnailUrl = ChatImgUploader.getThumbnailUrl(putObjectResult.resource_path, fileType, width, height);
                // An empty derived URL falls back to the raw source URL returned by the upload.
                if (TextUtils.isEmpty(cosUrl)) {
                    cosUrl = sourceUrl;
                }
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    thumbnailUrl = sourceUrl;
                }
                // For non-original or camera images, the thumbnail URL also becomes the origin
                // URL, so the message never points at the full-size file.
                if (!isOriginal || msgInfo.fromCamera) {
                    cosUrl = thumbnailUrl;
                }
                updateUploadStatus(msgInfo, localPath, cosUrl, thumbnailUrl);
                preAuditImage(msgInfo, cosUrl, thumbnailUrl);
            }

            /**
             * 预审核图片，审核调用结果回调给 uploadHandler
             * @param msgInfo
             * @param cosUrl
             * @param thumbnailUrl
             */
            private void preAuditImage(MsgInfo msgInfo, String cosUrl, String thumbnailUrl) {
                PreAuditImageScene scene = new PreAuditImageScene(msgInfo.f_sessionId, msgInfo.f_toUserId, msgInfo.teamId, cosUrl, thumbnailUrl);
                SceneCenter.getInstance().doScene(scene, (errType, errCode, sceneVo, response, extraData) -> {
                    // Success needs both errType and errCode to be 0. finishLocal is set to the
                    // opposite, so any audit error finishes the message locally rather than
                    // putting it into failed state.
                    boolean success = errType == 0 && errCode == 0;
                    if (uploadHandler != null) {
                        uploadHandler.onHandle(success, !success, sceneVo);
                    }
                });
            }

            @Override
            public void uploadFailed(List<UploadFile> sourceBeans, int code, String error) {
                TLog.e(TAG, "uploadImage onError localPath = " + localPath + "， code:" + code + "， error:" + error);
                if (uploadHandler != null) {
                    // An upload failure reports finishLocal false, so callers mark the message
                    // failed and show this error text.
                    uploadHandler.onHandle(false, false, error);
                }
            }

            @Override
            public void signOutOfDate(List<UploadFile> successList, List<UploadFile> remainderList) {
                TLog.e(TAG, "uploadImage signOutOfDate");
                if (uploadHandler != null) {
                    // An expired signature is reported as a plain failure with no message text.
                    uploadHandler.onHandle(false, false, null);
                }
            }
        });
    }

    /**
     * Callback for an image upload outcome. success means uploaded and passed pre-audit;
     * finishLocal means pre-audit returned an error.
     */
    public interface IUploadHandler {
        void onHandle(boolean success, boolean finishLocal, String errMsg);
    }

    /**
     * Adds thumb, origin and the picture format read from the local file to the link data JSON. It
     * then writes that JSON back at index 3 of the first inner array of f_emojiLinks and stores
     * the message. Any exception, such as a missing file or malformed links, is caught, so
     * pre-audit still runs afterwards.
     */
    private static void updateUploadStatus(MsgInfo info, String localPath, String url, String thumbnail) {
        try {
            TLog.i(TAG, "upload success, localPath=" + localPath);
            JSONObject jsonObject = ChatUtil.getLinkData(info);
            jsonObject.put("thumb", thumbnail);
            jsonObject.put("origin", url);
            jsonObject.put("picType", ImageUtil.getImageFormat(new FileInputStream(localPath)));
            String link = info.f_emojiLinks;
            JSONArray jsonArray = new JSONArray(link);
            JSONArray subArray = jsonArray.optJSONArray(0);
            subArray.put(3, jsonObject.toString());
            info.f_emojiLinks = jsonArray.toString();
            if (info.teamId > 0) {
                ChatTeamManager.getInstance().postModMsg(info);
            } else {
                MsgStorage.getInstance().updateByMsgId(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the progress key from the link data, sets f_status to 2 and stores the message. Only
     * JSONException is caught here.
     */
    private static void updateFailStatus(MsgInfo info) {
        try {
            JSONObject jsonObject = ChatUtil.getLinkData(info);
            jsonObject.remove("progress");
            String link = info.f_emojiLinks;
            JSONArray jsonArray = new JSONArray(link);
            JSONArray subArray = jsonArray.optJSONArray(0);
            subArray.put(3, jsonObject.toString());
            info.f_emojiLinks = jsonArray.toString();
            info.f_status = 2;
            if (info.teamId > 0) {
                ChatTeamManager.getInstance().postModMsg(info);
            } else {
                MsgStorage.getInstance().updateByMsgId(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops compression of the source video, cancels and forgets any running publisher, and clears
     * the in-flight id so the message can be uploaded again. It then deletes the compressed copy.
     * A null message is ignored.
     */
    public static void cancelAndClean(MsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }
        TLog.d(TAG, "cancelAndClean msgId=" + msgInfo.f_msgId);

        // 取消压缩任务
        if (!TextUtils.isEmpty(msgInfo.videoPath)) {
            VideoCompressor.getInstance().cancelTask(msgInfo.videoPath);
        }

        // 取消发布任务
        VideoPublisher publish = uploadingPublishMap.remove(msgInfo.f_msgId);
        if (publish != null) {
            publish.cancelPublish();
        }

        uploadingMsgSet.remove(msgInfo.f_msgId);

        // 清理文件
        if (!TextUtils.isEmpty(msgInfo.compressPath) && !msgInfo.compressPath.equals(msgInfo.videoPath)) {
            FileUtil.deleteFile(msgInfo.compressPath);
        }
    }

    /**
     * Each message goes through the single-message path, including its in-flight check.
     */
    public static void uploadChatVideo(Context context, List<MsgInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (MsgInfo msgInfo : list) {
            uploadChatVideo(context, msgInfo);
        }
    }

    /**
     * Registers the id first, so repeat calls during compression or signing are ignored. Camera
     * videos, and messages that already have a compressed file on disk, skip straight to fetching
     * a signature. Otherwise the video is compressed only when videoPath is set and the compressor
     * says it is needed.
     */
    public static void uploadChatVideo(Context context, MsgInfo msgInfo) {
        if (uploadingMsgSet.contains(msgInfo.f_msgId)) {
            return;
        }
        uploadingMsgSet.add(msgInfo.f_msgId);

        if (msgInfo.fromCamera) {
            fetchSignAndUpload(context, msgInfo);
            return;
        }

        // Reuses a compressed file that saveCompressPathToMsg recorded on an earlier attempt, so a
        // retry skips a second compression.
        if (!TextUtils.isEmpty(msgInfo.compressPath) && FileUtil.isFileExist(msgInfo.compressPath)) {
            TLog.d(TAG, "uploadChatVideo: use existing compressPath=" + msgInfo.compressPath);
            fetchSignAndUpload(context, msgInfo);
            return;
        }

        boolean needCompress = !TextUtils.isEmpty(msgInfo.videoPath) && VideoCompressor.needCompress(msgInfo.videoPath);

        if (needCompress) {
            compressAndUploadVideo(context, msgInfo);
        } else {
            fetchSignAndUpload(context, msgInfo);
        }
    }

    /**
     * Shows a 0% compressing state before work starts. An empty output path fails at once. On
     * success the output path is stored on the message and in its link JSON before the signature
     * fetch; on error the id is cleared and the message is marked failed.
     */
    private static void compressAndUploadVideo(final Context context, final MsgInfo msgInfo) {
        TLog.d(TAG, "compressAndUploadVideo: " + msgInfo.videoPath);
        updateCompressProgress(msgInfo, 0);
        String compressPath = VideoCompressor.generateCompressPath(msgInfo.videoPath);
        if (TextUtils.isEmpty(compressPath)) {
            TLog.e(TAG, "compressAndUploadVideo: failed to generate compress path");
            uploadingMsgSet.remove(msgInfo.f_msgId);
            updateFailStatus(msgInfo);
            return;
        }

        VideoCompressor.getInstance().compressVideo(context, msgInfo.videoPath, compressPath, new VideoCompressor.CompressCallback() {
            @Override
            public void onProgress(int progress) {
                updateCompressProgress(msgInfo, progress);
            }

            @Override
            public void onSuccess(String outputPath) {
                TLog.d(TAG, "Video compression success: " + outputPath);
                msgInfo.compressPath = outputPath;
                saveCompressPathToMsg(msgInfo, outputPath);
                fetchSignAndUpload(context, msgInfo);
            }

            @Override
            public void onError(Exception e) {
                TLog.e(TAG, "Video compression failed: " + e.getMessage());
                uploadingMsgSet.remove(msgInfo.f_msgId);
                updateFailStatus(msgInfo);
            }
        });
    }

    /**
     * Rebuilds the link string from the video body with compressing set to true and the given
     * percent. It is called once at the start of compression and then on each compression progress
     * callback.
     */
    private static void updateCompressProgress(MsgInfo msgInfo, int progress) {
        JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
        IMMsgBodyVideo videoBody = JsonUtils.fromJson(jsonObject.toString(), IMMsgBodyVideo.class);
        videoBody.progress = progress;
        videoBody.compressing = true;
        msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(39, 0, 2, JsonUtils.toJson(videoBody));
        if (msgInfo.teamId > 0) {
            ChatTeamManager.getInstance().postModMsg(msgInfo);
        } else {
            MsgStorage.getInstance().updateByMsgId(msgInfo);
        }
    }

    /**
     * Records the compressed file path and resets compressing and progress, so the message leaves
     * the compressing state before upload progress starts.
     */
    private static void saveCompressPathToMsg(MsgInfo msgInfo, String compressPath) {
        JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
        IMMsgBodyVideo videoBody = JsonUtils.fromJson(jsonObject.toString(), IMMsgBodyVideo.class);
        videoBody.localCompressPath = compressPath;
        videoBody.compressing = false;
        videoBody.progress = 0;
        msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(39, 0, 2, JsonUtils.toJson(videoBody));
        if (msgInfo.teamId > 0) {
            ChatTeamManager.getInstance().postModMsg(msgInfo);
        } else {
            MsgStorage.getInstance().updateByMsgId(msgInfo);
        }
    }

    /**
     * Requests an upload signature. A scene error or null response clears the id and marks the
     * message failed. Otherwise the response's "data" string goes to doUploadVideo as the
     * signature, which rejects it if empty.
     */
    private static void fetchSignAndUpload(Context context, MsgInfo msgInfo) {
        BaseNetScene scene = new MomentVideoUploadSignScene();
        scene.setCallback((errType, errCode, sceneVo, response, extraData) -> {
            if (errType != 0 || errCode != 0) {
                uploadingMsgSet.remove(msgInfo.f_msgId);
                updateFailStatus(msgInfo);
                TLog.e(TAG, "MomentVideoUploadSignScene return error, code=" + errCode + " msg=" + sceneVo);
                return;
            }
            if (response != null) {
                String sign = response.optString("data");
                TLog.d(TAG, "MomentVideoUploadSignScene return, sign =" + sign);
                doUploadVideo(context, sign, msgInfo);
            } else {
                uploadingMsgSet.remove(msgInfo.f_msgId);
                updateFailStatus(msgInfo);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Needs an existing video file, an existing cover image taken from imgPath, and a non-empty
     * signature; if any is missing it clears the id and fails. The publisher is put in the map
     * before publishing starts, so cancelAndClean can reach it during the upload.
     */
    private static void doUploadVideo(Context context, String sign, final MsgInfo msgInfo) {
        String videoPath = msgInfo.videoPath;
        String coverPath = msgInfo.imgPath;
        String compressPath = msgInfo.compressPath;

        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath)
                || !FileUtil.isFileExist(videoPath) || !FileUtil.isFileExist(coverPath)) {
            TLog.d(TAG, "doUploadVideo fail, video or cover does not exist");
            uploadingMsgSet.remove(msgInfo.f_msgId);
            updateFailStatus(msgInfo);
            return;
        }

        if (TextUtils.isEmpty(sign)) {
            TLog.d(TAG, "doUploadVideo fail, sign is empty");
            uploadingMsgSet.remove(msgInfo.f_msgId);
            updateFailStatus(msgInfo);
            return;
        }

        VideoPublisher publishTask = new VideoPublisher(context);
        uploadingPublishMap.put(msgInfo.f_msgId, publishTask);

        VideoPublishParam uploadParams = new VideoPublishParam();
        uploadParams.signature = sign;
        uploadParams.coverPath = coverPath;

        // An original upload keeps the source as the main video and adds the compressed file only
        // when it exists and differs from the source. A non-original upload sends the compressed
        // file as the main video, falling back to the source. Example: isOriginal false with an
        // existing compressPath sets videoPath to compressPath and leaves compressVideoPath unset.
        if (msgInfo.isOriginal) {
            if (!TextUtils.isEmpty(compressPath) && !compressPath.equals(videoPath) && FileUtil.isFileExist(compressPath)) {
                uploadParams.videoPath = videoPath;
                uploadParams.compressVideoPath = compressPath;
                TLog.d(TAG, "doUploadVideo with original: " + videoPath + ", compress: " + compressPath);
            } else {
                uploadParams.videoPath = videoPath;
                TLog.d(TAG, "doUploadVideo without compress: " + videoPath);
            }
        } else {
            if (!TextUtils.isEmpty(compressPath) && FileUtil.isFileExist(compressPath)) {
                uploadParams.videoPath = compressPath;
                TLog.d(TAG, "doUploadVideo without original: " + compressPath);
            } else {
                uploadParams.videoPath = videoPath;
                TLog.d(TAG, "doUploadVideo without compress: " + videoPath);
            }
        }

        publishTask.setListener(new VideoPublishListener() {
            @Override
            public void onPublishProgress(long uploadBytes, long totalBytes) {
                // Percent from byte counts. Example: 512 of 2048 bytes gives 25.
                int progress = (int) (uploadBytes * 100.0f / totalBytes);
                updateUploadVideoProgress(msgInfo, progress);
            }

            @Override
            public void onPublishComplete(VideoPublishResult result) {
                // Both entries are cleared before the result is checked, so any outcome leaves the
                // message free to be retried.
                uploadingMsgSet.remove(msgInfo.f_msgId);
                uploadingPublishMap.remove(msgInfo.f_msgId);

                if (result == null) {
                    updateFailStatus(msgInfo);
                    return;
                }

                // retCode 0 means the publish succeeded. The URLs are stored first, the temporary
                // compressed file is deleted unless it is the source video, and then the message
                // is sent.
                if (result.retCode == 0) {
                    updateUploadVideoStatus(msgInfo, result.videoId, result.videoUrl, result.compressVideoUrl, result.coverUrl);
                    if (!TextUtils.isEmpty(msgInfo.compressPath) && !msgInfo.compressPath.equals(msgInfo.videoPath)) {
                        FileUtil.deleteFile(msgInfo.compressPath);
                    }
                    sendLocalMsg(msgInfo);
                } else {
                    updateFailStatus(msgInfo);
                    TLog.e(TAG, "TXUGCPublish error, code=" + result.retCode + " msg=" + result.descMsg);
                }
            }
        });

        publishTask.publishVideo(uploadParams);
    }

    /**
     * Same rebuild as the compression progress update, but with compressing set to false, so
     * progress now shows upload rather than compression.
     */
    private static void updateUploadVideoProgress(MsgInfo msgInfo, int progress) {
        JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
        IMMsgBodyVideo videoBody = JsonUtils.fromJson(jsonObject.toString(), IMMsgBodyVideo.class);
        videoBody.progress = progress;
        videoBody.compressing = false;
        msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(39, 0, 2, JsonUtils.toJson(videoBody));
        if (msgInfo.teamId > 0) {
            ChatTeamManager.getInstance().postModMsg(msgInfo);
        } else {
            MsgStorage.getInstance().updateByMsgId(msgInfo);
        }
    }

    /**
     * For a non-original message the single uploaded file is the compressed one, so its URL fills
     * both url and compressUrl. An original message takes both URLs from the result.
     */
    private static void updateUploadVideoStatus(MsgInfo msgInfo, String vid, String videoUrl, String compressUrl, String coverUrl) {
        JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
        IMMsgBodyVideo videoBody = JsonUtils.fromJson(jsonObject.toString(), IMMsgBodyVideo.class);
        videoBody.coverUrl = coverUrl;
        videoBody.vid = vid;
        if (!msgInfo.isOriginal) {
            videoBody.url = videoUrl;
            videoBody.compressUrl = videoUrl;
        } else {
            videoBody.url = videoUrl;
            videoBody.compressUrl = compressUrl;
        }
        msgInfo.f_emojiLinks = ChatUtil.parseAndGenerateLinkString(39, 0, 2, JsonUtils.toJson(videoBody));
        if (msgInfo.teamId > 0) {
            ChatTeamManager.getInstance().postModMsg(msgInfo);
        } else {
            MsgStorage.getInstance().updateByMsgId(msgInfo);
        }
    }

    /**
     * Pairs a message with its batch status: 0 while pending, then one of the status constants.
     * Only the batch image upload uses it.
     */
    private static class MsgInfoWrap {
        public MsgInfo msg;
        public int status;

        public MsgInfoWrap(MsgInfo msg, int status) {
            this.msg = msg;
            this.status = status;
        }
    }
}
