/*
 * Lets the user build or edit a vote of one of three kinds (plain text options, picture options or
 * a two-sided PK), then submits it to one of three server endpoints picked by the page type passed
 * in the host activity's intent, and hands the resulting VoteInfo back to that activity.
 * onViewCreated reads the intent, initView wires the widgets, initData restores an existing vote,
 * and changeVoteType swaps a cached VoteContentView into the content container. The option list
 * mConentInfoList is shared state. It is merged from the current view by updateContentInfos before
 * each type switch and each buildVoteInfo, and re-fed to the new view as JSON, so options carry
 * over between vote kinds. Images go from the picker or camera through upload and back to the view
 * slot recorded in imageType and imagePos. Every edit recomputes the create button through
 * updateCreateBtn.
 */
package com.tencent.gamehelper.ui.moment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.tencent.base.ui.Callback2
import com.tencent.common.media.ImageTools
import com.tencent.common.ui.WheelDataPickerView
import com.tencent.common.ui.component.ImageFromSelectDialog
import com.tencent.common.ui.component.TimeSelectorDialog
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.gamehelper.utils2.ImageUploader
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.UploadFile
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment.vote.IVoteListener
import com.tencent.gamehelper.ui.moment.vote.PKVoteView
import com.tencent.gamehelper.ui.moment.vote.PicVoteView
import com.tencent.gamehelper.ui.moment.vote.TextVoteView
import com.tencent.gamehelper.ui.moment.vote.UrlMapManager
import com.tencent.gamehelper.ui.moment.vote.VoteContentInfo
import com.tencent.gamehelper.ui.moment.vote.VoteContentView
import com.tencent.gamehelper.ui.moment.vote.VoteInfo
import com.tencent.gamehelper.utils.DialogUtil
import com.tencent.gamehelper.utils.FileUtil
import com.tencent.gamehelper.utils.KeyboardUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.photoview.ImgUri
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.netlib.model.CreateVote
import com.tencent.tlog.TLog

import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements IVoteListener so the content views can call back into updateCreateBtn and
 * showImageSelectDialog on this fragment.
 */
class VoteCreateFragment : PGBaseFragment(), IVoteListener {
    /**
     * Assigned in showImageSelectDialog before the picker opens and read later by the upload
     * callback to find which cached view gets the image; being lateinit, it must be set before
     * that callback runs.
     */
    lateinit var imageType: VOTE_TYPE
    /**
     * Option index inside the content view that the next uploaded image is delivered to.
     */
    var imagePos: Int = 0

    var mVoteContentView: VoteContentView? = null
    /**
     * Holds at most one view per vote kind, so switching back to a kind reuses the same view
     * instance instead of building a new one.
     */
    private var mCacheViewMap: ConcurrentHashMap<VOTE_TYPE, VoteContentView> = ConcurrentHashMap()
    private var mVoteType = VOTE_TYPE.TEXT
    /**
     * Decides the endpoint, the button label, the toast wording and the report source id; it stays
     * at the moment page type unless the intent carries VOTE_PAGE_TYPE.
     */
    private var mPageType = VoteCreateActivity.MOMENT_VOTE_PAGE_TYPE
    /**
     * Title limit used both by the remaining-character counter and by the create-button check.
     */
    val TITLE_MAX = 40

    private lateinit var mCancelBtn: TextView
    private lateinit var mCreateBtn: TextView

    private lateinit var mTitleInput: EditText
    private lateinit var mCountText: TextView

    private lateinit var mTextImage: ImageView
    private lateinit var mPicImage: ImageView
    private lateinit var mPKImage: ImageView

    private lateinit var mVoteContent: FrameLayout

    private lateinit var mMaxSelectionView: View
    private lateinit var mMaxContentText: TextView

    private lateinit var mEndtimeView: View
    private lateinit var mEndtimeText: TextView

    /**
     * Value sent to the server as maxChooseNum; checkSelectNum forces it to 1 for PK votes.
     */
    var mMaxSelectNum = 1
    /**
     * Value shown in the max-selection label and used as the picker default; the picker sets it
     * together with mMaxSelectNum, but a PK vote only resets mMaxSelectNum.
     */
    var sMaxSelectNum = 1
    /**
     * Snapshot of the options in kind-neutral form (text plus optional picture URL), kept across
     * vote-kind switches.
     */
    var mConentInfoList: LinkedList<VoteContentInfo> = LinkedList()
    /**
     * Starts at 0 for a new vote and is replaced by the server's voteId after a successful
     * publish; it is unwrapped with !! when the request and the VoteInfo are built.
     */
    var mVoteId: Long? = 0

    /**
     * Chosen end time; null means none is set, which keeps the create button disabled and makes
     * checkTime fail.
     */
    private var mDate: Date? = null
    // 编辑
    var mOriVoteInfo: VoteInfo? = null

