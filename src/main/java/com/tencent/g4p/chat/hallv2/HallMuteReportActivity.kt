/*
 * Shows one hall chat message picked for muting, lets the user choose one reason from a
 * three-column grid and attach up to three evidence photos, then sends the mute request over the
 * long connection. onPgCreate reads the HallMuteMsgData and text from intent extras, sizes the
 * message preview to the screen height left over, and wires the reason adapter and photo slots.
 * Photos flow from the image selector through onActivityResult and ImageUploader into
 * uploadCallback, which appends them to evidentPhotos; deleting one shifts the rest left. Command
 * 2009 is registered in onPgCreate, sent by submitReport, answered in onReceivePGAccessMessage and
 * unregistered in onDestroy.
 */
package com.tencent.g4p.chat.hallv2

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.tencent.base.ui.ResultCallback
import com.tencent.common.media.ImageTools
import com.tencent.common.ui.ClickChecker
import com.tencent.connect.PGLongConnectionHelper
import com.tencent.g4p.chat.itemview.NetImgLeftItemViewV2
import com.tencent.g4p.chat.model.ChatImgModel
import com.tencent.g4p.chat.presenter.BaseSocketChatPresent
import com.tencent.gamehelper.utils2.ImageUploader
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.UploadFile
import com.tencent.gamehelper.ui.chat.util.ChatItemAccuseHelper
import com.tencent.gamehelper.ui.chat.util.ChatUtil
import com.tencent.common.ui.RoundedCornersTransformation
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.pgconnect.PGConnectManager
import com.tencent.pgconnect.protocol.packet.RequestPacket
import com.tencent.tlog.TLog
import java.io.Serializable
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements PGAccessInterface so replies to the mute command reach onReceivePGAccessMessage while
 * the activity is registered.
 */
class HallMuteReportActivity : BaseActivity(), PGLongConnectionHelper.PGAccessInterface {

    /**
     * 禁言信息和证据的view
     */
    private var banContentView: TextView? = null
    /**
     * Made visible and loaded when the message carries an image model.
     */
    private var banPhotoView: ImageView? = null
    /**
     * Grid of mute reasons; its adapter reports selection changes, which enable the submit button.
     */
    private var reasonListView: RecyclerView? = null
    private var reasonAdapter: ReasonAdapter? = null
    /**
     * Each of the three slots is a FrameLayout holding a photo view and a delete button; slot i
     * shows evidentPhotos[i].
     */
    private var photoSlot1: FrameLayout? = null
    private var photoView1: ImageView? = null
    private var deleteButton1: ImageView? = null
    private var photoSlot2: FrameLayout? = null
    private var photoView2: ImageView? = null
    private var deleteButton2: ImageView? = null
    private var photoSlot3: FrameLayout? = null
    private var photoView3: ImageView? = null
    private var deleteButton3: ImageView? = null
    /**
     * Has no click listener until styleSubmitButton runs on the first reason selection.
     */
    private var submitButton: Button? = null

    /**
     * Stays null when the extra is missing or has another type; submitReport then logs and returns
     * without sending.
     */
    private var muteData: HallMuteMsgData? = null
    /**
     * Tags the image selector launch so onActivityResult can tell its result from others.
     */
    private val requestCode = 1
    private val TAG = "HallMuteReportActivity"

    /**
     * Raw message text from the intent, used both to measure the preview's line limit and to build
     * the spanned preview.
     */
    private var contentText: CharSequence = ""
    /**
     * Uploaded evidence files in slot order; its size is at most three, and the selector is asked
     * for 3 minus this size.
     */
    private val evidentPhotos = arrayListOf<UploadFile>()

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        overridePendingTransition(R.anim.anim_bottom_in, 0)
        // Must be paired with the unregister call in onDestroy, or the helper keeps a reference to
        // this activity.
        PGLongConnectionHelper.getInstance().registerPGAccessListener(2009, this)
        hideInternalActionBar()

