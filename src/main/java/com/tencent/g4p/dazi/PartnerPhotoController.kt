/*
 * Lets the user pick one photo from the camera or the album, crops it, uploads it and passes the
 * uploaded files to the listener. The host activity must forward its onActivityResult calls here,
 * because every step reports back through request codes. A camera shot or an album pick leads to
 * startImageCrop, and the crop result leads to uploadImage. openCamera and the REQUEST_CAPTURE
 * result share photoFile, which holds the temporary capture file.
 */
package com.tencent.g4p.dazi

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.tencent.base.ui.Callback2
import com.tencent.common.media.ImageTools
import com.tencent.common.ui.component.BottomOptionDialog
import com.tencent.g4p.minepage.component.imagecapture.ImageCaptureActivity
import com.tencent.gamehelper.utils2.ImageUploader
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.UploadFile
import com.tencent.gamehelper.utils.FileUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.photoview.ImgUri
import com.tencent.tlog.b
import java.io.File
import java.util.ArrayList

class PartnerPhotoController(listener: UploadCallback2, context: BaseActivity) {
    val listener: UploadCallback2
    private val TAG: String
    private var photoFile: File? = null
    val activity: BaseActivity
    /**
     * Each crop gets an output name built from the current time in milliseconds, such as
     * "tgt_123.jpg"; the crop result comes back under REQUEST_CAPTURE_CROP.
     */
    private fun startImageCrop(path: String?) {
        val outFileName = "tgt_" + System.currentTimeMillis() + ".jpg"
        ImageCaptureActivity.launchWithAspectRatio(
            activity,
            path,
            outFileName,
            REQUEST_CAPTURE_CROP,
            1.25f
        )
    }

    /**
     * This callback is only invoked on the UI thread, and only with a non-empty list.
     */
    interface UploadCallback2 {
        fun onPhotosUploaded(photos: List<UploadFile>)
    }

    /**
     * A null or empty path is logged and dropped before any progress is shown; otherwise the one
     * path is wrapped as a single ImgUri with id "0".
     */
    private fun uploadImage(path: String?) {
        if (TextUtils.isEmpty(path)) {
            b.a(TAG, "获取图片失败")
            return
        }
        activity.showProgress("正在上传")
        val images = ArrayList<ImgUri>()
        images.add(ImgUri("0", path))
        ImageUploader.uploadImages(
            activity,
            images,
            object : Callback2<List<UploadFile>> {
                override fun onCallback(o: List<UploadFile>?) {
                    // Progress is hidden on every callback, so an empty result still clears the
                    // spinner.
                    activity.hideProgress()
                    if (o!!.isEmpty()) {
                        return
                    }
                    // The listener is posted to the UI thread whatever thread the uploader calls
                    // back on.
                    activity.runOnUiThread { listener.onPhotosUploaded(o) }
                }
            })
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // A null photoFile means openCamera created no temp file, so there is nothing to
                // crop.
                if (photoFile != null) {
                    val path = photoFile?.path ?: ""
                    startImageCrop(path)
                }
            } else {
                // On a cancelled or failed capture the temp file is deleted, and the field is
                // cleared only if the delete succeeds.
                if (photoFile != null && photoFile!!.exists()) {
                    if (photoFile!!.delete()) {
                        photoFile = null
                    }
                }
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                // If no image path is selected, handling stops here.
                val path = ImageTools.getFirstImagePath(data) ?: return
                startImageCrop(path)
            }
        } else if (requestCode == REQUEST_CAPTURE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing result path becomes "", which uploadImage rejects.
                val extra = data?.getStringExtra("KEY_CROP_IMAGE_RESULT_PATH") ?: ""
                uploadImage(extra)
            }
        }
    }

    fun pickFromAlbum(context: Activity) {
        ImageTools.startImageSelector(context, REQUEST_ALBUM, 1, false)
    }

    /**
     * The capture only starts if some app can handle the intent; the temp file's URI is passed as
     * "output" so the camera writes into photoFile.
     */
    fun openCamera(context: Activity) {
        val capture = Intent("android.media.action.IMAGE_CAPTURE")
        val resolveActivity = capture.resolveActivity(context.packageManager)
        if (resolveActivity != null) {
            try {
                // A creation failure is only logged and falls through to the existence check
                // below.
                photoFile = FileUtil.createTmpFile(context)
            } catch (e: Exception) {
                b.e(TAG, "", e)
            }
            if (photoFile != null && photoFile!!.exists()) {
                val photoURI = FileUtil.getUriFromFile(context, photoFile)
                capture.putExtra("output", photoURI)
                context.startActivityForResult(capture, REQUEST_CAPTURE)
            } else {
                TGTToast.showToast(R.string.error_image_not_exist)
            }
        } else {
            TGTToast.showToast(R.string.msg_no_camera)
        }
    }

    /**
     * Both options only ask the activity for a permission; what happens after the grant is up to
     * the activity.
     */
    fun showSelectDialog() {
        val selectDialog = BottomOptionDialog(activity)
        val items = ArrayList<BottomOptionDialog.OptionItem>()
        val cameraItem = BottomOptionDialog.OptionItem()
        cameraItem.title = "拍照"
        cameraItem.listener = View.OnClickListener { activity.requestCameraPermission() }
        items.add(cameraItem)

        val albumItem = BottomOptionDialog.OptionItem()
        albumItem.title = "从手机相册选取"
        albumItem.listener = View.OnClickListener { activity.requestAccessExtStoragePermission() }
        items.add(albumItem)

        selectDialog.showBottomOptionDialog(items)
    }

    companion object {
        val REQUEST_CAPTURE = 1
        val REQUEST_ALBUM = 2
        private const val REQUEST_CAPTURE_CROP = 10003
    }

    init {
        this.listener = listener
        activity = context
        TAG = "PartnerPhotoController"
    }
}