    /**
     * File the camera app writes into, kept until onCameraSelected uploads or deletes it.
     */
    private var mTmpFile: File? = null

    /**
     * Comment document id, only reported as ext5 for the info-comment page.
     */
    private var mDocId: String? = ""
    private var mMomentId: String? = ""

    /**
     * typeValue 1, 2, 3 matches the numeric type codes the code writes into requests and VoteInfo,
     * though those places map with their own when blocks.
     */
    enum class VOTE_TYPE(val typeValue: Int) {
        TEXT(1),
        PIC(2),
        PK(3)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated without attaching because the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_vote_create, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intent = activity?.intent
        // Extras are only read when the page type extra is present, so without it the ids stay
        // empty and the moment page type stays.
        intent?.let { it ->
            if (it.hasExtra(VoteCreateActivity.VOTE_PAGE_TYPE)) {
                mPageType = it.getStringExtra(VoteCreateActivity.VOTE_PAGE_TYPE) ?: VoteCreateActivity.MOMENT_VOTE_PAGE_TYPE
                mMomentId = it.getStringExtra("vote_moment_or_info_id") ?: ""
                mDocId = it.getStringExtra(VoteCreateActivity.VOTE_INFO_COMMENT_DOC_ID) ?: ""
            }
        }

        // initView must run first because initData writes into the title, label and end-time
        // views. changeVoteType is called with isFirst true so it does not return early when
        // mVoteType is still the default TEXT.
        initView()
        initData()
        changeVoteType(mVoteType, true)
    }

    /**
     * Compresses the picked file to screen size and returns a one-element list whose ImgUri keeps
     * the original path and points image at the compressed file; if compression yields no file the
     * list is empty and onImageSelected uploads nothing.
     */
    private fun checkImg(path: String): ArrayList<ImgUri> {
        val list = ArrayList<ImgUri>()

        var imagePath = path
        val newFile = ImageTools.compressToScreen(File(imagePath))
        if (newFile != null && newFile.exists()) {
            imagePath = newFile.getAbsolutePath()
            val uri = ImgUri("0", path)
            uri.image = imagePath
            list.add(uri)
        }

        return list
    }

    /**
     * For text and picture votes both limits must not exceed the option count, so 3 options with a
     * limit of 4 shows a toast and returns false. PK votes skip the check and have mMaxSelectNum
     * forced to 1.
     */
    private fun checkSelectNum(): Boolean {
        if (mVoteType != VOTE_TYPE.PK) {
            if (mMaxSelectNum > mVoteContentView!!.getItemCount() || sMaxSelectNum > mVoteContentView!!.getItemCount()) {
                TGTToast.showToast("请重新设置最大可选项")
                return false
            }
        } else {
            mMaxSelectNum = 1
        }

        return true
    }

    /**
     * Passes only when an end time is set and it is not earlier than now.
     */
    private fun checkTime(): Boolean {
        if (mDate != null) {
            return !isOldTime(mDate!!)
        } else {
            return false
        }
    }

    /**
     * Fills the fields shared by all three request classes, which is why each endpoint branch in
     * publicVote passes its own request here before setting its id.
     */
    private fun generateRequest(r: CreateVote.Request) {
        r.title = mTitleInput.text.toString()
        r.maxChooseNum = mMaxSelectNum
        r.voteId = mVoteId!!

        when (mVoteType) {
            VOTE_TYPE.TEXT -> r.type = 1
            VOTE_TYPE.PIC -> r.type = 2
            VOTE_TYPE.PK -> r.type = 3
        }
        // Single choice is 1 and multiple is 2, so a limit of 3 gives optionType 2.
        r.optionType = if (mMaxSelectNum <= 1) 1 else 2
        // The server gets seconds, so 1_700_000_000_123 ms becomes 1_700_000_000.
        r.endTime = mDate!!.time / 1000
        r.options = mVoteContentView?.getPublishInfo()
    }

    /**
     * Builds the analytics fields for a successful publish. type is 1 for PK, 2 for single choice
     * and 3 for multiple choice, and ext3 flags whether the current view holds an image.
     */
    private fun getReportMap(): HashMap<String, String> {

        val map = HashMap<String, String>()

        var type = ""
        if (mVoteType != VOTE_TYPE.PK) {

            if (mMaxSelectNum == 1) {
                type = "2"
            } else {
                type = "3"
            }
        } else {
            type = "1"
        }

        var hasImg = if (mVoteContentView!!.hasImage())
            "1"
        else
            "0"

        map["type"] = type
        map["ext2"] = mMaxSelectNum.toString()
        map["ext3"] = hasImg
        map["ext4"] = mVoteId.toString()
        map["ext6"] = AccountMgr.getInstance().myselfUserId.toString()

        // The source id follows the page type, and only the info-comment page adds the document
        // id.
        if (mPageType == VoteCreateActivity.MOMENT_VOTE_PAGE_TYPE) {
            map["source_id"] = "1"
        } else if (mPageType == VoteCreateActivity.COMMENT_VOTE_PAGE_TYPE) {
            map["source_id"] = "2"
        } else if (mPageType == VoteCreateActivity.INFO_COMMENT_VOTE_PAGE_TYPE) {
            map["source_id"] = "3"
            map["ext5"] = mDocId ?: ""
        }

        return map
    }

