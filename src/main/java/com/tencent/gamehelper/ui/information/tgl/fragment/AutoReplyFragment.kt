/*
 * Lets the user switch an automatic reply on or off, edit its text of up to 100 characters, and
 * attach one info item picked in TglAddInfoActivity. The flow starts in onViewCreated: initView
 * binds every view and listener, then initData observes TglViewModel.getUserAutoReply. On a 30000
 * status, initData derives mState and fills mReplyBean, mReplyMsg, mInfoSwitch and mReplyInfo,
 * then refreshView redraws. The listeners change those same fields and call the refresh methods,
 * and canSave decides whether saving is allowed. saveConfig sends the result through
 * setUserAutoReply and finishes the host activity on success. initView must run before initData
 * because the observer touches the lateinit views.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.InfoUtil
import com.tencent.gamehelper.ui.information.tgl.TglAddInfoActivity
import com.tencent.gamehelper.ui.information.tgl.model.AutoReplyBean
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.model.GetUserAutoReply

class AutoReplyFragment : PGBaseFragment() {
    lateinit var viewModel: TglViewModel
    lateinit var switchBtn: CheckBox
    lateinit var switchDisableText: TextView
    lateinit var conditionLayout: View
    lateinit var fansNumText: TextView
    lateinit var timeNumText: TextView
    lateinit var replyCutline: ImageView
    lateinit var replyEdit: EditText
    lateinit var countText: TextView
    lateinit var replyText: TextView
    lateinit var replyLayout: View
    lateinit var infoLayout: View
    lateinit var addLayout: View
    lateinit var infoView: View
    lateinit var infoHeader: View
    lateinit var infoSwitch: CheckBox
    lateinit var infoIcon: ImageView
    lateinit var infoPlay: ImageView
    lateinit var infoTitle: TextView
    lateinit var infoTime: TextView
    lateinit var deleteBtn: ImageView
    lateinit var saveBtn: TextView

    /**
     * Snapshot of the loaded config; canSave compares its replyContent with the edited text, and
     * refreshCheckBox reads its fans and days.
     */
    var mReplyBean: AutoReplyBean? = null
    /**
     * Drives every refresh method. CLOSE_DISABLE means the server reported canAutoReply other than
     * 1, and the user cannot switch the reply on.
     */
    var mState: STATE = STATE.OPEN
    /**
     * Current reply text, kept in step with replyEdit by the TextWatcher and sent as the reply
     * text on save.
     */
    var mReplyMsg: String = ""
    /**
     * Nullable, so every check uses == true and treats null as off.
     */
    private var mInfoSwitch: Boolean? = false
    /**
     * Attached info shown in infoView; null means nothing is attached.
     */
    var mReplyInfo: GetUserAutoReply.Info? = null
    val REQUEST_ADDINFO = 1
    /**
     * Sent as source on save; set from the loaded info or from the picker result.
     */
    var mSelectDocId = ""
    /**
     * Used only to build the target URL on save, and assigned only in onActivityResult.
     */
    var mSelectInfoId = 0L
    /**
     * Server status at load time; saveConfig compares the saved value with it to decide whether to
     * report a change.
     */
    var initStatus:Int? = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tgl_autoreply, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        DataReportManager.reportModuleLogData(105045, 500001, 5, 5, 27, null)
        // Starts a report for module 105045 that onStop resets.
        DataReportManager.startReportModuleLogData(105045, 100001, 1, 5, 27, null)
    }

    override fun onStop() {
        super.onStop()
        DataReportManager.resetReport(105045)
    }

    private fun initData() {
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        viewModel.getUserAutoReply().observe(viewLifecycleOwner, Observer { resource ->
            if (resource.status == 30000) {
                initStatus = resource?.data?.status
                // For example, canAutoReply 1 with status 1 gives OPEN, canAutoReply 1 with status
                // 0 gives CLOSE, and canAutoReply 0 gives CLOSE_DISABLE whatever the status.
                if (resource.data?.canAutoReply == 1) {
                    mState = if (resource.data?.status == 1) {
                        STATE.OPEN
                    } else {
                        STATE.CLOSE
                    }
                } else {
                    mState = STATE.CLOSE_DISABLE
                }
                // The stored text and info are kept only when the reply is on, so a closed config
                // opens with empty text and no info.
                if (mState == STATE.OPEN) {
                    mReplyBean = AutoReplyBean(resource.data?.status == 1).apply {
                        canAutoReply = resource.data?.canAutoReply == 1
                        replyContent = resource.data?.text
                        days = resource.data?.days
                        fans = resource.data?.fans
                        info = resource.data?.info
                    }
                    mReplyMsg = resource.data?.text.toString()
                    mInfoSwitch = resource.data?.info != null
                    mReplyInfo = resource.data?.info
                    // The doc id is copied only when an info exists, so a later save can send it
                    // as source.
                    if (resource.data?.info != null) {
                        mSelectDocId = resource.data?.info?.iDocId!!
                    }
                } else {
                    // fans and days are still copied so refreshCheckBox can show them in
                    // CLOSE_DISABLE.
                    mReplyBean = AutoReplyBean(false).apply {
                        canAutoReply = resource.data?.canAutoReply == 1
                        replyContent = ""
                        days = resource.data?.days
                        fans = resource.data?.fans
                        info = null
                    }
                    mReplyMsg = ""
                    mInfoSwitch = false
                    mReplyInfo = null
                }
                // Runs only after all state fields are set, because every refresh method reads
                // them.
                refreshView()
            } else {
                // Any other status leaves the fields at their defaults and only shows a retry
                // toast.
                TGTToast.showToast("发生错误，请重试")
            }
        })
    }

    private fun initView() {
        switchBtn = findViewById(R.id.switch_box) as CheckBox
        // Besides user taps, this also fires when refreshCheckBox calls setChecked with a value
        // different from the current one.
        switchBtn.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //开启
                mState = STATE.OPEN
                replyLayout.visibility = View.VISIBLE
                infoLayout.visibility = View.VISIBLE
                infoHeader.visibility = View.VISIBLE
            } else {
                //不开启
                mState = STATE.CLOSE
                replyLayout.visibility = View.GONE
                infoLayout.visibility = View.GONE
            }
            // Passing true enables save right after switching off; when switched on, canSave
            // decides instead.
            refreshSaveBtn(true)
            refreshReplyLayout()
        }
        switchDisableText = findViewById(R.id.switch_disable) as TextView
        conditionLayout = findViewById(R.id.layout_condition) as View
        fansNumText = findViewById(R.id.fans_value) as TextView
        timeNumText = findViewById(R.id.time_value) as TextView
        replyCutline = findViewById(R.id.cutline) as ImageView
        replyLayout = findViewById(R.id.reply_layout) as View
        replyEdit = findViewById(R.id.input_edit) as EditText
        replyEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Skips the work when refreshReplyLayout writes back the same text, so a redraw
                // does not count as an edit.
                if (mReplyMsg != p0.toString()) {
                    mReplyMsg = p0.toString()
                    countText.setText(p0?.length.toString())
                    // Over 100 characters turns the counter red, and saveConfig then refuses to
                    // save. For example, 101 characters shows 101 in red and saving shows a toast.
                    if (p0?.length!! > 100)
                        countText.setTextColor(mContext.resources.getColor(R.color.CgRed_600))
                    else
                        countText.setTextColor(mContext.resources.getColor(R.color.Black_A25))
                    refreshSaveBtn(false)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        // Assigned after the watcher is attached, which works because the watcher only runs once
        // the text changes later.
        countText = findViewById(R.id.input_count_1) as TextView
        replyText = findViewById(R.id.input_desc) as TextView
        infoLayout = findViewById(R.id.info_layout) as View
        addLayout = findViewById(R.id.layout_add) as View
        addLayout.setOnClickListener {
            // The current doc id goes to the picker as the docId extra, or is left out when it is
            // empty.
            showAddInfo(mSelectDocId)
        }
        infoView = findViewById(R.id.info_view) as View
        infoHeader = findViewById(R.id.info_header) as View
        infoSwitch = findViewById(R.id.info_switch) as CheckBox
        // Also fires from refreshInfoLayout's setChecked. Switching off drops the attached info;
        // switching on only shows addLayout, and infoView appears once the picker returns.
        infoSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //开启
                addLayout.visibility = View.VISIBLE
                mInfoSwitch = true
            } else {
                //不开启
                mInfoSwitch = false
                mReplyInfo = null
                addLayout.visibility = View.GONE
                infoView.visibility = View.GONE
            }
            refreshSaveBtn(false)
        }
        infoIcon = findViewById(R.id.info_icon) as ImageView
        infoPlay = findViewById(R.id.info_video) as ImageView
        infoTitle = findViewById(R.id.info_title) as TextView
        infoTime = findViewById(R.id.info_time) as TextView
        deleteBtn = findViewById(R.id.btn_delete) as ImageView
        // Clears the info but leaves mInfoSwitch on, so refreshInfoLayout shows addLayout again.
        // While the info switch stays on, canSave then returns false until a new info is picked.
        deleteBtn.setOnClickListener {
            mReplyInfo = null
            refreshInfoLayout()
            refreshSaveBtn(false)
            countText.setText(mReplyMsg.length.toString())
        }
        saveBtn = findViewById(R.id.btn_save) as TextView
        saveBtn.setOnClickListener {
            saveConfig()
        }
    }

    /**
     * Resets the switch controls to their enabled, hidden defaults first, so each state only
     * applies its own changes.
     */
    private fun refreshCheckBox() {
        conditionLayout.visibility = View.GONE
        switchBtn.setClickable(true)
        switchDisableText.visibility = View.GONE
        if (mState == STATE.CLOSE || mState == STATE.CLOSE_DISABLE) {
            switchBtn.setChecked(false)
            // Disabled users see the switch locked plus their current fans and registered days.
            if (mState == STATE.CLOSE_DISABLE) {
                switchDisableText.visibility = View.VISIBLE
                switchBtn.setClickable(false)
                conditionLayout.visibility = View.VISIBLE
                fansNumText.setText("当前粉丝数： " + mReplyBean?.fans)
                timeNumText.setText("注册营地天数： " + mReplyBean?.days + "天")
            }
        } else {
            switchBtn.setChecked(true)
        }
    }

    /**
     * Three outcomes when open: info switch off hides both views, on with no info shows addLayout,
     * and on with an info shows its card.
     */
    private fun refreshInfoLayout() {
        if (mState == STATE.CLOSE || mState == STATE.CLOSE_DISABLE) {
            infoLayout.visibility = View.GONE
        } else {
            infoHeader.visibility = View.VISIBLE
            infoSwitch.setChecked(mInfoSwitch == true)
            if (mInfoSwitch == true) {
                if (mReplyInfo != null) {
                    addLayout.visibility = View.GONE
                    infoView.visibility = View.VISIBLE
                    val manager = GlideUtil.with(context)
                    manager.load(mReplyInfo?.sImageAbbrAddrMiddle).apply(OptionsUtil.sDefault3x4Options).into(infoIcon)
                    infoTitle.setText(mReplyInfo?.sTitle)
                    infoTime.setText("发布时间：" + mReplyInfo?.dtReleaseTime)
                    // sIsVideo equal to 1 picks the video badge; any other value picks the image
                    // badge.
                    if (mReplyInfo?.sIsVideo == 1) {
                        infoPlay.setBackground(context!!.getResources().getDrawable(R.drawable.info_feedsvideo))
                    } else {
                        infoPlay.setBackground(context!!.getResources().getDrawable(R.drawable.info_feedsimage))
                    }
                } else {
                    addLayout.visibility = View.VISIBLE
                    infoView.visibility = View.GONE
                }
            } else {
                addLayout.visibility = View.GONE
                infoView.visibility = View.GONE
            }
        }
    }

    private fun refreshReplyLayout() {
        if (mState == STATE.CLOSE || mState == STATE.CLOSE_DISABLE) {
            replyLayout.visibility = View.GONE
            // Same view as replyCutline, looked up again through requireView.
            requireView().findViewById<ImageView>(R.id.cutline).visibility = View.VISIBLE
        } else {
            if (mState == STATE.OPEN) {
                replyCutline.visibility = View.GONE
                replyEdit.visibility = View.VISIBLE
                replyText.visibility = View.GONE
                // Writing mReplyMsg here triggers the TextWatcher, which exits early because the
                // text is unchanged.
                replyEdit.setText(mReplyMsg)
                countText.setText(mReplyMsg.length.toString())
            }
        }
    }

    /**
     * isClose matters only in CLOSE. After loading in CLOSE, refreshView passes false and save
     * stays disabled; toggling the switch on and back off passes true and enables it.
     */
    private fun refreshSaveBtn(isClose: Boolean) {
        saveBtn.setText("保存")
        if (mState == STATE.CLOSE) {
            if (isClose) {
                saveBtn.setClickable(true)
                saveBtn.setBackground(context?.getResources()?.getDrawable(R.drawable.radius2_g_bran_bg))
                saveBtn.setTextColor(context!!.resources.getColor(R.color.Black_A85))
            } else {
                saveBtn.setClickable(false)
                saveBtn.setBackground(context?.getResources()?.getDrawable(R.drawable.radius2_black_a4_bg))
                saveBtn.setTextColor(context!!.resources.getColor(R.color.Black_A25))
            }
        } else if (mState == STATE.CLOSE_DISABLE) {
            // CLOSE_DISABLE hides the button rather than disabling it.
            saveBtn.visibility = View.GONE
        } else if (mState == STATE.OPEN) {
            if (canSave()) {
                saveBtn.setClickable(true)
                saveBtn.setBackground(context?.getResources()?.getDrawable(R.drawable.radius2_g_bran_bg))
                saveBtn.setTextColor(context!!.resources.getColor(R.color.Black_A85))
            } else {
                saveBtn.setClickable(false)
                saveBtn.setBackground(context?.getResources()?.getDrawable(R.drawable.radius2_black_a4_bg))
                saveBtn.setTextColor(context!!.resources.getColor(R.color.Black_A25))
            }
        }
    }

    private fun refreshView() {
        refreshCheckBox()
        refreshReplyLayout()
        refreshInfoLayout()
        refreshSaveBtn(false)
    }

    /**
     * For example, in OPEN with the info switch off and text "hi" equal to the stored replyContent
     * "hi", this returns false. With the info switch on, any non-empty text plus an attached info
     * returns true, even when nothing changed.
     */
    private fun canSave(): Boolean {
        if (mState == STATE.OPEN) {//开启时文本不为空才能保存
            if (mInfoSwitch == true) {//资讯开关开启
                return !TextUtils.isEmpty(mReplyMsg) && mReplyInfo != null
            } else {
                return !TextUtils.isEmpty(mReplyMsg) && (mReplyMsg != mReplyBean?.replyContent)
            }
        } else if (mState == STATE.CLOSE) {
            return true
        }
        return false
    }


    private fun saveConfig() {
        // The length limit is checked before anything is sent, matching the red counter in the
        // TextWatcher.
        if (mReplyMsg.length > 100) {
            TGTToast.showToast("文本最多填写100个字")
            return
        }
        // Only 1 (on) sends text, plus doc id and target URL when an info is attached. 2 (off)
        // sends all three as empty strings.
        val value = if (switchBtn.isChecked) 1 else 2
        var text = ""
        var source = ""
        var url = ""
        if (value == 1) {
            text = mReplyMsg
            if (mInfoSwitch == true && mReplyInfo != null) {
                source = mSelectDocId
                url = InfoUtil.getTargetUrl(mSelectInfoId)
            }
        }
        // The server call uses switchBtn's checked state rather than mState, so CLOSE_DISABLE
        // saves as 2 as well.
        viewModel.setUserAutoReply(value, text, source, url).observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                30000 -> {
                    TGTToast.showToast("保存成功")
                    // The host activity closes on success, so no redraw follows a save.
                    activity!!.finish()
                    // value is 1 or 2 and initStatus is the loaded status. For example, initStatus
                    // 1 and value 2 reports type "2", while saving 1 over a loaded 1 reports
                    // nothing.
                    if(!value.equals(initStatus)){
                        DataReportManager.reportModuleLogData(105045, 400080, 4, 5, 38, mapOf("type" to value.toString()))
                    }
                }
                40000 -> {
                    // Uses the server message when there is one, otherwise a generic retry text;
                    // other statuses show nothing.
                    var msg = if (!TextUtils.isEmpty(resource.message)) resource.message else "保存失败，请重试"
                    TGTToast.showToast(msg)
                }
            }
        })
    }

    private fun showAddInfo(docId: String) {
        // The picker is started for a result and handled in onActivityResult with REQUEST_ADDINFO.
        val intent = Intent(activity, TglAddInfoActivity::class.java)
        var bundle = Bundle()
        if (!TextUtils.isEmpty(docId)) {
            intent.putExtra("docId", docId)
        }
        startActivityForResult(intent, REQUEST_ADDINFO)
        DataReportManager.reportModuleLogData(105045, 200540, 25, 5, 33, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this request code is handled; a cancel keeps the current
        // info.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADDINFO) {
            mSelectDocId = data?.getStringExtra("docId").toString()
            mSelectInfoId = data?.getLongExtra("infoId", 0L) ?: 0L
            // An empty doc id leaves all state unchanged. A picked item forces the info switch on
            // and reuses or creates mReplyInfo before filling the fields refreshInfoLayout
            // displays.
            if (!TextUtils.isEmpty(mSelectDocId)) {
                mInfoSwitch = true
                if (mReplyInfo == null) {
                    mReplyInfo = GetUserAutoReply.Info()
                }
                mReplyInfo?.dtRawReleaseTime = data?.getLongExtra("dtRawReleaseTime", 0L) ?: 0L
                mReplyInfo?.dtReleaseTime = data?.getStringExtra("dtReleaseTime")
                mReplyInfo?.sTitle = data?.getStringExtra("sTitle")
                mReplyInfo?.sIsVideo = data?.getIntExtra("sIsVideo", 0) ?: 0
                mReplyInfo?.sImageAbbrAddrMiddle = data?.getStringExtra("sIcon")
                // refreshInfoLayout checks infoSwitch through setChecked, whose listener then
                // refreshes the save button.
                refreshInfoLayout()
                refreshSaveBtn(false)
                // ext4 and ext5 identify the picked item, and ext6 is the current user id from
                // AccountMgr.
                val pairs = mapOf(
                    "ext2" to "1",
                    "ext3" to data?.getStringExtra("infoType").toString(),
                    "ext4" to mSelectInfoId.toString(),
                    "ext5" to mSelectDocId,
                    "ext6" to AccountMgr.getInstance().getMyselfUserId().toString()
                )
                DataReportManager.reportModuleLogData(105045, 400081, 4, 5, 38, pairs)
            }
        }
    }

    /**
     * CLOSE is off by choice, OPEN is on, and CLOSE_DISABLE is off because the server reports the
     * user cannot enable it.
     */
    enum class STATE {
        CLOSE,
        OPEN,
        CLOSE_DISABLE
    }
}