        (intent.getSerializableExtra(MuteReportHelper.getDataKey()))?.let {
            if (it is HallMuteMsgData) {
                muteData = it
            }
        }
        contentText = intent.getCharSequenceExtra(MuteReportHelper.getContentKey()) ?: ""

        findViewById<ImageView>(R.id.close_btn).apply {
            setOnClickListener {
                finish()
            }
        }


        // Tapping the dimmed area outside the panel closes the screen.
        findViewById<View>(R.id.outter_container).apply {
            setOnClickListener {
                finish()
            }
        }

        // Gives the panel its own do-nothing listener so taps on it are consumed and do not close
        // the screen through the outer container.
        findViewById<View>(R.id.inner_container).apply {
            setOnClickListener (ConsumeClickListener)
        }

        banContentView = findViewById(R.id.ban_content)
        banPhotoView = findViewById(R.id.ban_photo)

        val metrics: DisplayMetrics = resources.displayMetrics
        // Height left for the message preview: screen height minus a fixed 328dp and the top bar
        // height.
        val contentMaxHeight = metrics.heightPixels - DeviceUtils.dp2px(this, 328F) - StatusBarUtil.getTopBarHeight(this)
        val reasonCount = ChatItemAccuseHelper.getReasonIds().size
        // One 48dp row per three reasons, rounded up; for example 7 reasons give ceil(7/3) = 3
        // rows, so 144dp is taken from the preview height.
        val reasonHeight = Math.ceil((reasonCount).toDouble() / 3).toInt() * DeviceUtils.dp2px(this, 48F)

        val realHeight = contentMaxHeight - reasonHeight

        // An image message gets its view resized to realHeight and loaded; otherwise the text is
        // measured and clamped with an ellipsis, where -1 means it already fits.
        with(muteData) {
            val photoView = banPhotoView
            if (this != null && imgModel != null && photoView != null) {
                photoView.visibility = View.VISIBLE
                MuteReportHelper.resizeImageView(this@HallMuteReportActivity, photoView.layoutParams, realHeight)
                MuteReportHelper.loadMsgImage(this@HallMuteReportActivity, photoView, this)
            } else {
                val contentView = banContentView
                contentView!!.let {
                    val maxLine = MuteReportHelper.calcMaxLines(this@HallMuteReportActivity, it, realHeight, contentText)
                    if (maxLine != -1) {
                        banContentView?.maxLines = maxLine
                        banContentView?.ellipsize = TextUtils.TruncateAt.END
                    }
                }
            }
        }


