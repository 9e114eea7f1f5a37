/*
 * Collects an appeal description and up to three supporting photos, then submits them as an appeal
 * and moves on to the progress page. openPage puts the request and user id into the intent, and
 * onPgCreate reads them back and sets up a three-column photo grid that keeps an "add" tile at the
 * end. Tapping the add tile offers camera or album. The permission callbacks launch the picker,
 * onActivityResult passes the chosen file to uploadPhoto, and uploadPhoto uploads it with the
 * request's credentials and appends the returned URL to the grid. The confirm button gets its
 * click listener only after the input dialog returns text of 10 to 200 characters; the listener
 * then builds a submit request from the stored request, the text and the joined image URLs.
 */
package com.tencent.gamehelper.ui.identityauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.ui.Callback2
import com.tencent.common.media.ImageTools
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.component.BottomOptionDialog
import com.tencent.common.ui.component.InputDialog
import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.g4p.minepage.adapter.DragItemTouchCallback
import com.tencent.gamehelper.utils2.ImageUploader
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.AppealData
import com.tencent.gamehelper.model.AppealData.BaseAppealReq
import com.tencent.gamehelper.model.UploadFile
import com.tencent.gamehelper.ui.moment.adapter.MomentImageAdapter
import com.tencent.gamehelper.ui.moment.model.MomentImage
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.FileUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.photoview.ImgUri
import com.tencent.gamehelper.chatmedia.ChatImgUploader
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.tlog.TLog
import java.io.File

class AppealReasonActivity : BaseActivity() {

    private val TAG = "AppealReasonActivity"

    /**
     * onActivityResult uses these two request codes to tell camera results from album results.
     */
    private val CAMERA_REQUEST_CODE = 0x1

    private val ALBUM_REQUEST_CODE = 0x2

    private var recycler_view: RecyclerView? = null

    private var iv_back: ImageView? = null

    private var declaration_container: FrameLayout? = null
    private var content_declaration: TextView? = null
    private var content_3: TextView? = null
    private var mAdapter: AppealPhotoAdapter? = null
    /**
     * Output file for the system camera. onCameraPermissionGot creates it; onActivityResult
     * uploads it on success or deletes it otherwise.
     */
    private var mTmpFile: File? = null
    /**
     * Read from the intent in onPgCreate. While it is null, both uploadPhoto and the confirm
     * listener return without doing anything.
     */
    private var req: BaseAppealReq? = null
    private var confirm_btn: TextView? = null
    /**
     * Stays 0 when the intent has no USER_ID extra; it is passed to the image uploader.
     */
    private var mUserId: Long = 0L

    companion object {

        private var USER_ID: String = "USER_ID"

        /**
         * The request goes under IdentityAuthActivity.REQ_CONSTANT and is read back with
         * getSerializableExtra, so both sides must use the same key.
         */
        fun openPage(context: Context, userId: Long, req: BaseAppealReq) {
            val intent = Intent(context, AppealReasonActivity::class.java)
            intent.putExtra(IdentityAuthActivity.REQ_CONSTANT, req)
            intent.putExtra(USER_ID, userId)
            context.startActivity(intent)
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_reason)
        initTitle()

        declaration_container = findViewById(R.id.declaration_container)
        // Tapping the description area opens the input dialog. The confirm button gets no listener
        // here; it stays inert until the dialog returns valid text.
        declaration_container?.setOnClickListener {
            openAppealInput()
        }
        content_declaration = findViewById(R.id.content_declaration)
        content_3 = findViewById(R.id.content_3)

        recycler_view = findViewById(R.id.recycler_view)
        recycler_view?.layoutManager = GridLayoutManager(this, 3)

        val margin = DeviceUtils.dp2px(this, 4f)
        val horMargin = DeviceUtils.dp2px(this, 16f)
        // Three tiles share the screen width minus 16dp on each side and two 4dp gaps. Example:
        // 1080px wide at density 3 gives (1080 - 96 - 24) / 3 = 320px per tile.
        val width = (this.resources.displayMetrics.widthPixels - (2 * horMargin) - (2 * margin)) / 3
        mAdapter = AppealPhotoAdapter(this, mIImageListener, width)
        // Dragging a tile reorders the adapter's list through this callback. mAdapter was assigned
        // on the line above, so it is not null here.
        val callback = DragItemTouchCallback(mAdapter!!)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recycler_view)
        recycler_view?.adapter = mAdapter

