/*
 * Runs a photo flow that picks from the gallery or takes a camera shot, crops the image, uploads
 * it and hands the upload result to a CaptureCallback. pickImage or takePhoto starts an external
 * activity, and the host must forward each onActivityResult here. Code 10001 (selector) leads to
 * the cropper, or straight to upload for a GIF. Code 10002 (camera) crops the file named by
 * captureFileName, and code 10003 (cropper) uploads the cropped path. uploadImage shows a progress
 * dialog but does not close it; dismissProgressDialog closes it on the handler's thread.
 */
package com.tencent.g4p.minepage.component.imagecapture;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.tencent.base.ui.Callback2;
import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.utils2.ImageUploader;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装了拍照的工具类，包括启动拍照，创建文件，裁剪，上传
 */
public class PhotoCaptureHelper {
    private CaptureCallback callback;
    /**
     * Output file name inside the capture directory; the camera writes to it and case 10002 reads
     * it back, so it must not change between takePhoto and its result.
     */
    private String captureFileName = "tgt_capture.jpg";
    /**
     * One dialog per helper; a second upload replaces the reference held by the first.
     */
    private UploadProgressDialog progressDialog;
    private Activity activity;
    /**
     * Holds the code of the flow last started (10001 or 10002); it is the code reported to the
     * callback, never the cropper's 10003.
     */
    private int requestCode = 10001;

    /**
     * getActivity() is null when the fragment is not attached, in which case pickImage and
     * takePhoto do nothing.
     */
    public PhotoCaptureHelper(Fragment fragment) {
        this.activity = fragment.getActivity();
    }

    private void openCropper(String imagePath) {
        // Request code 10003 routes the cropper's result back into onActivityResult, which then
        // uploads the cropped file.
        ImageCaptureActivity.startActivity(activity, imagePath, captureFileName, 10003);
    }

    private void uploadImage(String imagePath) {
        progressDialog = UploadProgressDialog.show(activity, "上传中");
        ImgUri imgUri = new ImgUri("0", imagePath);

        // The suffix check is case-sensitive; other names are uploaded with isGif left at its
        // default.
        if (imagePath.endsWith(".gif")) {
            imgUri.isGif = true;
        }

        ImageUploader.uploadImage(activity, imgUri, new Callback2<List<UploadFile>>() {
            @Override
            public void onCallback(List<UploadFile> uploadFiles) {
                // A null list is treated as a failed upload, and the callback gets a null message.
                if (uploadFiles == null) {
                    if (callback != null) {
                        callback.onResult(requestCode, null);
                    }
                    return;
                }

                // The message has the form {"content":[{"p":url,"s":"WxH"}],"type":2}, one entry
                // per uploaded file; for example, a 640 by 480 image gives "s":"640x480".
                JSONObject message = new JSONObject();
                try {
                    JSONArray individContent = new JSONArray();
                    for (UploadFile uploadFile : uploadFiles) {
                        JSONObject imgObject = new JSONObject();
                        imgObject.put("p", uploadFile.resourceUrl);
                        imgObject.put("s", uploadFile.width + "x" + uploadFile.height);
                        individContent.put(imgObject);
                    }
                    message.put("content", individContent);
                    message.put("type", 2);

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally, so the callback fires even if a put throws, carrying
                    // whatever fields were added before the exception.
                    if (callback != null) {
                        callback.onResult(requestCode, message);
                    }
                }
            }
        }, false);
    }

    public void generateCaptureFileName() {
        String captureDir = DirManager.captureDirectory();
        File captureFile = new File(captureDir);
        // Creates the capture directory so the camera has somewhere to write the file.
        if (!captureFile.exists()) {
            captureFile.mkdirs();
        }
        Date nowTime = new Date();
        // Millisecond timestamp, so two captures made a second apart still get distinct names.
        String timeNow = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS")
                .format(nowTime);

        captureFileName = "tgt_capture_" + timeNow + ".jpg";
    }

    public String getCaptureFileName() {
        return captureFileName;
    }

    public void dismissProgressDialog() {
        // Posts the work so the dialog is cancelled on the handler's thread whichever thread calls
        // this; the reference is cleared in finally even if cancel throws.
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    progressDialog = null;
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results from any of the three activities are dropped without calling
        // the callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String imagePath;
        switch (requestCode) {
            case 10001: {
                imagePath = ImageTools.getFirstImagePath(data);
                if (imagePath == null) return;
                // GIFs skip the cropper and are uploaded as selected.
                if (ImageTools.isFirstImageGif(data)) { //gif图片不剪裁
                    uploadImage(imagePath);
                } else {
                    openCropper(imagePath);
                }
                break;
            }
            case 10002: {
                // The path is built by string concatenation, so it names the camera's output only
                // if captureDirectory() ends with a separator, matching the File(dir, name) used
                // in takePhoto.
                imagePath = DirManager.captureDirectory() + captureFileName;
                openCropper(imagePath);
                break;
            }
            case 10003:
                // The cropper reports the cropped file path through this extra; a missing intent
                // ends the flow.
                if (data == null) return;
                imagePath = data.getStringExtra("KEY_CROP_IMAGE_RESULT_PATH");
                uploadImage(imagePath);
                break;
        }
    }

    public void setCallback(CaptureCallback callback) {
        this.callback = callback;
    }

    /**
     * pickImage and takePhoto overwrite this with a generated name, so a value set here only holds
     * until the next capture starts.
     */
    public void setCaptureFileName(String captureFileName) {
        this.captureFileName = captureFileName;
    }

    public void pickImage() {
        if (activity != null) {
            // Generates a fresh name that openCropper later passes to the cropper for the selected
            // image.
            generateCaptureFileName();
            ImageTools.startImageSelector(activity, 10001, 1, true);
            requestCode = 10001;
        }
    }

    public void takePhoto() {
        if (this.activity != null) {
            generateCaptureFileName();
            Intent takePictureFromCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full image to this file through a URI built by FileUtil, not
            // into the result intent, which is why case 10002 does not read data.
            takePictureFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileUtil.getUriFromFile(activity, new File(DirManager.captureDirectory(), captureFileName)));
            activity.startActivityForResult(takePictureFromCameraIntent, 10002);
            requestCode = 10002;
        }
    }
}