        reasonListView = findViewById(R.id.ban_reason_list)
        reasonListView?.layoutManager = GridLayoutManager(this, 3)
        // Spacing for the three-column grid: the middle column (position % 3 == 1) gets 8dp on
        // both sides, and every row after the first gets 8dp on top. Position 4 is in the middle
        // column of row two, so it gets left, right and top spacing.
        reasonListView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildLayoutPosition(view)
                if (position % 3 == 1) {
                    outRect.left = DeviceUtils.dp2px(this@HallMuteReportActivity, 8F)
                    outRect.right = DeviceUtils.dp2px(this@HallMuteReportActivity, 8F)
                } else {
                    outRect.left = 0
                    outRect.right = 0
                }
                if (position >= 3) {
                    outRect.top = DeviceUtils.dp2px(this@HallMuteReportActivity, 8F)
                } else {
                    outRect.top = 0
                }
            }
        })
        reasonAdapter = ReasonAdapter(this)
        reasonListView?.adapter = reasonAdapter
        // The first selection styles the submit button and attaches its click handler.
        reasonAdapter?.setSelectListener(object : ReasonSelectListener {
            override fun onReasonSelected() {
                styleSubmitButton()
            }
        })


        photoSlot1 = findViewById(R.id.photo_evident_1)
        // Empty slots go through requestAccessExtStoragePermission, which drops rapid repeat taps.
        photoSlot1?.setOnClickListener {
            requestAccessExtStoragePermission()
        }
        photoView1 = findViewById(R.id.photo_1)
        deleteButton1 = findViewById(R.id.delete_img_1)
        // Delete buttons pass fixed indices; removeEvidencePhoto then shifts the remaining photos
        // toward slot 0.
        deleteButton1?.setOnClickListener {
            removeEvidencePhoto(0)
        }

        photoSlot2 = findViewById(R.id.photo_evident_2)
        photoSlot2?.setOnClickListener {
            requestAccessExtStoragePermission()
        }
        photoView2 = findViewById(R.id.photo_2)
        deleteButton2 = findViewById(R.id.delete_img_2)
        deleteButton2?.setOnClickListener {
            removeEvidencePhoto(1)
        }

        photoSlot3 = findViewById(R.id.photo_evident_3)
        photoSlot3?.setOnClickListener {
            requestAccessExtStoragePermission()
        }
        photoView3 = findViewById(R.id.photo_3)
        deleteButton3 = findViewById(R.id.delete_img_3)
        deleteButton3?.setOnClickListener {
            removeEvidencePhoto(2)
        }

        submitButton = findViewById(R.id.submit_frame)

        // Sets the preview text: an image message shows just the name and a full-width colon,
        // others show name, colon and content.
        with(muteData) {
            if (this != null) {
                if (BaseSocketChatPresent.ChatForm.formCode(format) == BaseSocketChatPresent.ChatForm.IMAGE) {
                    banPhotoView?.visibility = View.VISIBLE
                    banContentView?.text = "${this.banUserName}："
                    MuteReportHelper.loadMsgImage(this@HallMuteReportActivity, banPhotoView!!, this)
                } else {
                    var builder = SpannableStringBuilder("${this.banUserName}：${contentText}")
                    // The span starts at the name length plus one, skipping the name and the
                    // one-character colon; for name "Ann" it covers index 4 to the end, the
                    // content only.
                    builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.Black_A85)), this.banUserName.length + 1, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    banContentView?.text = builder
                }
            }
        }

    }

    override fun onAccessExtStoragePermissionGot() {
        // Asks the selector for only as many images as slots are free; with one photo held, up to
        // 2 more can be chosen.
        ImageTools.startImageSelector(this, requestCode, 3 - evidentPhotos.size, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Skips results that arrive after the activity is gone, so no upload or progress dialog is
        // started then.
        if (isDestroyed_) {
            return
        }
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // The progress dialog stays up until uploadCallback hides it.
                val imagePaths = ImageTools.getSelectedImages(data)
                if (imagePaths != null) {
                    showProgress("正在上传")
                    ImageUploader.uploadImages(this, imagePaths, uploadCallback)
                }
            }
        }
    }

    override fun getLayoutResoucresId(): Int {
        return R.layout.activity_hall_mute
    }

    /**
     * Every close path, including the close button, outside tap and successful submit, plays the
     * bottom exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.anim_bottom_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2009, this)
    }

    override fun requestAccessExtStoragePermission() {
        // Rapid repeat taps are ignored before the permission request reaches the base class.
        if (ClickChecker.isFastClick()) {
            return
        }
        super.requestAccessExtStoragePermission()
    }

    /**
     * Removes the photo, redraws the remaining ones into slots 0 to size-1, then resets the slots
     * from the new size to 2. With three photos and index 0 deleted, slots 0 and 1 show the former
     * second and third photos and slot 2 is cleared.
     */
    private fun removeEvidencePhoto(index: Int) {
        evidentPhotos.removeAt(index)
        val count = evidentPhotos.size
        for (i in 0 until count) {
            showEvidencePhoto(evidentPhotos[i].filePath, i)
        }

        for (j in evidentPhotos.size until 3) {
            if(j == 0) {
                resetEvidenceSlot(photoSlot1, photoView1, deleteButton1)
            } else if (j == 1) {
                resetEvidenceSlot(photoSlot2, photoView2, deleteButton2)
            } else if (j == 2) {
                resetEvidenceSlot(photoSlot3, photoView3, deleteButton3)
            }
        }
    }

    /**
     * Runs on every reason selection; each call sets the same brand styling and replaces the click
     * listener.
     */
    private fun styleSubmitButton() {
        submitButton?.setBackgroundResource(R.drawable.pg_gradient_brand_nocorner)
        submitButton?.setTextColor(resources.getColor(R.color.Black_A85))
        submitButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                submitReport()
            }
        })
    }

    /**
     * Indices outside 0 to 2 are ignored.
     */
    private fun showEvidencePhoto(path: String, index: Int) {
       if (index == 0) {
            loadEvidenceSlot(photoSlot1, photoView1, deleteButton1, path)
        } else if (index == 1) {
            loadEvidenceSlot(photoSlot2, photoView2, deleteButton2, path)
        } else if (index == 2) {
            loadEvidenceSlot(photoSlot3, photoView3, deleteButton3, path)
        }
    }

    /**
     * A filled slot's click listener is replaced with a no-op so tapping a photo does not open the
     * selector; resetEvidenceSlot restores the selector listener.
     */
    private fun loadEvidenceSlot(slotLayout: FrameLayout?, imageView: ImageView?, deleteButton: ImageView?, path: String) {
        imageView?.let {
            GlideUtil.with(this)
                .load(path)
                .into(it)
        }
        imageView?.visibility = View.VISIBLE
        deleteButton?.visibility = View.VISIBLE
        slotLayout?.setOnClickListener(NoopClickListener)
    }

    /**
     * Builds a JSON body holding the target user, the selected reason label, optional evidence
     * URLs, the operator id and the original message, and sends it as command 2009. The reply is
     * handled in onReceivePGAccessMessage.
     */
    private fun submitReport() {
        if (ClickChecker.isFastClick()) {
            return
        }
        val mute = muteData
        if (mute == null) {
            TLog.e(TAG, "mMuteData is null")
            return
        }

        try {
            val muteData = JSONObject()
            muteData.put("userId", mute.banUserId)
            // banType carries the reason's display text from getSelectedReason, not its numeric
            // id.
            muteData.put("banType", "${reasonAdapter?.getSelectedReason()}")
            // banEvidence is left out entirely when no photos were uploaded.
            if (evidentPhotos.isNotEmpty()) {
                val evidenceObj = JSONObject()
                val picArray = JSONArray()
                evidentPhotos.forEach {
                    val photo = com.tencent.gamehelper.chatmedia.ChatImgUploader.getCosUrl(it.resourceUrl, "")
                    picArray.put(photo)
                }
                evidenceObj.put("picUrlList", picArray)
                muteData.put("banEvidence", evidenceObj)
            }

            muteData.put("opUserId", AccountMgr.getInstance().getMyselfUserId())

            val chatMsgData = JSONObject()
            chatMsgData.put("channelId", mute.channelId)
            chatMsgData.put("format", mute.format)
            chatMsgData.put("text", mute.text)
            // The message data string is sent Base64-encoded; the DEFAULT flag inserts line breaks
            // into long output.
            val base64 = Base64.encodeToString(mute.data.toByteArray(), Base64.DEFAULT)
            chatMsgData.put("data", base64)

            muteData.put("chatMsg", chatMsgData)

            // Same command value that onPgCreate registered and onReceivePGAccessMessage checks.
            val cmd: Short = 2009
            val body = muteData.toString().toByteArray()
            val data = RequestPacket(cmd, body)
            PGConnectManager.getInstance().send(data)
        } catch (exception: Exception) {
            TLog.e(TAG, exception.message)
        }
    }

    /**
     * Clears the image, hides the photo and delete button, and makes the slot open the selector
     * again.
     */
    private fun resetEvidenceSlot(slotLayout: FrameLayout?, imageView: ImageView?, deleteButton: ImageView?) {
        imageView?.setImageBitmap(null)
        imageView?.visibility = View.GONE
        deleteButton?.visibility = View.GONE
        slotLayout?.setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                requestAccessExtStoragePermission()
            }

        })
    }

    /**
     * Parses the reply body as JSON; a missing retCode counts as -1. Code 0 shows a success toast
     * and closes, any other code is shown in a failure toast, and unparsable bodies are only
     * logged.
     */
    override fun onReceivePGAccessMessage(cmd: Int, identifier: Int, data: ByteArray) {
        if (cmd != 2009) return
        try {
            val retCode = JSONObject(String(data)).optInt("retCode", -1)
            if (retCode == 0) {
                TGTToast.showToast("禁言成功")
                finish()
            } else {
                TGTToast.showToast("禁言失败，错误码$retCode")
            }
        } catch (exception: Exception) {
            TLog.e(TAG, exception.message)
        }
    }

    /**
     * Hides the progress dialog first, so it closes even when nothing was uploaded.
     */
    private val uploadCallback = object : ResultCallback<List<UploadFile>>() {
        override fun onCallback(files: List<UploadFile>) {
            hideProgress()
            if (files.isNullOrEmpty()) {
                return
            }
            run {
                runOnUiThread(object : Runnable {
                    override fun run() {
                        // New files fill the slots after the current photos; with one photo held
                        // and two uploaded, slots 1 and 2 show files[0] and files[1]. addAll must
                        // follow the loop, because the loop body reads the old size to index into
                        // files.
                        for (i in evidentPhotos.size until evidentPhotos.size + files.size) {
                            showEvidencePhoto(files[i - evidentPhotos.size].filePath, i)
                        }
                        evidentPhotos.addAll(files)
                    }
                })
            }
        }
    }

    /**
     * Keys and helpers used both here and by callers that build the launching intent.
     */
    companion object MuteReportHelper {

        private const val MUTE_DATA_KEY = "MUTE_USER_DATA"
        private const val MUTE_CONTENT_KEY = "MUTE_CONTENT"

        fun getContentKey() : String {
            return MUTE_CONTENT_KEY
        }

        fun getDataKey() : String {
            return MUTE_DATA_KEY
        }

        /**
         * Lays the text out at screen width minus 48dp with 22px extra line spacing. Returns -1 if
         * it fits in height, otherwise how many lines of average height fit: 10 lines and 500px
         * give 50px a line, so a height of 320 yields 6 lines.
         */
        fun calcMaxLines(context: Context, textView: TextView,
                         height: Int, finalText: CharSequence) : Int {
            val metrics: DisplayMetrics = context.resources.displayMetrics
            val maxWidth = metrics.widthPixels - DeviceUtils.dp2px(context, 48F)
            // 计算文本的高度
            // 创建临时的StaticLayout
            val staticLayout = StaticLayout(
                finalText,
                textView.paint,
                maxWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                22f,
                true
            )
            val totalLines = staticLayout.lineCount
            val textHeight = staticLayout.height // 计算文本高度
            if (textHeight <= height) {
                return -1
            }
            val singleHeight = textHeight.toFloat() / totalLines
            return (height / singleHeight).toInt()
        }

        /**
         * The corner radius is half of net_img_corner. GIFs load the original image with rounded
         * corners; other images load the thumbnail with loading and failure placeholders.
         */
        fun loadMsgImage(context: Context, imageView: ImageView, data: HallMuteMsgData) {
            val corner = context.resources.getDimension(R.dimen.net_img_corner).toInt() / 2
            if ("gif" == data.imgModel?.picType) {
                val option = RequestOptions()
                    .transform(RoundedCornersTransformation(corner, 0, RoundedCornersTransformation.CornerType.ALL))
                GlideUtil.with(context)
                    .load(data.imgModel?.origin)
                    .apply(option)
                    .into(imageView)
            } else {
                val option = RequestOptions()
                    .placeholder(R.drawable.load_loading)
                    .error(R.drawable.load_failed).transform(NetImgLeftItemViewV2.buildCornerTransform(corner))
                GlideUtil.with(context)
                    .load(data.imgModel?.thumb)
                    .apply(option)
                    .into(imageView)
            }
        }

        fun resizeImageView(context: Context, imgLp: ViewGroup.LayoutParams, realHeight: Int) {
            // Caps the image height at the smaller of the dimension limit and the space left; if
            // the dimension is 200px and realHeight is 150, the cap is 150.
            val maxHeight = min(context.resources.getDimension(R.dimen.net_img_max_height), realHeight.toFloat())
            ChatUtil.resizeImg(
                imgLp,
                context.resources.getDimension(R.dimen.net_img_max_width).toInt(),
                maxHeight.toInt(),
                context.resources.getDimension(R.dimen.net_img_min_width).toInt(),
                context.resources.getDimension(R.dimen.net_img_min_height).toInt()
            )
        }
    }

    /**
     * Serializable so it can travel as an intent extra; its fields feed the preview and the
     * chatMsg part of the request.
     */
    class HallMuteMsgData : Serializable {
        var banUserId: Long = 0
        var format: Int = 0
        var imgModel: ChatImgModel? = null
        var channelId: Long = 0
        var banUserName: String = ""
        var text: String = ""
        var data: String = ""
    }

    private interface ReasonSelectListener {
        fun onReasonSelected()
    }

    /**
     * Holds the reason label and its container, whose background shows the selection state.
     */
    private class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reasonText: TextView?
        private val container: FrameLayout?

        init {
            container = itemView.findViewById(R.id.ban_reason_container)
            reasonText = itemView.findViewById(R.id.ban_reason)
        }

        public fun getReasonText(): TextView? {
            return reasonText
        }

        public fun getContainer(): FrameLayout? {
            return container
        }
    }

    /**
     * Copies the reason labels and ids once at construction; the id order sets the grid order, and
     * selectedIndex -1 means nothing is chosen.
     */
    private class ReasonAdapter(private val context: Context): RecyclerView.Adapter<ReasonViewHolder>(){
        private var selectListener: ReasonSelectListener? = null
        private val reasonMap = HashMap<Int, String>()
        private val reasonIds = arrayListOf<Int>()
        private var selectedIndex: Int = -1

        init {
            reasonMap.putAll(ChatItemAccuseHelper.getReasonMap())
            reasonIds.addAll(ChatItemAccuseHelper.getReasonIds())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
            return ReasonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_hall_mute_reason, parent, false))
        }

        override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
            val reason = reasonIds[position]
            // A reason id with no label shows empty text.
            if (reasonMap.containsKey(reason)) {
                holder.getReasonText()?.text = reasonMap[reason]
            } else {
                holder.getReasonText()?.text = ""
            }

            // The selected cell gets brand text and background; all others get the default look.
            if (position == selectedIndex) {
                holder.getReasonText()?.setTextColor(context.resources.getColor(R.color.CgBrand_600))
                holder.getContainer()?.setBackgroundResource(R.drawable.radius2_corner_brand_a10)
            } else {
                holder.getReasonText()?.setTextColor(context.resources.getColor(R.color.Black_A85))
                holder.getContainer()?.setBackgroundResource(R.drawable.corner_black4_shape_bg)
            }

            // Stores the bound position, rebinds every cell so the old and new selection both
            // repaint, then notifies the activity.
            holder.getContainer()?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    selectedIndex = position
                    notifyDataSetChanged()
                    selectListener?.onReasonSelected()
                }
            })
        }

        /**
         * Returns the selected reason's label, or an empty string when nothing is selected.
         */
        public fun getSelectedReason(): String {
            if (selectedIndex == -1 || selectedIndex > reasonIds.size) {
                return ""
            }
            return reasonMap[reasonIds[selectedIndex]] ?: ""
        }

        override fun getItemCount(): Int {
            return reasonIds.size
        }

        public fun setSelectListener(listener: ReasonSelectListener) {
            this.selectListener = listener
        }

    }

    /**
     * Attached to the inner panel only to consume taps.
     */
    private object ConsumeClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }

    }

    /**
     * Attached to filled photo slots so tapping them does nothing.
     */
    private object NoopClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
        }

    }
}
