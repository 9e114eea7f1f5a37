/*
 * Builds object-storage URLs for chat images and uploads one local image. A stored path is split
 * on slashes: its third segment goes into the host and the remaining segments form the URL path. A
 * query can be added, and for thumbnails it is picked from the image's aspect. Uploading wraps the
 * file in one UploadFile and asks CheckSignManager for a list signature. It then hands a COS
 * client built with that signature to UploadFileManager. Each failure detected here calls
 * uploadFailed with code -1 and an empty list.
 */
package com.tencent.gamehelper.chatmedia;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.utils.HashUtils;
import com.tencent.common.media.BitmapUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.tlog.LogUtil;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ChatImgUploader {
    /**
     * 获取本地图片格式
     */
    public static String getLocalImageFormat(String localPath) {
        // Falls back to png when opening or reading the file throws; the exception is only logged.
        String suffix = "png";
        try {
            suffix = ImageUtil.getImageFormat(new FileInputStream(localPath));
        } catch (Exception e) {
            LogUtil.debug("ChatImgUploadObserver", e.getMessage());
        }
        return suffix;
    }

    /**
     * Example: "/a/b/c/d.jpg" splits into "", a, b, c, d.jpg, so the path is /c/d.jpg and b goes
     * into the host. With the system property cos.image.server set, the base becomes that server
     * followed by /a/b. Fewer than three segments throws an index exception, which both public
     * callers turn into an empty string.
     */
    private static String buildCosUrl(String pcUploadUrl, String query, String suffix) {
        StringBuilder urlPath = new StringBuilder();
        String[] split = pcUploadUrl.split("/");
        for (int i = 3; i < split.length; i++) {
            urlPath.append("/");
            urlPath.append(split[i]);
        }
        String url = "https://" + split[2] + "-YOUR_APP_ID.image.myqcloud.com";
        if (System.getProperty("cos.image.server") != null) {	// stand-in object storage (LocalBackend): <server>/<appId>/<bucket>
            url = System.getProperty("cos.image.server") + "/" + split[1] + "/" + split[2];
        }
        if (TextUtils.isEmpty(query)) {
            return url + urlPath;
        }
        return url + urlPath + "?" + query;
    }

    public static String getCosUrl(String pcUploadUrl, String suffix) {
        if (TextUtils.isEmpty(pcUploadUrl)) {
            return "";
        }
        try {
            return buildCosUrl(pcUploadUrl, "", suffix);
        } catch (Exception e) {
            LogUtil.debug("ChatImgUploadObserver", e.getMessage());
            return "";
        }
    }

    public static String getImageUrl(String imageUrl) {
        // Values already starting with http are returned untouched; anything else is treated as a
        // stored path.
        if (imageUrl.startsWith("http")) {
            return imageUrl;
        }
        return ChatImgUploader.getCosUrl(imageUrl, "");
    }

    public static String getThumbnailUrl(String pcPath, String suffix, int w, int h) {
        if (TextUtils.isEmpty(pcPath)) {
            return "";
        }
        String query = getThumbnailParams(w, h);
        // For gif the size-based query is replaced by a plain conversion to jpg, so gif thumbnails
        // are not cropped.
        if (suffix.equals("gif")) {
            query = "imageMogr2/format/jpg";
        }
        try {
            return buildCosUrl(pcPath, query, suffix);
        } catch (Exception e) {
            LogUtil.debug("ChatImgUploadObserver", e.getMessage());
            return "";
        }
    }

    public static void uploadChatImage(final Context ctx, String filePath, String suffix, final UploadFileManager.OnUploadListener listener) {
        LogUtil.debug("ChatImgUploadObserver", "uploadChatImage localPath = " + filePath);
        // The platform user id is both the signing identity and the first folder of the
        // destination path; 20004 is passed as the scene id to both createUploadFile and the
        // signature request.
        String roleID = AccountMgr.getInstance().getPlatformAccountInfo().userId;
        final List<UploadFile> uploadFiles = new ArrayList<>();

        uploadFiles.add(createUploadFile(filePath, roleID, 20004, suffix));

        CheckSignManager.getInstance().updateListSign(uploadFiles, roleID, 20004, 2, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(List<UploadFile> files, String listSign) {
                if (files != null && files.size() > 0) {
                    if (!TextUtils.isEmpty(listSign)) {
                        COSConfig config = new COSClientConfig();
                        config.setEndPoint(COSEndPoint.COS_SH); // 上海
                        // Each upload gets a fresh client whose tag is made distinct by the
                        // current time in milliseconds.
                        COSClient client = new COSClient(ctx, listSign, config, "ChatImgUploadObserver" + System.currentTimeMillis());
                        UploadFileManager.getInstance().uploadIMFile(client, files, listener);
                    } else {
                        listener.uploadFailed(new ArrayList<UploadFile>(), -1, "listSign为空");
                    }
                } else {
                    listener.uploadFailed(new ArrayList<UploadFile>(), -1, "uploadFiles为空");
                }
            }

            @Override
            public void onFailed(String failReason) {
                listener.uploadFailed(new ArrayList<UploadFile>(), -1, failReason);
            }
        });
    }

    /**
     * The destination is /roleId/sceneId/ plus a hash of the local path, ending in .gif for gif
     * and .jpg for every other suffix including null; the local path also serves as fileID, and
     * index is always 0.
     */
    private static UploadFile createUploadFile(String localePath, String roleId, int sceneId, String suffix) {
        UploadFile uploadFile = new UploadFile();
        uploadFile.index = 0;
        uploadFile.fileID = localePath;
        uploadFile.filePath = localePath;
        int[] size = BitmapUtils.getImageSize(localePath);
        uploadFile.width = size[0];
        uploadFile.height = size[1];
        uploadFile.destPath = "/" + roleId + "/" + sceneId + "/" + HashUtils.hash(uploadFile.filePath);
        if (suffix != null && suffix.equals("gif")) {
            uploadFile.destPath += ".gif";
        } else {
            uploadFile.destPath += ".jpg";
        }
        return uploadFile;
    }

    /**
     * Zero width or height gives a progressive jpg conversion at quality 80. Otherwise square,
     * landscape and portrait images are thumbnailed and center-cropped to 318x318, 656x328 and
     * 328x656.
     */
    private static String getThumbnailParams(int w, int h) {
        String query = "";
        if (w == 0 || h == 0) {
            query = "imageMogr2/format/jpg/interlace/1/quality/80";
        } else if (w == h) {
            // 1:1
            query = "imageMogr2/thumbnail/!318x318r/interlace/0|imageMogr2/gravity/center/crop/318x318";
        } else if (w > h) {
            // 2:1
            query = "imageMogr2/thumbnail/x328/interlace/0|imageMogr2/gravity/center/crop/656x328";
        } else {
            // 1:2
            query = "imageMogr2/thumbnail/328x/interlace/0|imageMogr2/gravity/center/crop/328x656";
        }
        return query;
    }
}
