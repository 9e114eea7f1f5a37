/*
 * Uploads one local file to COS storage and reports the resulting URL. uploadFile wraps the
 * caller's callback in an upload listener. uploadWithSign asks CheckSignManager to sign a single
 * UploadFile for the current user. On a signed result with an appId, it builds a COSClient and
 * hands the first signed file to UploadFileManager. A sign failure, an empty signed list, an empty
 * appId, an upload failure and an expired signature all end in onHandle(false, null); success
 * passes the object's source_url.
 */
package com.tencent.g4p.chathistory.backup;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.utils.FileHashUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.List;

public class ChatUploader {
    /**
     * The destination combines the user id, game id and the file's content hash. For example, uid
     * 123 with game 20004 and hash h gives /123/20004/h, so the same contents uploaded again by
     * the same user target the same path.
     */
    private static UploadFile buildUploadFile(String localPath, String uid, int gameId) {
        UploadFile uploadFile = new UploadFile();
        uploadFile.index = 0;
        uploadFile.fileID = localPath;
        uploadFile.filePath = localPath;
        String fileHash = FileHashUtils.getFileHash(uploadFile.filePath);
        uploadFile.destPath = "/" + uid + "/" + gameId + "/" + fileHash;
        return uploadFile;
    }

    private static void uploadWithSign(Context context, String localPath, UploadFileManager.OnUploadListener listener) {
        String uid = AccountMgr.getUserId();
        List<UploadFile> uploadFiles = new ArrayList<>();
        // Game id 20004 goes both into the destination path and into the sign request.
        UploadFile uploadFile = buildUploadFile(localPath, uid, 20004);
        uploadFiles.add(uploadFile);
        CheckSignManager.getInstance().updateListSign(uploadFiles, uid, 20004, 2, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> signedFiles, String appId) {
                // An empty signed list is reported with the unsigned list and code -1, the code
                // used for every failure raised here.
                if (signedFiles == null || signedFiles.size() <= 0) {
                    listener.uploadFailed(uploadFiles, -1, "uploadFiles is empty");
                } else {
                    if (!TextUtils.isEmpty(appId)) {
                        COSConfig config = new COSConfig();
                        config.setEndPoint(COSEndPoint.COS_SH);
                        // The client name carries the current time, so each upload gets a
                        // distinctly named client.
                        COSClient client = new COSClient(context, appId, config, "ChatUploader" + System.currentTimeMillis());
                        // Only the first signed file is uploaded, matching the single file put
                        // into the list.
                        UploadFile file = signedFiles.get(0);
                        UploadFileManager.getInstance().upLoadFile(client, file, 0, listener);
                    } else {
                        listener.uploadFailed(signedFiles, -1, "appId is empty");
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                listener.uploadFailed(uploadFiles, -1, message);
            }
        });
    }

    public static void uploadFile(String localPath, UploadCallback callback) {
        UploadFileManager.OnUploadListener listener = new UploadFileManager.OnUploadListener() {
            @Override
            public void uploadProgress(COSRequest cosRequest, long current, long total) {
            }

            @Override
            public void uploadSuccess(List<UploadFile> uploadFiles, COSResult cosResult) {
                // The cast requires UploadFileManager to report a PutObjectResult for this upload.
                PutObjectResult putObjectResult = (PutObjectResult) cosResult;
                // callback may be null; the upload still runs, and failures are then only logged.
                if (callback != null) {
                    callback.onHandle(true, putObjectResult.source_url);
                }
            }

            @Override
            public void uploadFailed(List<UploadFile> uploadFiles, int errorCode, String errorMsg) {
                Logger.logFormat("ChatUploader", "uploadFailed localPath:%s, errorCode:%d, errorMsg:%s", localPath, errorCode, errorMsg);
                if (callback != null) {
                    callback.onHandle(false, null);
                }
            }

            @Override
            public void signOutOfDate(List<UploadFile> uploadFiles, List<UploadFile> prepareSignFiles) {
                // An expired signature is not re-signed; it is reported as a plain failure.
                Logger.logFormat("ChatUploader", "uploadFile signOutOfDate, localPath:%s", localPath);
                if (callback != null) {
                    callback.onHandle(false, null);
                }
            }
        };

        Context context = ContextHolder.getApplicationContext();
        uploadWithSign(context, localPath, listener);
    }

    public interface UploadCallback {
        void onHandle(boolean isSucc, String url);
    }

}