    // 选项
    private fun getViewOptions(type: VOTE_TYPE): String {
        TLog.info("voken", "getViewOptions mConentInfoList size = " + mConentInfoList.size)
        if (mConentInfoList.size <= 0) {
            return ""
        }

        val array = JSONArray()
        when (type) {
            VOTE_TYPE.TEXT -> {
                for (i in 0 until mConentInfoList.size) {
                    val obj = JSONObject()
                    obj.put("text", mConentInfoList.getOrNull(i)?.text)
                    array.put(obj)
                }
            }
            VOTE_TYPE.PK -> {
                for (i in 0 until 2) {
                    val obj = JSONObject()
                    obj.put("text", mConentInfoList.getOrNull(i)?.text )
                    obj.put("img", mConentInfoList.getOrNull(i)?.picUrl )
                    array.put(obj)
                }
            }
            VOTE_TYPE.PIC -> {
                for (i in 0 until mConentInfoList.size) {
                    val obj = JSONObject()
                    obj.put("text", mConentInfoList.getOrNull(i)?.text )
                    obj.put("img", mConentInfoList.getOrNull(i)?.picUrl )
                    array.put(obj)
                }
            }
        }

        TLog.info("voken", "getViewOptions option = " + array.toString())

        return array.toString()
    }

    /**
     * Restores a vote being edited: title, both selection limits, end time and options. It then
     * sets mVoteType from the stored code, and codes other than 1 to 3 leave the default TEXT.
     */
    private fun initData() {
        val intent = activity?.intent
        // With no vote extra the cast yields null and the method returns, which is how create mode
        // differs from edit mode.
        mOriVoteInfo = intent?.getSerializableExtra(VoteCreateActivity.KEY_VOTE_INFO) as VoteInfo?

        var info = mOriVoteInfo ?: return

        mTitleInput.setText(info.title)
        // The label shows the display limit tMaxSelectNum, while the value sent to the server
        // comes from maxSlecteNum.
        mMaxContentText.setText(info.tMaxSelectNum.toString() + "项")
        mMaxSelectNum = info.maxSlecteNum
        sMaxSelectNum = info.tMaxSelectNum

        val instance = Calendar.getInstance()
        // The stored time is in milliseconds, unlike the seconds sent in requests.
        instance.timeInMillis = info.time
        mDate = instance.time
        mEndtimeText.text = RecommendFeedToTopicFragment.dateFormat.format(mDate)
        try {
            // Every array entry adds exactly one option, even an empty one, so positions match the
            // stored vote. An entry with text keeps its img too, an img-only entry gets empty
            // text, and an entry with neither gets empty text and picture. A parse error is caught
            // and leaves whatever entries were already added.
            val array = JSONArray(info.selectInfo)
            for (i in 0 until array.length()) {
                val text = array.optJSONObject(i)?.optString("text")
                val img = array.optJSONObject(i)?.optString("img")
                if (!TextUtils.isEmpty(text)) {
                    val data = VoteContentInfo(text!!)
                    data.picUrl = array.optJSONObject(i)?.optString("img")
                    mConentInfoList.add(data)
                } else if (!TextUtils.isEmpty(img)) {
                    val data = VoteContentInfo("")
                    data.picUrl = array.optJSONObject(i)?.optString("img")
                    mConentInfoList.add(data)
                } else {
                    val data = VoteContentInfo("")
                    data.picUrl = ""
                    mConentInfoList.add(data)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        when (info.type) {
            1 -> mVoteType = VOTE_TYPE.TEXT

            2 -> mVoteType = VOTE_TYPE.PIC

            3 -> mVoteType = VOTE_TYPE.PK
        }
    }

    /**
     * Binds every widget and click handler; it must run before initData or changeVoteType touch
     * these lateinit fields.
     */
    private fun initView() {
        mCancelBtn = findViewById(R.id.btn_cancel)
        mCancelBtn.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                onCancelVote()
            }

        })
        mCreateBtn = findViewById(R.id.btn_create)
        // Comment and info-comment pages relabel the create button; the moment page keeps the
        // layout's text.
        if (mPageType == VoteCreateActivity.COMMENT_VOTE_PAGE_TYPE
            || mPageType == VoteCreateActivity.INFO_COMMENT_VOTE_PAGE_TYPE) {
            mCreateBtn.text = "发布"
        }
        mCreateBtn.setOnClickListener {
            onCreateClick()
        }

        mTitleInput = findViewById(R.id.vote_title)
        mTitleInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The counter shows the remaining length of the untrimmed text, so 45 characters shows
            // -5 in red. The button check in updateCreateBtn uses the trimmed title instead.
            override fun afterTextChanged(s: Editable?) {
                val len = s!!.length
                if (len > TITLE_MAX) {
                    mCountText.setTextColor(resources.getColor(R.color.CgRed_600))
                } else {
                    mCountText.setTextColor(resources.getColor(R.color.Black_A25))
                }
                mCountText.text = (TITLE_MAX - len).toString()

                updateCreateBtn()
            }
        })
        VoteContentView.setEditTextInputSpace(mTitleInput)

        // Assigned after the watcher is registered, which is fine because the watcher only fires
        // on later text changes such as initData's setText.
        mCountText = findViewById(R.id.vote_count)
        mTextImage = findViewById(R.id.selection_text)
        mTextImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                changeVoteType(VOTE_TYPE.TEXT, false)
            }

        })

        mPicImage = findViewById(R.id.selection_pic)
        mPicImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                changeVoteType(VOTE_TYPE.PIC, false)
            }

        })

        mPKImage = findViewById(R.id.selection_pk)
        mPKImage.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                changeVoteType(VOTE_TYPE.PK, false)
            }
        })

        mVoteContent = findViewById(R.id.vote_content_container)
        mMaxSelectionView = findViewById(R.id.maxselection)
        mMaxSelectionView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                showMaxSelectionDialog()
            }

        })
        mMaxContentText = findViewById(R.id.max_content)
        mEndtimeView = findViewById(R.id.endtime)
        mEndtimeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showEndTimeDialog()
            }
        })
        mEndtimeText = findViewById(R.id.endtime_content)

        // Tapping the page background or the type-selection row hides the soft keyboard.
        view?.setOnClickListener {
            KeyboardUtil.hideKeybord(it)
        }
        findViewById<View>(R.id.vote_type_selection).setOnClickListener {
            KeyboardUtil.hideKeybord(view)
        }
    }

    /**
     * True only when the date is strictly earlier than the current time; a date equal to now
     * counts as valid.
     */
    private fun isOldTime(dateTime: Date): Boolean {
        val dCalendar = Calendar.getInstance()
        val nCalendar = Calendar.getInstance()

        dCalendar?.time = dateTime
        nCalendar?.timeInMillis = System.currentTimeMillis()

        return dCalendar.before(nCalendar)
    }

    /**
     * Builds a one-column wheel listing 1 up to the current option count, each formatted with
     * R.string.max_selection. The default position is sMaxSelectNum, capped at the option count.
     */
    private fun makeSelectionPickerView(): WheelDataPickerView {
        val dataPickerView = WheelDataPickerView(context!!)
        dataPickerView.setDataAdapter(object : WheelDataPickerView.WheelDataAdapter() {
            override fun getFirstColumnData(columnIndex: Int): ArrayList<String> {
                val itemCount = mVoteContentView!!.getItemCount()
                val list = ArrayList<String>()
                for (value in 1..itemCount) {
                    list.add(context!!.getString(R.string.max_selection, value))
                }
                return list
            }

            override fun getColumnCount(): Int {
                return 1
            }

            override fun getDefaultPos(columnIndex: Int, prevData: String): Int {
                return if (sMaxSelectNum > mVoteContentView!!.getItemCount()) {
                    mVoteContentView!!.getItemCount()
                } else {
                    sMaxSelectNum
                }
            }
        }, 2)
        dataPickerView.setCenterTitle("最多可选")
        dataPickerView.setLeftTopText(context!!.getString(R.string.cancel))
        dataPickerView.setRightTopText(context!!.getString(R.string.ok))
        dataPickerView.updateHeight(5, 2)
        return dataPickerView
    }

    /**
     * Decides whether leaving needs a confirmation. When editing, the rebuilt VoteInfo is compared
     * with the original through VoteInfo's equals. When creating, the rebuilt info's isEdit is
     * used. buildVoteInfo also rewrites mConentInfoList as a side effect.
     */
    private fun onCancelVote() {
        val info = buildVoteInfo()
        var isEdit = if (mOriVoteInfo != null) {
            mOriVoteInfo != info
        } else {
            info.isEdit()
        }
        if (isEdit) {
            // 弹框
            var doubleButtonConfig = DoubleButtonConfig("取消", "确认",
                    null,
                    View.OnClickListener {
                       // Confirming the exit returns RESULT_OK with KEY_VOTE_CANCEL true only when
                       // creating; while editing it is false.
                       val intent: Intent  = Intent()
                        intent.putExtra(VoteCreateActivity.KEY_VOTE_CANCEL, mOriVoteInfo == null)
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
            )
            val builder = CommonCenterDialog.CenterDialogBuilder(activity)
            builder.setDesc("确定退出吗？退出后，已编辑内容将不会保存")
            builder.setBtnConfig(doubleButtonConfig)
            builder.setOutDismiss(false)
            builder.setCancelable(false)
            val dialog = builder.build()
            if (activity != null) {
                // The owner activity is only set when the fragment is still attached.
                dialog.ownerActivity = activity!!
            }
            dialog.show()
        } else {
            // Nothing changed, so the page closes at once with KEY_VOTE_CANCEL false.
            val intent: Intent  = Intent()
            intent.putExtra(VoteCreateActivity.KEY_VOTE_CANCEL, false)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * The content view's checkCanPublish gates everything. A past or missing end time shows the
     * time toast. A valid time with a bad selection limit relies on the toast inside
     * checkSelectNum, which for PK also resets mMaxSelectNum to 1 before publishing.
     */
    private fun onCreateClick() {
        if (mVoteContentView?.checkCanPublish() == true) {
            if (checkTime() && checkSelectNum()) {
                publicVote()
            } else if (!checkTime()) {
                TGTToast.showToastCenter("截止时间不能早于当前时间", 2000)
            }
        }
    }

    /**
     * Shows progress, sends the vote and handles the reply. Success needs data.valid == 1. A
     * rejection shows a message in this order: invalid title, then invalid option text, then
     * invalid images. A null image index list is reported as a network error, and an empty list
     * shows nothing.
     */
    private fun publicVote() {
        showProgress("创建中")
        val callback = object : NetCallback<CreateVote.Response>() {
            override fun onFail(errorCode: Int) {
                hideProgress()
                TGTToast.showToastCenter("网络异常, 请稍候重试", 2000)
            }

            override fun onSuccessful(response: Result<CreateVote.Response>) {
                hideProgress()
                if (response.data != null && response.data.valid == 1) {

                    if (mPageType == VoteCreateActivity.MOMENT_VOTE_PAGE_TYPE) {
                        TGTToast.showToastCenter("创建成功", 2000)
                    }
                    // Stored before buildVoteInfo so the VoteInfo returned to the activity carries
                    // the server's id.
                    mVoteId = response.data?.voteId
                    val intent = Intent()
                    intent.putExtra(VoteCreateActivity.KEY_VOTE_CANCEL, false)
                    intent.putExtra(VoteCreateActivity.KEY_VOTE_INFO, buildVoteInfo())
                    intent.putExtra("vote_moment_or_info_id", mMomentId)
                    activity?.setResult(Activity.RESULT_OK, intent)
                    activity?.finish()
                    // The report map is built after finish is requested, and it reads the updated
                    // mVoteId.
                    if (mPageType == VoteCreateActivity.INFO_COMMENT_VOTE_PAGE_TYPE) {
                        DataReportManager.reportModuleLogData(103020, 200127, 2, 1, 33, getReportMap())
                    } else {
                        DataReportManager.reportModuleLogData(103020, 200127, 2, 3, 33, getReportMap())
                    }
                } else {
                    val toast: String
                    if (mPageType == VoteCreateActivity.MOMENT_VOTE_PAGE_TYPE) {
                        toast = "您输入的标题不可用，请换一句试试"
                    } else {
                        toast = "您输入的内容不可用, 请换一句试试"
                    }
                    val suffix: String
                    if (mPageType == VoteCreateActivity.MOMENT_VOTE_PAGE_TYPE) {
                        suffix = "您输入的内容不可用，请换一句试试"
                    } else {
                        suffix = "您输入的内容不可用, 请换一句试试"
                    }
                    if (response.data != null && response.data.titleValid == 0) {
                        TGTToast.showToastCenter(toast, 2000)
                    } else if (response.data != null && response.data.optionTextValid == 0) {
                        TGTToast.showToastCenter(suffix, 2000)
                    } else {
                        val invalidImgIdx = response.data?.invalidImgIdx
                        val size = invalidImgIdx?.size ?: 0
                        if (invalidImgIdx == null) {
                            TGTToast.showToastCenter("网络异常, 请稍候重试", 2000)
                        } else if (size > 0) {
                            TGTToast.showToastCenter("您使用的图片不可用，请换一张试试", 2000)

                            // Swaps the images at the rejected indices for the server's default
                            // image so the user can retry.
                            mVoteContentView?.replace2DefaultImg(response.data!!.invalidImgIdx!!, response.data!!.defaultImg!!)
                        }
                    }
                }
            }
        }
        // Moment pages use the base request. Info-comment pages send mMomentId as infoId, and any
        // other page type uses the comment request with mMomentId as momentId, since the one
        // intent extra carries either id.
        if (mPageType == VoteCreateActivity.MOMENT_VOTE_PAGE_TYPE) {
            var helper = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
            var request = CreateVote.Request()
            generateRequest(request)
            helper.createVote(request).enqueue(callback)
        } else if (mPageType == VoteCreateActivity.INFO_COMMENT_VOTE_PAGE_TYPE) {
            var helper = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
            var request = CreateVote.InfoCommentRequest()
            generateRequest(request)
            request.infoId = mMomentId ?: ""
            helper.infoCreateCommentVote(request).enqueue(callback)
        } else {
            var helper = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
            var request = CreateVote.CommentRequest()
            generateRequest(request)
            request.momentId = mMomentId ?: ""
            helper.createCommentVote(request).enqueue(callback)
        }
    }

    /**
     * Shows the date-time picker for the end time. A past choice clears both mDate and the label,
     * which disables the create button until a valid time is picked.
     */
    private fun showEndTimeDialog() {
        val dialog = TimeSelectorDialog(mContext, "截止时间")
        dialog.setListener(object : TimeSelectorDialog.OnTimeSelectListener {
            override fun onTimeSelect(date: Date) {
                if (isOldTime(date)) {
                    TGTToast.showToast("截止日期不能早于当前时间")
                    mDate = null
                    mEndtimeText.text = ""
                    updateCreateBtn()
                    return
                }

                mDate = date
                val dateTime = RecommendFeedToTopicFragment.dateFormat.format(date)
                mEndtimeText.text = dateTime
                updateCreateBtn()
            }
        })
        dialog.show()
    }

    /**
     * Shows the selection-limit wheel as a bottom popup. Left dismisses it, and right parses the
     * chosen entry into both limits and refreshes the label and button.
     */
    private fun showMaxSelectionDialog() {
        val view = makeSelectionPickerView()
        val dialog = DialogUtil.showBottomPopupWindow(context, view)
        view.setLeftTopBtnOnClickListener(View.OnClickListener {
            dialog.dissmissDialog(true)
        })
        view.setRightTopBtnOnClickListener(View.OnClickListener { _ ->
            val result = view.resultArray
            // The number is cut from the formatted entry: the first two characters are dropped,
            // then a three-character remainder keeps its first two characters and anything shorter
            // keeps its first one. So a remainder like "10x" gives 10 and "3x" gives 3.
            val num = result[0]?.substring(2)
            var s: String? = null
            if (num != null && num.length == 3) {
                s = num.substring(0, 2)
            } else if (num != null) {
                s = num.substring(0, 1)
            }
            mMaxSelectNum = Integer.valueOf(s)
            sMaxSelectNum = Integer.valueOf(s)
            mMaxContentText.text = num
            updateCreateBtn()

            dialog.dissmissDialog(true)
        })
    }

    /**
     * Switches the visible content view to the given kind, reusing the cached instance if one
     * exists.
     */
    private fun changeVoteType(type: VOTE_TYPE, isFirst: Boolean) {
        KeyboardUtil.hideKeybord(view)
        // Re-selecting the current kind does nothing, except on the first call from onViewCreated.
        if (!isFirst && mVoteType == type) {
            return
        }
        // 更新 保存关系
        if (mVoteContentView != null) {
            // Merged while mVoteType still names the kind being left, because updateContentInfos
            // branches on it to read the old view's options correctly.
            updateContentInfos(mVoteContentView!!.getContentInfo())
        }

        mVoteType = type
        updateSelectedView()

        mVoteContent.removeAllViews()
        if (mCacheViewMap.containsKey(type)) {
            mVoteContentView = mCacheViewMap.get(type) as VoteContentView
        } else {
            when (mVoteType) {
                VOTE_TYPE.TEXT -> mVoteContentView = TextVoteView(mContext)
                VOTE_TYPE.PIC -> mVoteContentView = PicVoteView(mContext)
                VOTE_TYPE.PK -> mVoteContentView = PKVoteView(mContext)
            }
            mCacheViewMap.put(type, mVoteContentView!!)
        }
        // The listener is set again on every switch, including for cached views.
        mVoteContentView!!.setListener(this@VoteCreateFragment)
        mVoteContent.addView(mVoteContentView)
        // Re-seeds the view from the merged list converted for the new kind, so text typed in the
        // text view reappears as picture-vote captions.
        mVoteContentView!!.initWithOption(getViewOptions(mVoteType))
        updateCreateBtn()
    }

    /**
     * The button is enabled only when the content view reports a creatable state, the trimmed
     * title has 1 to 40 characters, mMaxSelectNum is at least 1 and an end time is set.
     */
    override fun updateCreateBtn(){
        // initData's setText triggers the title watcher before any content view exists, which this
        // guard absorbs.
        if (mVoteContentView == null) {
            return ;
        }
        var isContentEnable: Boolean = mVoteContentView!!.getCrateState()

        val tempTitle = mTitleInput.text.toString().trim()

        var isInputEnable = if (!TextUtils.isEmpty(tempTitle) && tempTitle.length <= TITLE_MAX ) true else false

        updateCreateBtn(isContentEnable && isInputEnable && mMaxSelectNum >= 1 && mDate != null)
    }

    /**
     * Applies the enabled state together with the matching background and text color.
     */
    private fun updateCreateBtn(enable: Boolean) {
        mCreateBtn.setEnabled(enable)
        if (enable) {
            mCreateBtn.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            mCreateBtn.setTextColor(context!!.resources.getColor(R.color.Black_A85))
        } else {
            mCreateBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            mCreateBtn.setTextColor(context!!.resources.getColor(R.color.Black_A25))
        }
    }

    /**
     * Marks the radio image of the active kind. PK votes hide the max-selection row; the other
     * kinds show it with the label refreshed from sMaxSelectNum.
     */
    private fun updateSelectedView() {
        when (mVoteType) {
            VOTE_TYPE.TEXT -> {
                mTextImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox_on))
                mPicImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox))
                mPKImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox))
            }
            VOTE_TYPE.PK -> {
                mTextImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox))
                mPicImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox))
                mPKImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox_on))
            }
            VOTE_TYPE.PIC -> {
                mTextImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox))
                mPicImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox_on))
                mPKImage.setImageDrawable(resources.getDrawable(R.drawable.cg_radiobox))
            }
        }

        if (mVoteType == VOTE_TYPE.PK) {
            mMaxSelectionView.visibility = View.GONE
        } else {
            mMaxSelectionView.visibility = View.VISIBLE
            mMaxContentText.text = sMaxSelectNum.toString() + "项"
        }
    }

    /**
     * Snapshots the current form as a VoteInfo for the result intent and for the unsaved-changes
     * check. The end time is only copied when set, and the options are first merged from the
     * visible view into mConentInfoList.
     */
    fun buildVoteInfo(): VoteInfo {
        val type: Int = when (mVoteType) {
            VOTE_TYPE.TEXT -> 1
            VOTE_TYPE.PIC -> 2
            VOTE_TYPE.PK -> 3
        }

        val info = VoteInfo(type)
        info.voteId = mVoteId!!
        info.title = mTitleInput.text.toString()
        val date = mDate
        if (date != null) {
            val calendar = Calendar.getInstance()
            calendar.time = date
            info.time = calendar.timeInMillis
        }

        updateContentInfos(mVoteContentView!!.getContentInfo())
        info.selectInfo = getInfoContent(mConentInfoList)

        info.edit = mVoteContentView!!.isEdit()

        info.maxSlecteNum = mMaxSelectNum
        info.tMaxSelectNum = sMaxSelectNum

        return info
    }

    /**
     * Serializes every option as an object with text and img keys, in the same shape initData
     * parses; JSONObject.put drops a key whose value is null.
     */
    fun getInfoContent(list: LinkedList<VoteContentInfo>): String {
        val array = JSONArray()
        for (item in list) {
            var obj = JSONObject()
            obj.put("text", item.text)
            obj.put("img", item.picUrl)
            array.put(obj)
        }
        return array.toString()
    }

    /**
     * Rebuilds mConentInfoList from the options of the view being left, based on mVoteType.
     * Leaving PK walks the old list's length: the first slots take the PK view's text and picture,
     * and later entries are kept. So 4 old options with 2 PK sides keep options 3 and 4. Leaving a
     * picture vote copies text and picture from the view. Leaving a text vote takes the new texts
     * and keeps a non-empty picture URL from the same old index, so pictures survive a round trip
     * through the text kind.
     */
    private fun updateContentInfos(newInfoList: LinkedList<VoteContentInfo>) {
        val curList = LinkedList<VoteContentInfo>()
        TLog.info("voken", "updateContentInfos mConentInfoList = " + print(mConentInfoList))
        TLog.info("voken", "updateContentInfos newInfoList = " + print(newInfoList))
        if (mVoteType == VOTE_TYPE.PK) {
            TLog.info("voken", "pk ")
            for (i in 0 until mConentInfoList.size) {
                var oriItem = mConentInfoList.getOrNull(i)
                var item = newInfoList.getOrNull(i)
                var tempItem = VoteContentInfo(oriItem?.text)
                tempItem.picUrl = oriItem?.picUrl
                if (item != null) {
                    tempItem.text = item.text
                    tempItem.picUrl = item.picUrl
                }
                curList.add(tempItem)
            }
        } else {
            TLog.info("voken", "newInfoList = " + print(newInfoList))
            for (i in 0 until newInfoList.size) {
                val item = newInfoList.getOrNull(i)
                if(item != null){
                    val info = VoteContentInfo(item.text)
                    if (mVoteType == VOTE_TYPE.PIC) {
                        TLog.info("voken", "pic ")
                        info.picUrl = item.picUrl
                    } else {
                        TLog.info("voken", "text ")
                        val item = mConentInfoList.getOrNull(i)
                        if (!TextUtils.isEmpty(item?.picUrl )) {
                            info.picUrl = item?.picUrl
                        }
                    }
                    curList.add(info)
                }
            }
        }
        TLog.info("voken", "updateContentInfos curList = " + print(curList))
        // The list is cleared and refilled in place rather than replaced.
        mConentInfoList.clear()
        mConentInfoList.addAll(curList)
    }

    /**
     * Receives upload results. Null or empty results are ignored, and only the first file is used.
     * The work is posted to GameTools' handler, where the cached view for imageType becomes
     * mVoteContentView, the remote URL is mapped to the local path in UrlMapManager, and the view
     * gets the URL at imagePos.
     */
    var mUploadImageCallback: Callback2<List<UploadFile>> = object : Callback2<List<UploadFile>> {
        override fun onCallback(result: List<UploadFile>?) {

            if (result ==  null || result.isEmpty()) {
                return
            }

            GameTools.getInstance().getHandler().post(object : Runnable {
                override fun run() {
                    if (mCacheViewMap.containsKey(imageType)) {
                        mVoteContentView = mCacheViewMap.get(imageType) as VoteContentView
                        var url = result[0].resourceUrl
                        val imgPath: String = result[0].filePath
                        UrlMapManager.cacheUrl(url, imgPath)
                        mVoteContentView!!.onImageReady(imagePos, url)
                    }
                }
            })
        }
    }

    /**
     * Records the target kind and slot before opening the source chooser. Camera goes through the
     * camera permission request and album through the storage permission request, which continue
     * in the two permission overrides below.
     */
    override fun showImageSelectDialog(type: VOTE_TYPE, pos: Int) {
        imageType = type
        imagePos = pos
        val dialog = ImageFromSelectDialog(activity)
        dialog.showImageSelectDialog(object : ImageFromSelectDialog.SelectListener {
            override fun onCaptureSelected() {
                requestCameraPermission()
            }

            override fun onAlbumSelected() {
                requestAccessExtStoragePermission()
            }
        })
    }

    /**
     * Launches the camera into a fresh temp file, showing a toast when no camera app resolves or
     * the file cannot be created. It starts from the activity, so the result arrives there with
     * CAMERA_REQUEST_CODE.
     */
    override fun onCameraPermissionGot() {
        if (isDestroyed_) {
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (activity == null) {
            return
        }
        if (intent.resolveActivity(activity!!.packageManager) != null) {
            // Create the File where the photo should go
            try {
                // On IOException mTmpFile keeps its previous value, and the existence check below
                // decides whether to continue.
                mTmpFile = FileUtil.createTmpFile(context)
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }

            // Continue only if the File was successfully created
            if (mTmpFile != null && mTmpFile!!.exists()) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriFromFile(context, mTmpFile!!))
                activity!!.startActivityForResult(intent, VoteCreateActivity.CAMERA_REQUEST_CODE)
            } else {
                showToast(getString(R.string.error_image_not_exist))
            }
        } else {
            showToast(getString(R.string.msg_no_camera))
        }
    }

    /**
     * Opens the album picker from the activity under ALBUM_REQUEST_CODE; nothing happens once the
     * fragment is destroyed.
     */
    override fun onAccessExtStoragePermissionGot() {
        if (isDestroyed_) {
            return
        }
        ImageTools.startImageSelector(activity, VoteCreateActivity.ALBUM_REQUEST_CODE, 1, false)
    }

    /**
     * Compresses the chosen file and uploads it, and mUploadImageCallback later delivers the URL
     * to the recorded slot. A failed compression gives an empty list and ends here.
     */
    fun onImageSelected(path: String) {
        val imageTriples = checkImg(path) ?: return
        if (imageTriples.size == 0) {
            return
        }

        ImageUploader.uploadImages(mContext, imageTriples, mUploadImageCallback)
    }

    /**
     * A successful capture uploads the temp file. Otherwise the temp file is deleted, and the
     * reference is cleared only when the delete succeeds.
     */
    fun onCameraSelected(resultOK: Boolean) {
        if (resultOK && mTmpFile != null) {
            onImageSelected(mTmpFile!!.absolutePath)
        } else {
            // Delete the temporary photo file which allocated while the camera activity has been called already.
            if (mTmpFile != null && mTmpFile!!.exists()) {
                if (mTmpFile!!.delete()) {
                    mTmpFile = null
                }
            }
        }
    }

    /**
     * Back is always consumed and goes through the same unsaved-changes check as the cancel
     * button.
     */
    override fun onBackPressed(): Boolean {
        onCancelVote()
        return true
    }
}
