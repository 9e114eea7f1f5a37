/*
 * Uploads photo-wall images. It splits them into compressible images and GIFs, compresses the
 * former into a per-user cache folder, restores the original order, gets upload signatures from
 * CheckSignManager and sends the files to COS through UploadFileManager. A progress dialog, shown
 * through the shared handler, spans the flow and is closed on success and on each failure handled
 * below. The static cosClient is replaced whenever a signature response carries a COS config and
 * is shared by the first upload and any re-sign retry. The callback runs only when the upload
 * succeeds.
 */
package com.tencent.game.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.ui.ResultCallback;
import com.tencent.common.log.TLog;
import com.tencent.common.util.FileHashUtils;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.gamehelper.global.PushRegistrar;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 照片墙图片压缩上传
 */
public class PhotoWallUploader
{
    /**
     * Single shared dialog reference: it is set on the handler thread in upload and nulled by
     * dismissProgress, so only the latest dialog is tracked.
     */
    private static TGTProgressDialog progressDialog;
    /**
     * Replaced whenever a signature response has a non-empty config string. If none has arrived
     * yet it stays null, and that value is what gets passed to UploadFileManager.
     */
    private static COSClient cosClient = null;

    /**
     * Wraps one image in a one-element list so it takes the same path as a batch.
     */
    public static void upload(Context context, ImgUri imgUri, ResultCallback<List<UploadFile>> callback) {
        List<ImgUri> imgList = new ArrayList<>();
        imgList.add(imgUri);

        upload(context, imgList, callback);
    }