        confirm_btn = findViewById(R.id.confirm_btn)

        // The cast allows null, so a missing extra leaves req null rather than throwing.
        req = intent.getSerializableExtra(IdentityAuthActivity.REQ_CONSTANT) as BaseAppealReq?
        mUserId = intent.getLongExtra(USER_ID, 0L)
    }

    private fun initTitle() {
        hideInternalActionBar()
        val headView = findViewById<FrameLayout>(R.id.identity_reason_topbar)
        val params = headView.layoutParams as LinearLayout.LayoutParams
        // The internal action bar is hidden, so the custom top bar is pushed down by the status
        // bar height. The cast assumes the bar sits inside a LinearLayout.
        params.topMargin = StatusBarUtil.getStatusBarHeight()
        iv_back = findViewById<ImageView>(R.id.iv_back)?.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
    }

    private fun openAppealInput() {
        val appealDialog = InputDialog(this)
        val inputConfig = InputDialog.InputConfig()
        inputConfig.title = "申诉描述"
        inputConfig.maxLength = 200
        inputConfig.hint = "请填写您近期的账号使用情况，10个字以上"
        // Preloads the current description so reopening the dialog edits the existing text.
        inputConfig.text = content_declaration?.text.toString()
        inputConfig.checkNameLimit = false
        inputConfig.allowEmpty = false
        inputConfig.trimText = false
        inputConfig.maxLines = 5
        appealDialog.setNeedShowMaxNumWhenStart(true)
        appealDialog.showInputDialog(
            inputConfig,
            InputDialog.InputResultListener {
                appealDialog.dimissInputDialog(false)
                content_declaration?.text = it
                content_3?.text = "${it.length}/200"
                val len = it.length
                // Only a length of 10 to 200 enables submit. Example: 9 characters disables the
                // button and 10 enables it.
                if (len < 10 || len > 200) {
                    changeBtnStatus(false)
                } else {
                    changeBtnStatus(true)
                }
            }
        )
    }

    /**
     * Enabling attaches mConfirmListener. Disabling removes it, so the button stays visible but a
     * tap does nothing.
     */
    private fun changeBtnStatus(enable: Boolean) {
        if (enable) {
            confirm_btn?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            confirm_btn?.setTextColor(resources.getColor(R.color.Black_A85))
            confirm_btn?.setOnClickListener(mConfirmListener)
        } else {
            confirm_btn?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            confirm_btn?.setTextColor(resources.getColor(R.color.Black_A25))
            confirm_btn?.setOnClickListener(null)
        }
    }

    private fun uploadPhoto(imagePath: String) {
        if (TextUtils.isEmpty(imagePath)) {
            TLog.i(TAG, "获取图片失败")
            return
        }
        // Without the request there are no login credentials for the upload, so it is skipped.
        val req_: BaseAppealReq = req ?: return

        showProgress("正在上传")
        val list = ArrayList<ImgUri>()
        list.add(ImgUri("0", imagePath))
        ImageUploader.compressAndUpload(
            this,
            list,
            false,
            mUserId,
            req_.loginType,
            req_.accessToken,
            req_.appOpenid,
            req_.code,
            object : Callback2<List<UploadFile>> {
                override fun onCallback(files: List<UploadFile>) {
                    // The progress indicator is hidden before the empty check, so an empty result
                    // only dismisses it and adds nothing to the grid.
                    hideProgress()
                    if (files.isEmpty()) return
                    // The adapter update is posted to the UI thread because it changes the list
                    // and notifies the RecyclerView.
                    runOnUiThread(Runnable {
                        val momentImages = ArrayList<MomentImage>()
                        for (uploadFile in files) {
                            // Each uploaded resource URL is converted to a display URL. That URL
                            // becomes MomentImage.image, which getResourceData later joins for
                            // submission.
                            val image = MomentImage("0", ChatImgUploader.getImageUrl(uploadFile.resourceUrl))
                            momentImages.add(image)
                        }
                        mAdapter?.addPhoto(momentImages)
                    })
                }
            }
        )
    }

    override fun onCameraPermissionGot() {
        val tmpImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Checks that some app can handle image capture before preparing the output file.
        if (tmpImageIntent.resolveActivity(packageManager) != null) {
            // 设置系统相机拍照后的输出路径
            try {
                mTmpFile = FileUtil.createTmpFile(this)
            } catch (e: Exception) {
                TLog.e(TAG, "", e)
            }
            if (mTmpFile != null && mTmpFile!!.exists()) {
                val imageUri = FileUtil.getUriFromFile(this, mTmpFile!!)
                // EXTRA_OUTPUT tells the camera to write into mTmpFile, which is why
                // onActivityResult reads the file path and not the result intent.
                tmpImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(tmpImageIntent, CAMERA_REQUEST_CODE)
            } else {
                TGTToast.showToast(R.string.error_image_not_exist)
            }
        } else {
            TGTToast.showToast(R.string.msg_no_camera)
        }
    }

    override fun onAccessExtStoragePermissionGot() {
        // The selector is opened for a single image, matching the single path read back in
        // onActivityResult.
        ImageTools.startImageSelector(this, ALBUM_REQUEST_CODE, 1, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == CAMERA_REQUEST_CODE) {
            // A successful capture uploads the temp file that was created before the camera
            // launched.
            if (resultCode == Activity.RESULT_OK && mTmpFile != null) {
                uploadPhoto(mTmpFile!!.absolutePath)
            } else {
                // 异常情况下，删除文件
                if (mTmpFile != null && mTmpFile!!.exists()) {
                    if (mTmpFile!!.delete()) {
                        // The reference is cleared only when the delete succeeds.
                        mTmpFile = null
                    }
                }
            }
        } else if (requestCode == ALBUM_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected path is used; a null path is ignored without a message.
                val imagePath = ImageTools.getFirstImagePath(data)
                if (imagePath != null) {
                    uploadPhoto(imagePath)
                }
            }
        }
    }

    private val mIImageListener = object : MomentImageAdapter.IImageListener {
        override fun onAddImgClick() {
            // ignore rapid repeated taps
            if (ThrottledClickListener.isFastClick()) {
                return
            }
            // Both options only request a permission. The camera flow or album flow continues in
            // onCameraPermissionGot or onAccessExtStoragePermissionGot once the permission is
            // granted.
            val bottomOptionDialog = BottomOptionDialog(this@AppealReasonActivity)
            val options = ArrayList<BottomOptionDialog.OptionItem>()
            val takePhoto = BottomOptionDialog.OptionItem()
            takePhoto.title = "拍照"
            takePhoto.listener = View.OnClickListener {
                requestCameraPermission()
            }
            options.add(takePhoto)
            val addFromPhoneBook = BottomOptionDialog.OptionItem()
            addFromPhoneBook.title = "从手机相册选取"
            addFromPhoneBook.listener = View.OnClickListener {
                requestAccessExtStoragePermission()
            }
            options.add(addFromPhoneBook)
            bottomOptionDialog.showBottomOptionDialog(options)
        }

        override fun onDelImgClick(image: MomentImage?) {
            if (image == null) return
            mAdapter?.removePhoto(image)
        }

        override fun onNormalImgClick(image: MomentImage?) {
            if (mAdapter == null) return
            // The adapter's getImageList leaves out the add tile, so the photo viewer receives
            // only real images.
            PartnerCardHelper.openPhotoPage(this@AppealReasonActivity, image, mAdapter!!.imageList)
        }

        override fun onDragEnd() {
        }
    }

    private val mConfirmListener = View.OnClickListener {
        if (req == null) return@OnClickListener
        // Builds the submit request from the stored request, then sets the description text and
        // the "|"-joined image URLs ("" when there is no adapter).
        val submitReq = AppealData.SubmitAppealReq.getSubmitReq(req!!)
        submitReq.appealDesc = content_declaration?.text.toString()
        submitReq.appealImgUrls = mAdapter?.getResourceData() ?: ""
        showProgress("")

        val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        api.submitAppeal(submitReq).enqueue(object : NetCallback<AppealData.LastAppealInfo>() {
            // This overload only hides the progress indicator and shows no message.
            override fun onFail(errorCode: Int) {
                hideProgress()
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                hideProgress()
                TGTToast.showToast(errorMsg)
            }

            override fun onSuccessful(response: Result<AppealData.LastAppealInfo>) {
                hideProgress()
                val data = response.data
                // Success needs result 0, returnCode 0 and non-null data. The activity then
                // finishes, so Back from the progress page does not return here.
                if (response.result == 0 && response.returnCode == 0 && data != null) {
                    AppealProgressActivity.openPage(this@AppealReasonActivity, data)
                    this@AppealReasonActivity.finish()
                } else {
                    TGTToast.showToast(response.returnMsg)
                }
            }
        })
    }

    /**
     * Keeps mImageList as the uploaded photos followed by at most one add tile, up to three items
     * shown, with every tile sized to widgetWidth square.
     */
    private class AppealPhotoAdapter(context: Context, listener: MomentImageAdapter.IImageListener, val widgetWidth: Int) : MomentImageAdapter(context, listener) {

        private val MAX_COUNT = 3

        init {
            // The list starts as a single add tile, so the grid first shows only the add button.
            mImageList.add(getAddItem())
        }

        /**
         * Appends the new images, removes the first add tile, and puts one back at the end if
         * fewer than three entries remain. Example: [add] + [A] gives [A, add]; [A, B, add] + [C]
         * gives [A, B, C] with no add tile. Removing inside the iterator is followed by break, so
         * iteration does not continue after the change.
         */
        fun addPhoto(urls: List<MomentImage>) {
            mImageList.addAll(urls)
            val iterator = mImageList.iterator()
            while (iterator.hasNext()) {
                val image = iterator.next()
                if (image.isAddView) {
                    mImageList.remove(image)
                    break
                }
            }
            if (mImageList.size < MAX_COUNT) {
                mImageList.add(getAddItem())
            }
            notifyDataSetChanged()
        }

        fun getAddItem(): MomentImage {
            val addImage = MomentImage("0", "")
            addImage.isAddView = true
            return addImage
        }

        override fun getImageList(): ArrayList<MomentImage> {
            val list = ArrayList<MomentImage>()
            for (image in mImageList) {
                if (!image.isAddView) {
                    list.add(image)
                }
            }
            return list
        }

        /**
         * Caps the visible count at MAX_COUNT, so any entries past the third are not shown.
         */
        override fun getItemCount(): Int {
            val size = mImageList.size
            return if (size > MAX_COUNT) {
                MAX_COUNT
            } else mImageList.size
        }

        override fun getMaxImgNum(): Int {
            return MAX_COUNT
        }

        override fun supportVideo(): Boolean {
            return false
        }

        /**
         * Joins the URLs of non-add entries with "|". Example: two photos give "u1|u2", and only
         * the add tile gives "".
         */
        fun getResourceData(): String {
            var resourceData = ""
            val size = mImageList.size
            if (size == 0) return resourceData
            for (image in mImageList) {
                if (image.isAddView) continue
                if (TextUtils.isEmpty(resourceData)) {
                    resourceData += image.image
                } else {
                    resourceData = resourceData + "|" + image.image
                }
            }
            return resourceData
        }

        override fun loadImage(momentImage: MomentImage?, imageView: ImageView?) {
            if (momentImage == null || imageView == null) return
            val png = PartnerCardHelper.getImageUrl(momentImage)
            GlideUtil.with(mContext).asBitmap().load(png).apply(OptionsUtil.getLoadPhotoOptions()).into(imageView)
        }

        /**
         * Both the add tile and the photo tiles are resized to widgetWidth square after the parent
         * class creates them.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder = super.onCreateViewHolder(parent, viewType)
            if (viewHolder is AddViewHolder) {
                val params = viewHolder.addImgView.layoutParams
                params.width = widgetWidth
                params.height = widgetWidth
            } else if (viewHolder is ImageViewHolder) {
                val params = viewHolder.photoContainer.layoutParams
                params.width = widgetWidth
                params.height = widgetWidth
            }
            return viewHolder
        }

        /**
         * Removes the photo, then restores a trailing add tile when 1 or 2 entries remain and the
         * last one is a photo. Example: [A, B, C] minus B gives [A, C], then [A, C, add].
         */
        fun removePhoto(photo: MomentImage) {
            val index = mImageList.indexOf(photo)
            if (index >= 0 && index < mImageList.size) {
                mImageList.removeAt(index)
                notifyItemRemoved(index)
            }
            if (mImageList.size in 1 until MAX_COUNT && !mImageList[mImageList.size - 1].isAddView) {
                mImageList.add(getAddItem())
                notifyItemInserted(mImageList.size - 1)
            }
        }
    }
}
