/*
 * Base activity for picking one image from the album or camera, compressing it, uploading it and
 * validating it on the server. showImageSelectDialog asks for the matching permission. The
 * permission callbacks start ClipImage, and ClipImage's capture listener passes the path to
 * onImageSelected. The image is compressed to screen size and uploaded. The first upload result is
 * checked with CheckPhotoValidScene using photoType. Only a passing check calls the subclass's
 * onPicGet with the full and thumbnail URLs.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.chatmedia.ChatImgUploader;
import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.component.ImageFromSelectDialog;
import com.tencent.gamehelper.utils2.ImageUploader;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.ui.chat.netscene.CheckPhotoValidScene;
import com.tencent.gamehelper.ui.clipimage.ClipImage;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SelectImageBaseActivity extends BaseActivity {
    /**
     * Sent with the validity check. Subclasses may assign their own value before an upload.
     */
    protected int photoType = 1001;
    /**
     * Created in onPgCreate. The permission callbacks and onActivityResult dereference it, so they
     * rely on onPgCreate having run first.
     */
    private ClipImage clipImage;

    @Override
    public void onAccessExtStoragePermissionGot() {
        // Permission results can arrive after the page is gone, so ClipImage is not started then.
        if (isDestroyed_()) { return; }
        clipImage.startAlbum();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker and camera results never reach ClipImage.
        if (resultCode == RESULT_OK) {
            clipImage.onHandleResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCameraPermissionGot() {
        if (isDestroyed_()) { return; }
        clipImage.startCapture();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        clipImage = new ClipImage(this);
        clipImage.setImageCaptureListener((type, path) -> onImageSelected(path));
        clipImage.setClipShape(2);
    }

    /**
     * Called only after the upload succeeded and the server accepted the photo. It receives the
     * first uploaded file, the full COS URL and a thumbnail URL sized from that file's width and
     * height.
     */
    public abstract void onPicGet(UploadFile uploadFile, String url, String thumbUrl);

    /**
     * 弹出引导用户选择照片的弹窗
     * */
    public void showImageSelectDialog() {
        // Choosing a source only requests a permission. The album or camera opens in
        // onAccessExtStoragePermissionGot or onCameraPermissionGot.
        new ImageFromSelectDialog(this).showImageSelectDialog(new ImageFromSelectDialog.SelectListener() {
            @Override
            public void onAlbumSelected() {
                requestAccessExtStoragePermission();
            }

            @Override
            public void onCaptureSelected() {
                requestCameraPermission();
            }
        });
    }

    /**
     * Returns at most one entry. The ImgUri keeps the original path and its image field points at
     * the compressed file. If compression yields no file, the list is empty.
     */
    private ArrayList<ImgUri> checkImg(String path) {
        ArrayList<ImgUri> images = new ArrayList<>();
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        File file = ImageTools.compressToSize(new File(path),DeviceUtils.getScreenWidth(this),
                DeviceUtils.getScreenHeight(this),
                format,config);
        if (file != null && file.exists()) {
            ImgUri imgUri = new ImgUri("0", path);
            imgUri.image = file.getAbsolutePath();
            images.add(imgUri);
        }
        return images;
    }

    /**
     * Only the first uploaded file is used. An empty or null result ends the flow with no toast.
     */
    private final Callback2<List<UploadFile>> uploadImageCallback = uploadFileList -> {
        if (uploadFileList == null || uploadFileList.isEmpty()) {
            return;
        }
        String url = uploadFileList.get(0).resourceUrl;
        String bigUrl = ChatImgUploader.getCosUrl(url, "");

        CheckPhotoValidScene checkPhotoValidScene = new CheckPhotoValidScene(bigUrl ,photoType);
        SceneCenter.getInstance().doScene(checkPhotoValidScene, (errType, errCode, errMsg, scene, obj) -> {
            // Success requires both errType and errCode to be zero. Any other result shows the
            // server's message and onPicGet is not called.
            if (errType == 0 && errCode == 0) {
                String thumbUrl = ChatImgUploader.getThumbnailUrl(url, "", uploadFileList.get(0).width, uploadFileList.get(0).height);
                onPicGet(uploadFileList.get(0), bigUrl, thumbUrl);
            } else {
                TGTToast.showToast(errMsg);
            }
        });
    };

    private void onImageSelected(String path) {
        ArrayList<ImgUri> images = checkImg(path);
        // Nothing is uploaded when compression produced no file.
        if (images.isEmpty()) { return; }
        ImageUploader.uploadImages(this, images, uploadImageCallback);
    }
}