    /**
     * 照片墙上传
     *
     * @param imgList  图片列表
     * @param callback 上传完毕回调
     */
    public static void upload(Context context, List<ImgUri> imgList, final ResultCallback<List<UploadFile>> callback) {
        List<CompressImg> imgsCompress = new ArrayList<>();
        final List<CompressImg> imgsNoCompress = new ArrayList<>();

        boolean needCompress = false;
        for (int i = 0; i < imgList.size(); i++) {
            ImgUri uri = imgList.get(i);

            CompressImg img = new CompressImg();
            // position keeps the index in imgList, so the later sort can restore the caller's
            // order after compressed images and GIFs are merged.
            img.position = i;
            img.srcPath = uri.image;
            img.isGif = uri.isGif;

            if (uri.isGif) {
                imgsNoCompress.add(img);
            } else {
                imgsCompress.add(img);
            }
        }

        // If every image is a GIF, the GIFs move into the compress list and needCompress stays
        // false, so compressFromTim still runs once and its onSuccess drives the upload. An empty
        // imgList also reaches compressFromTim, with an empty list.
        if (imgsCompress.size() > 0) {
            needCompress = true;
        } else {//所有的图片都不能压缩（比如都是gif）
            imgsCompress.clear();
            imgsCompress.addAll(imgsNoCompress);
            imgsNoCompress.clear();
        }

        // Images kept out of compression are handed to handleWithNoCompress with no listener. They
        // rejoin the compressed results in onSuccess.
        if (imgsNoCompress.size() > 0) {
            CompressPicManager.getInstance().handleWithNoCompress(imgsNoCompress, null);
        }

        final String cacheDir = FileUtil.getCacheDirPath();
        // Without a cache directory the method ends here: no dialog, no upload and no callback.
        if (cacheDir != null && !TextUtils.isEmpty(cacheDir)) {
            final int dir = 20004;
            // Example: cache dir /c and user 42 give /c/42/20004/photoWall/. The same 20004
            // segment appears in the COS destination path and in the signature requests.
            final String destPath = cacheDir + "/" + AccountMgr.getInstance().getMyselfUserId() + "/" + dir + "/photoWall/";
            File file = new File(destPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Posted to the shared handler so the dialog is created on that thread, whatever
            // thread upload is called from.
            PushRegistrar.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    progressDialog = TGTProgressDialog.show(context, "正在提交...");
                }
            });
            final boolean finalNeedCompress = needCompress;
            CompressPicManager.getInstance().compressFromTim(imgsCompress, destPath, new CompressPicManager.OnCompressListener() {
                @Override
                public void onSuccess(List<CompressImg> list) {
                    // GIFs held back earlier are appended to the listener's own list here.
                    if (imgsNoCompress.size() > 0) {
                        list.addAll(imgsNoCompress);
                    }
                    // Sorts by original position so upload indexes follow imgList; for example,
                    // positions 2, 0, 1 become 0, 1, 2.
                    Collections.sort(list, new Comparator<CompressImg>() {
                        @Override
                        public int compare(CompressImg a, CompressImg b) {
                            if (a.position > b.position) {
                                return 1;
                            } else if (a.position == b.position) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // Passing true makes uploadCompressed read outPath for every image, including
                    // the GIFs merged in above.
                    uploadCompressed(list, true, callback);
                }

                @Override
                public void onFailed(List<CompressImg> list, int errorCode, String msg) {
                    // Only error codes 5 and 1 are handled, both by closing the dialog and
                    // toasting msg. Any other code leaves the dialog as it is.
                    switch (errorCode) {
                        case 5:
                            dismissProgress();
                            TGTToast.showToast(msg);
                            break;

                        case 1:
                            dismissProgress();
                            TGTToast.showToast(msg);
                            break;
                    }
                }
            }, finalNeedCompress);
        }
    }

    /**
     * COS上传，图片已经压缩过
     */
    private static void uploadCompressed(final List<CompressImg> list, boolean hasUseOutPath, final ResultCallback<List<UploadFile>> callback) {
        // Each UploadFile takes its index from the sorted order and its width and height from the
        // compressed image. Its COS destination is named by FileHashUtils' hash of the file being
        // uploaded.
        List<UploadFile> uploadFiles = new ArrayList<>();
        long userId = AccountMgr.getInstance().getMyselfUserId();
        for (int i = 0; i < list.size(); i++) {
            CompressImg img = list.get(i);
            UploadFile uploadFile = new UploadFile();
            uploadFile.index = i;
            uploadFile.width = img.width;
            uploadFile.height = img.height;
            if (hasUseOutPath) {
                uploadFile.filePath = img.outPath;
            } else {
                uploadFile.filePath = img.srcPath;
            }

            if (img.isGif) {
                // Example: user 42 and a GIF whose hash is h give /42/20004/photoWall/h.gif; all
                // other images end in .jpg.
                uploadFile.destPath = "/" + userId + "/" + 20004 + "/photoWall/" + FileHashUtils.getFileHash(uploadFile.filePath) + ".gif";
            } else {
                uploadFile.destPath = "/" + userId + "/" + 20004 + "/photoWall/" + FileHashUtils.getFileHash(uploadFile.filePath) + ".jpg";
            }

            uploadFiles.add(uploadFile);
        }

        // Requests signatures with type 2. The expired-signature path below re-signs with type 1.
        CheckSignManager.getInstance().updateListSign(uploadFiles, String.valueOf(userId), 20004, 2, new CheckSignManager.UpdateSignListener() {
            @Override
            public void Success(final List<UploadFile> uploadFiles, String cosConfigStr) {
                // A null list ends the flow with the dialog closed and no callback. A non-null
                // list is uploaded even without a new config, in which case the existing cosClient
                // is reused.
                if (uploadFiles != null) {
                    if (cosConfigStr != null && !TextUtils.isEmpty(cosConfigStr)) {
                        COSClientConfig config = new COSClientConfig();
                        config.setEndPoint(COSEndPoint.COS_SH);

                        cosClient = new COSClient(PushRegistrar.getInstance().getContext(), cosConfigStr, config, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                    }

                    uploadFiles(uploadFiles, callback);
                } else {
                    PushRegistrar.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            TLog.i("UploadImageToCOS", "uploadFiles为空");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String errMsg) {
                // A failed signature request closes the dialog and shows errMsg; the callback is
                // not called.
                dismissProgress();
                TGTToast.showToast(errMsg);
            }
        });
    }

    /**
     * Dialog work is posted to the shared handler. progressDialog is nulled in finally, even if
     * cancel throws, so the next upload starts from a fresh reference.
     */
    protected static void dismissProgress() {
        PushRegistrar.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    Log.e("UploadImageToCOS", e.toString());
                } finally {
                    progressDialog = null;
                }
            }
        });
    }

    private static void uploadFiles(List<UploadFile> uploadFiles, final ResultCallback<List<UploadFile>> callback) {
        // An empty list skips COS entirely and only closes the dialog; the callback is not called.
        if (uploadFiles.size() > 0) {
            TLog.i("UploadImageToCOS", "上传到优图开始");
            // Uploads the full range from 0 to size with the shared cosClient. This same listener
            // also handles expired signatures below.
            UploadFileManager.getInstance().upLoadFileList(cosClient, uploadFiles, 0, uploadFiles.size(), new UploadFileManager.OnUploadListener() {
                @Override
                public void uploadProgress(COSRequest request, long currentSize, long totalSize) {
                }

                @Override
                public void uploadSuccess(List<UploadFile> list, COSResult successMsg) {
                    TLog.i("ABc", "上传到优图成功");
                    // The callback receives the list returned by UploadFileManager, and the dialog
                    // is dismissed after it runs.
                    if (callback != null) {
                        callback.onCallback(list);
                    }
                    dismissProgress();
                }

                @Override
                public void uploadFailed(List<UploadFile> list, int errorCode, String msg) {
                    TLog.i("UploadImageToCOS", "上传到优图失败");
                    dismissProgress();
                    TGTToast.showToast(msg);
                }

                @Override
                public void signOutOfDate(final List<UploadFile> uploadFiles, final List<UploadFile> retryFiles) {
                    long userId = AccountMgr.getInstance().getMyselfUserId();
                    final UploadFileManager.OnUploadListener uploadListener = this;
                    CheckSignManager.getInstance().updateListSign(uploadFiles, String.valueOf(userId), 20004, 1, new CheckSignManager.UpdateSignListener() {
                        @Override
                        public void Success(List<UploadFile> list, String cosConfigStr) {
                            if (list != null) {
                                uploadFiles.clear();
                                uploadFiles.addAll(list);

                                if (cosConfigStr != null && !TextUtils.isEmpty(cosConfigStr)) {
                                    COSClientConfig config = new COSClientConfig();
                                    config.setEndPoint(COSEndPoint.COS_SH);
                                    cosClient = new COSClient(PushRegistrar.getInstance().getContext(), cosConfigStr, config, SubmitMomentActivity.class.getName() + System.currentTimeMillis());
                                }

                                // The count is the re-signed files plus the retry files; for
                                // example, 3 re-signed plus 2 retry files gives 5.
                                UploadFileManager.getInstance().upLoadFileList(cosClient, uploadFiles, retryFiles, 2, uploadFiles.size() + retryFiles.size(), uploadListener);
                            } else {
                                dismissProgress();
                                TLog.i("UploadImageToCOS", "uploadFiles为空");
                            }
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            dismissProgress();
                        }
                    });
                }
            });
        } else {
            dismissProgress();
        }
    }
}
