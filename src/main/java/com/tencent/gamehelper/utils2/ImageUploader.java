/*
 * Compresses local images, requests an upload signature for them, and uploads them through a COS
 * client, reporting the finished UploadFile list to a callback. Calls enter through uploadImage or
 * uploadImages into compressAndUpload, whose compression result feeds signAndUpload, which then
 * calls uploadFiles. If the signature has expired, the failed files are re-signed and retried
 * through the same listener. The progress dialog, the COS client and the showProgress flag are
 * static and shared by every upload, and the callback is called only after a successful upload.
 */
package com.tencent.gamehelper.utils2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.ui.Callback2;
import com.tencent.bible.utils.FileNameUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.COSConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CheckSignManager;
import com.tencent.gamehelper.manager.CompressPicManager;
import com.tencent.gamehelper.manager.UploadFileManager;
import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTProgressDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.tlog.TLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageUploader {
    
    /**
     * One dialog shared by all uploads; showing a new one replaces the reference, and
     * dismissProgressDialog clears it.
     */
    private static TGTProgressDialog progressDialog;
    
    /**
     * Rebuilt each time a non-empty signature arrives; uploads use whichever client was set last.
     */
    private static COSClient cosClient;
    
    /**
     * Set by the uploadImage overloads and read when the dialog is shown or dismissed;
     * uploadImages keeps whatever value was set last.
     */
    private static boolean showProgress = true;

    protected static void dismissProgressDialog() {
        // With progress off no dialog was opened, so there is nothing to close.
        if (!showProgress) {
            return;
        }
        // Posted to the GameTools handler, so the dialog is always touched on that handler's
        // thread, even when called from upload callbacks.
        GameTools.getInstance().getHandler().post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    Log.e("UploadImageToCOS", e.toString());
                } finally {
                    // Cleared even when cancel throws, so the next upload does not start with a
                    // stale dialog.
                    progressDialog = null;
                }
            }
        });
    }

    /**
     * Turns compressed images into UploadFile entries in list order and asks CheckSignManager for
     * a signature before uploading. fromAlbumOrCamera chooses the compressed outPath over srcPath
     * as the file to send.
     */
    private static void signAndUpload(final List<CompressImg> compressImgs, final boolean fromAlbumOrCamera, long userIdTemp,
                                      boolean isMyself, String gameZoneId, String createType, String arenaId, String anchorPuid,
                                      final Callback2<List<UploadFile>> callback) {
        List<UploadFile> uploadFiles = new ArrayList<>();
        long userId = userIdTemp;
        // For the current user, the passed id is replaced by the account's own id, so both the
        // paths and the signature use that id.
        if (isMyself) {
            userId = AccountMgr.getInstance().getMyselfUserId();
        }
        for (int index = 0; index < compressImgs.size(); index++) {
            CompressImg compressImg = compressImgs.get(index);

            UploadFile uploadFile = new UploadFile();
            // index keeps each file's place in the sorted list, which is the caller's original
            // image order.
            uploadFile.index = index;
            uploadFile.width = compressImg.width;
            uploadFile.height = compressImg.height;
            if (fromAlbumOrCamera) {
                uploadFile.filePath = compressImg.outPath;
            } else {
                uploadFile.filePath = compressImg.srcPath;
            }
            uploadFile.oriPath = compressImg.srcPath;
            if (compressImg.isGif) {
                // For user 42 the path takes the form /42/20004/photoWall/ followed by
                // FileNameUtils.nameFor of the local path and .gif; non-GIFs get .jpg instead.
                uploadFile.destPath = "/" + userId + "/20004/photoWall/" + FileNameUtils.nameFor(uploadFile.filePath) + ".gif";
            } else {
                uploadFile.destPath = "/" + userId + "/20004/photoWall/" + FileNameUtils.nameFor(uploadFile.filePath) + ".jpg";
            }
            uploadFiles.add(uploadFile);
        }
        CheckSignManager.getInstance().updateListSign(uploadFiles, String.valueOf(userId), 20004, 2, isMyself, gameZoneId, createType, arenaId, anchorPuid, new CheckSignManager.UpdateSignListener() {

            @Override
            public void Success(List<UploadFile> uploadFiles, String sign) {
                if (uploadFiles != null) {
                    // An empty signature keeps the previous cosClient, and the upload still runs
                    // with the last client built.
                    if (sign != null && !TextUtils.isEmpty(sign)) {
                        COSConfig localCOSConfig = new COSClientConfig();
                        localCOSConfig.setEndPoint(COSEndPoint.COS_SH);
                        // Appending the current time in milliseconds gives each new client its own
                        // name.
                        cosClient = new COSClient(GameTools.getInstance().getContext(), sign, localCOSConfig, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                    }
                    ImageUploader.uploadFiles(uploadFiles, callback);
                } else {
                    // A null list skips the upload; the dialog is closed and the callback is not
                    // called.
                    GameTools.getInstance().getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            dismissProgressDialog();
                            TLog.log("UploadImageToCOS", "uploadFiles为空");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissProgressDialog();
                TGTToast.showToast(msg);
            }
        });
    }

    /**
     * Single-image form that always shows the progress dialog.
     */
    public static void uploadImage(Context context, ImgUri image, final Callback2<List<UploadFile>> callback) {
        showProgress = true;
        List<ImgUri> imgUrls = new ArrayList<>();
        imgUrls.add(image);
        uploadImages(context, imgUrls, callback);
    }

    /**
     * Single-image form; because showProgress is static, its flag also controls the dialog for
     * later uploadImages calls.
     */
    public static void uploadImage(Context context, ImgUri image, final Callback2<List<UploadFile>> callback, boolean showProgressTemp) {
        showProgress = showProgressTemp;
        List<ImgUri> imgUrls = new ArrayList<>();
        imgUrls.add(image);
        uploadImages(context, imgUrls, callback);
    }

    public static void uploadImages(final Context context, final List<ImgUri> images, final Callback2<List<UploadFile>> callback) {
        // Uploads for the current user, with empty zone, create type, arena and anchor values.
        compressAndUpload(context, images, true, AccountMgr.getInstance().getMyselfUserId(), "", "", "", "", callback);
    }

    public static void compressAndUpload(final Context context, final List<ImgUri> images, final boolean isMyself, final long userId, final String gameZoneId, final String createType, final String arenaId, final String anchorPuid, final Callback2<List<UploadFile>> callback) {
        final List<CompressImg> compressImages = new ArrayList<>();
        final List<CompressImg> gifImgPaths = new ArrayList<>();

        // Splits the images into GIFs and others, tagging each with its original index in position
        // so the order can be restored after compression.
        for (int index = 0; index < images.size(); index++) {
            ImgUri img = images.get(index);
            CompressImg compressImg = new CompressImg();
            compressImg.position = index;
            compressImg.srcPath = img.image;
            compressImg.isGif = img.isGif;
            if (img.isGif) {
                gifImgPaths.add(compressImg);
            }else {
                compressImages.add(compressImg);
            }
        }

        // With no image to compress, the GIFs go through the compress step on their own
        boolean hasCompress = true;
        // Example: if only GIFs at positions 0 and 1 are given, compressImages is empty, so both
        // GIFs move into it and hasCompress is passed to compressFromTim as false. With one JPEG
        // and one GIF, the GIF stays aside.
        if(compressImages.size() <= 0) {
            compressImages.clear();
            compressImages.addAll(gifImgPaths);
            gifImgPaths.clear();
            hasCompress = false;
        }

        if (gifImgPaths.size() > 0) {
            // GIFs kept aside go to handleWithNoCompress with no listener and are added back to
            // the compressed list on success.
            CompressPicManager.getInstance().handleWithNoCompress(gifImgPaths, null);
        }

        String cachePath = FileUtil.createCacheDirectory();
        // Without a cache directory nothing is compressed or uploaded, and the callback is never
        // called.
        if (cachePath != null && !TextUtils.isEmpty(cachePath)) {
            long userIdTemp = userId;
            if (isMyself) {
                userIdTemp = AccountMgr.getInstance().getMyselfUserId();
            }
            // Compressed output goes under the cache directory in a per-user photoWall folder,
            // which is created if missing.
            final String path = cachePath + "/" + userIdTemp + "/20004/photoWall/";
            File fileSetService = new File(path);
            if (!fileSetService.exists()) {
                fileSetService.mkdirs();
            }
            final long finalUserIdTemp = userIdTemp;
            GameTools.getInstance().getHandler().post(new Runnable() {

                @Override
                public void run() {
                    // The flag is read when the post runs, not when it is posted.
                    if (showProgress) {
                        progressDialog = TGTProgressDialog.show(context, "正在提交...");
                    }
                }
            });
            CompressPicManager.getInstance().compressFromTim(compressImages, path, new CompressPicManager.OnCompressListener() {

                @Override
                public void onSuccess(List<CompressImg> images) {
                    if (gifImgPaths.size() > 0) {
                        images.addAll(gifImgPaths);
                    }
                    // Sorting by position restores the caller's order: a JPEG at 0, a GIF at 1 and
                    // a JPEG at 2 arrive as 0, 2, 1 after the GIF is appended, and leave as 0, 1,
                    // 2.
                    Collections.sort(images, new Comparator<CompressImg>() {

                        @Override
                        public int compare(CompressImg o1, CompressImg o2) {
                            if (o1.position > o2.position) {
                                return 1;
                            } else if (o1.position == o2.position) {
                                return 0;
                            } else {
                                return -1;
                            }

                        }
                    });
                    // Passing true makes signAndUpload send each compressed outPath.
                    signAndUpload(images, true, finalUserIdTemp, isMyself, gameZoneId, createType, arenaId, anchorPuid, callback);
                }

                @Override
                public void onFailed(List<CompressImg> alFinished, int errorCode, String errorMsg) {
                    // Only error codes 5 and 1 are handled here, both by closing the dialog and
                    // showing the message; the callback is not called.
                    if (errorCode == 5) {
                        dismissProgressDialog();
                        TGTToast.showToast(errorMsg);
                    }else if(errorCode == 1) {
                        dismissProgressDialog();
                        TGTToast.showToast(errorMsg);
                    }
                }
            }, hasCompress);
        }
    }

    private static void uploadFiles(List<UploadFile> uploadFiles, final Callback2<List<UploadFile>> callback) {
        // An empty list only closes the dialog; the callback is not called.
        if (uploadFiles.size() > 0) {
            TLog.log("UploadImageToCOS", "上传到优图开始");
            // All files go in one call, using the shared cosClient set by the preceding sign step.
            UploadFileManager.getInstance().upLoadFileList(cosClient, uploadFiles, 0, uploadFiles.size(), new UploadFileManager.OnUploadListener() {

                @Override
                public void uploadSuccess(final List<UploadFile> uploadFiles, COSResult result) {
                    TLog.log("ABc", "上传到优图成功");
                    if (null != callback) {
                        // The callback runs before the dialog is closed.
                        callback.onCallback(uploadFiles);
                    }
                    dismissProgressDialog();
                }

                @Override
                public void uploadProgress(COSRequest request, long current, long total) {

                }

                @Override
                public void uploadFailed(List<UploadFile> failedList, int errorCode, String errorMsg) {
                    TLog.log("UploadImageToCOS", "上传到优图失败");
                    dismissProgressDialog();
                    TGTToast.showToast(errorMsg);
                }

                @Override
                public void signOutOfDate(final List<UploadFile> failedList, final List<UploadFile> succeedList) {
                    // Re-signing always uses the current account's id.
                    final long userId = AccountMgr.getInstance().getMyselfUserId();
                    // The same listener is reused, so the retry reports success, failure or
                    // another expiry through these same methods.
                    final UploadFileManager.OnUploadListener listener = this;
                    CheckSignManager.getInstance().updateListSign(failedList, String.valueOf(userId), 20004, 1, new CheckSignManager.UpdateSignListener() {

                        @Override
                        public void Success(List<UploadFile> uploadFiles, String sign) {
                            if (uploadFiles != null) {
                                // failedList is refilled in place with the re-signed entries, and
                                // the retry then sends them together with succeedList.
                                failedList.clear();
                                failedList.addAll(uploadFiles);
                                if (sign != null && !TextUtils.isEmpty(sign)) {
                                    COSConfig localCOSConfig = new COSClientConfig();
                                    localCOSConfig.setEndPoint(COSEndPoint.COS_SH);
                                    cosClient = new COSClient(GameTools.getInstance().getContext(), sign, localCOSConfig, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                                }
                                UploadFileManager.getInstance().upLoadFileList(cosClient, failedList, succeedList, 2, failedList.size() + succeedList.size(), listener);
                            } else {
                                dismissProgressDialog();
                                TLog.log("UploadImageToCOS", "uploadFiles为空");
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            // A signature failure here closes the dialog without a toast or a
                            // callback.
                            dismissProgressDialog();
                        }
                    });
                }
            });
        } else {
            dismissProgressDialog();
        }
    }
}
