/*
 * Implements the screen where a user edits their partner card. It loads the card configuration
 * from the server, builds one row per config card, and binds the combination-record and
 * declaration views. loadData stores the response in recoInfo, then runs applyServerSelections,
 * refreshHeader, initList, bindCombinationRecord and setupDeclaration in that order, because the
 * later steps read recoInfo and each card's local_select_name. Every edit reported through
 * cardListener runs notifySelectionChanged, which compares the screen against recoInfo and enables
 * or disables the save button through applyDirtyState. A successful save ends in collectFormData,
 * which copies the on-screen values back into recoInfo so they become the new baseline; discarding
 * calls refreshViews to restore the screen from that baseline.
 */
package com.tencent.g4p.dazi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.g4p.dazi.PartnerPhotoController
import com.tencent.g4p.dazi.dialog.PartnerModeSelectDialog
import com.tencent.g4p.dazi.match.GetUpdateMatchUserCardConfig
import com.tencent.g4p.dazi.view.create.BaseCreatePartner
import com.tencent.g4p.dazi.view.create.CreatePartnerView_5
import com.tencent.g4p.dazi.view.create.PartnerCombinationRecordView
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.entity.CommonHeaderItem
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.UploadFile
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.personhomepage.PrivateInfoActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.DialogUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.view.photoview.ImgUri
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import org.json.JSONArray
import org.json.JSONObject

class EditPartnerCardActivity : BaseActivity() {
    private var backButton: ImageView? = null
    private var exceptionLayout: ExceptionLayout<LinearLayout>? = null
    private var saveButton: TextView? = null
    private var completenessText: TextView? = null
    private var mineCardLayout: LinearLayout? = null
    private var avatarView: ComAvatarViewGroup? = null
    private var areaText: TextView? = null
    private var genderContainer: LinearLayout? = null
    private var configContainer: LinearLayout? = null
    private var combinationRecordView: PartnerCombinationRecordView? = null
    private var declarationView: CreatePartnerView_5? = null
    /**
     * This is null until loadData succeeds. After that it is both the server snapshot and the
     * baseline for dirty checks: mode-select rows replace its modePrefers directly, and
     * collectFormData writes the saved values back into it.
     */
    private var recoInfo: PartnerData.GetUpdateMatchUserCardConfigRsp? = null
    private var uploader: PartnerPhotoController? = null
    /**
     * Holds one holder per card, in cardList order, filled by initList; notifySelectionChanged,
     * collectFormData, refreshViews and submitCard all walk this list.
     */
    private val configItems = ArrayList<ConfigItemHolder>()
    /**
     * Only applyDirtyState writes this; onBackPressed and openMineCard read it to decide whether
     * to ask before leaving.
     */
    private var hasUnsavedChanges = false

    // 信息变更计算进度
    private var completeness: Int = 80

    /**
     * Called once the photo controller finishes uploading; the new files go to the declaration
     * view, which later dirty checks and submitCard read from.
     */
    private val uploadListener = object : PartnerPhotoController.UploadCallback2 {
        override fun onPhotosUploaded(uris: List<UploadFile>) {
            TGTToast.showToast("上传成功, 图片检测通过后将对其他人可见")
            declarationView?.addUploadFiles(uris)
        }
    }

    /**
     * One listener is shared by every config row, the combination-record view and the declaration
     * view, so any edit in them funnels into the same dirty check.
     */
    private val cardListener = object : BaseCardListener() {
        override fun onProgressChanged(percent: Int) {
            updateCompleteness(percent)
            notifySelectionChanged()
        }

        // Checks in a fixed order and returns at the first difference: rows first, then a missing
        // recoInfo, then the combination record, then the declaration. The screen is marked clean
        // only if every check passes. For example, a row showing "A" whose config still holds "B"
        // marks the screen dirty at once.
        override fun notifySelectionChanged() {
            for (item in configItems) {
                // A mode-select row is compared by its mode list rather than its text, because its
                // text is only a label built from those modes.
                if (item is ModeSelectViewHolder) {
                    if (item.hasChangedSelection()) {
                        applyDirtyState(true)
                        return
                    }
                    continue
                }
                // local_select_name is the selection as loaded or last saved, and valueView shows
                // the current choice.
                val text = item.config.local_select_name
                val valueView: TextView = item.valueView
                if (!TextUtils.equals(text, valueView.text)) {
                    applyDirtyState(true)
                    return
                }
            }
            // Missing data or views count as changed, so the save button stays enabled instead of
            // silently dropping edits.
            val rspInfo = recoInfo ?: run {
                applyDirtyState(true)
                return
            }
            val comboView: PartnerCombinationRecordView = combinationRecordView ?: run {
                applyDirtyState(true)
                return
            }
            if (comboView.isRecordChanged(rspInfo)) {
                applyDirtyState(true)
                return
            }

            val declView: CreatePartnerView_5? = declarationView
            // The declaration text and photos are compared with the values recoInfo held at load
            // or at the last save.
            if (declView == null || declView.isDeclarationChanged(rspInfo.matchDeclaration, rspInfo.userPhotoUrls)) {
                applyDirtyState(true)
            } else {
                applyDirtyState(false)
            }
        }

        override fun onConfirm() {
            // isFastClick throttles repeated taps so only one photo-source dialog opens.
            if (!ThrottledClickListener.isFastClick()) {
                uploader?.showSelectDialog()
            }
        }

        // Sends the saved fields from recoInfo, not unsaved on-screen edits, to the declaration
        // generator. Each field falls back to an empty string, false or an empty list when
        // recoInfo is null.
        override fun onDeclaration(declaration: String) {
            DataReportManager.reportModuleLogData(106044, 200624, 2, 6, 33, null)
            val declarationMap = HashMap<String, Any>()
            declarationMap["roleId"] = recoInfo?.roleId ?: ""
            declarationMap["purpose"] = recoInfo?.purpose ?: ""
            declarationMap["micInfo"] = recoInfo?.micInfo ?: ""
            declarationMap["matchDeclaration"] = recoInfo?.matchDeclaration ?: ""
            declarationMap["priShowDivType"] = recoInfo?.priShowDivType ?: ""
            declarationMap["hideKD"] = recoInfo?.hideKD ?: false
            declarationMap["hideEscapeKD"] = recoInfo?.hideEscapeKD ?: false
            declarationMap["modePrefers"] = recoInfo?.modePrefers ?: ArrayList<Int>()
            DeclarationGenerateActivity.start(this@EditPartnerCardActivity, declaration, declarationMap)
        }

        override fun onBack() {
            if (ThrottledClickListener.isFastClick()) {
                return
            }
            // Opens the mode dialog of the first mode-select row; if no such row exists, nothing
            // happens.
            val modeSelectHolder = configItems.firstOrNull { it is ModeSelectViewHolder }
            modeSelectHolder?.let {
                (it as ModeSelectViewHolder).showModeSelectDialog()
            }
        }

        override fun onDragEnd() {
            notifySelectionChanged()
        }
    }


    override fun onAccessExtStoragePermissionGot() {
        uploader?.pickFromAlbum(this)
    }

    /**
     * Photo capture, album and 10003 results go to the uploader. A result whose request code
     * equals PartnerCardHelper.getVisibleCardCount() applies declaration extras, but only when it
     * is RESULT_OK and carries data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PartnerPhotoController.REQUEST_CAPTURE,
            PartnerPhotoController.REQUEST_ALBUM,
            10003 -> uploader?.onActivityResult(requestCode, resultCode, data)

            PartnerCardHelper.getVisibleCardCount() -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    applyIntentExtras(data)
                }
            }
        }
    }

    /**
     * With unsaved edits, both dialog buttons end in super.onBackPressed: discard restores the
     * views first, while save closes only after the server accepts the card.
     */
    override fun onBackPressed() {
        if (hasUnsavedChanges) {
            confirmDiscardDialog {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCameraPermissionGot() {
        uploader?.openCamera(this)
    }

    /**
     * saveButton is found in initTitle before applyDirtyState(false) styles it, and all views are
     * looked up before loadData, whose callback fills them.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_partner_card)
        initTitle()
        exceptionLayout = findViewById(R.id.exception_layout) as ExceptionLayout<LinearLayout>?
        exceptionLayout?.setOperation { loadData() }
        completenessText = findViewById(R.id.tv_complete) as TextView?
        mineCardLayout = findViewById(R.id.ll_check_mine_partner_card) as LinearLayout?
        mineCardLayout?.setOnClickListener { openMineCard() }
        avatarView = findViewById(R.id.partner_card_avatar) as ComAvatarViewGroup?
        areaText = findViewById(R.id.user_area) as TextView?
        genderContainer = findViewById(R.id.gender_container) as LinearLayout?
        genderContainer?.setOnClickListener { openPrivateInfo() }
        (findViewById<View>(R.id.sex_help_icon) as ImageView).setOnClickListener { PartnerCardHelper.showSexDescDialog(this) }
        combinationRecordView = findViewById(R.id.combination_record) as PartnerCombinationRecordView?
        configContainer = findViewById(R.id.configuration_container) as LinearLayout?
        declarationView = findViewById(R.id.declaration_container) as CreatePartnerView_5?
        (findViewById<View>(R.id.iv_help) as ImageView).setOnClickListener {
            if (!ThrottledClickListener.isFastClick()) {
                FindPartnerController.showCompleteDialog(this)
            }
        }
        // The screen starts clean, so the save button is greyed out and ignores taps until the
        // first change.
        applyDirtyState(false)
        loadData()
        uploader = PartnerPhotoController(uploadListener, this)
        DataReportManager.reportModuleLogData(106044, 500001, 5, 6, 27, null)
    }

    override fun onStart() {
        super.onStart()
        DataReportManager.startReportModuleLogData(106044, 100001, 1, 6, 27, null)
    }

    /**
     * Commits what is on screen as the new baseline: each row's text goes into its card's
     * local_select_name, and each mode row's snapshot is reset to its current modes. The
     * combination and declaration data go into recoInfo, and the screen is then marked clean.
     */
    private fun collectFormData() {
        for (item in configItems) {
            item.config?.let {
                it.local_select_name = item.valueView.text.toString()
                if (item is ModeSelectViewHolder) {
                    item.resetSelection()
                }
            }
        }

        combinationRecordView?.getSavedData()?.getData()?.let { data ->
            recoInfo?.roleId = data["roleId"] as String
            recoInfo?.hideEscapeKD = data["hideEscapeKD"] as Boolean
            recoInfo?.hideKD = data["hideKD"] as Boolean
            recoInfo?.priShowDivType = data["priShowDivType"] as Int
        }

        declarationView?.getData()?.getData()?.let { data ->
            recoInfo?.matchDeclaration = data["matchDeclaration"] as String
        }

        // The photo list is rebuilt from the declaration view's uploads, and each upload must be
        // an ImgUri.
        recoInfo?.userPhotoUrls?.clear()
        declarationView?.getUploadList()?.forEach {
            val imgUri = it as ImgUri
            recoInfo?.userPhotoUrls?.add(imgUri.image)
        }
        applyDirtyState(false)
    }

    /**
     * Shows the loading state, then either fills the whole screen from the response or shows a
     * toast and the network error view; the error view's retry operation calls this method again.
     */
    private fun loadData() {
        exceptionLayout?.showLoading()
        GetUpdateMatchUserCardConfig().send(object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, response: JSONObject?, extras: Any?) {
                if (errType == 0 && errCode == 0) {
                    exceptionLayout?.showResult()
                    // A response without a data object is parsed as an empty object instead of
                    // failing.
                    val dataObj = response?.optJSONObject("data") ?: JSONObject()
                    val resp = JsonUtils.fromJson(dataObj.toString(), PartnerData.GetUpdateMatchUserCardConfigRsp::class.java)
                    val photos = resp.userPhotoUrls
                    val iterator = photos.iterator()
                    // Drops empty photo URLs so they never reach restoreDeclaration or the later
                    // comparisons; for example ["", "u1"] becomes ["u1"].
                    while (iterator.hasNext()) {
                        if (TextUtils.isEmpty(iterator.next())) {
                            iterator.remove()
                        }
                    }
                    recoInfo = resp
                    // This must come before initList, because each row holder reads
                    // local_select_name when it is constructed.
                    applyServerSelections(dataObj)
                    refreshHeader()
                    initList()
                    bindCombinationRecord()
                    setupDeclaration()
                } else {
                    TGTToast.showToast(errMsg)
                    exceptionLayout?.showNetError()
                }
            }
        })
    }

    /**
     * Returns the first card of the mode-select type, or null. It needs recoInfo to be set, since
     * the !! throws otherwise; its callers check for that first.
     */
    private fun findModeSelectCard(): PartnerData.UpdateMatchUserConfigCard? {
        val info = recoInfo!!
        var target: PartnerData.UpdateMatchUserConfigCard? = null
        for (card in info.cardList) {
            if (card.type == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_SELECT.id) {
                target = card
                break
            }
        }
        return target
    }

    /**
     * Finds the icon whose name matches the card's saved selection, or null when none matches.
     */
    private fun findSelectedIcon(card: PartnerData.UpdateMatchUserConfigCard): PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon? {
        for (icon in card.iconList) {
            if (TextUtils.equals(icon.iconName, card.local_select_name)) {
                return icon
            }
        }
        return null
    }

    /**
     * After reporting the visit, a dirty screen asks first. Discard restores the views, and
     * collectFormData then re-commits those restored values; save commits only after a successful
     * submit. The detail page opens only when closeRedundantPartnerPage returns false.
     */
    private fun openMineCard() {
        recoInfo?.let {
            val map = HashMap<String, String>()
            map["ext2"] = "15"
            map["ext3"] = it.matchGender.toString()
            map["ext5"] = it.matchCardId
            map["ext6"] = it.userId
            map["ext9"] = "1"
            map["ext10"] = "".plus(completeness)
            DataReportManager.reportModuleLogData(106044, 200551, 2, 6, 33, map)
        }
        if (hasUnsavedChanges) {
            confirmDiscardDialog {
                collectFormData()
                if (!FindPartnerController.closeRedundantPartnerPage()) {
                    PartnerCardDetailActivity.startMineCard(this)
                }
            }
        } else if (!FindPartnerController.closeRedundantPartnerPage()) {
            PartnerCardDetailActivity.startMineCard(this)
        }
    }

    private fun openPrivateInfo() {
        DataReportManager.reportModuleLogData(106044, 200087, 2, 6, 33, null)
        PrivateInfoActivity.launch(this, 1)
    }

    /**
     * The header item stays null when recoInfo is missing. The avatar gets an empty click listener
     * so tapping it does nothing on this screen.
     */
    private fun refreshHeader() {
        var item: CommonHeaderItem? = null
        recoInfo?.let {
            item = PartnerData.createItem(it)
        }
        avatarView?.showFragmeVisibility(View.GONE)
        avatarView?.setCustomClickListener(View.OnClickListener { })
        avatarView?.updateView(this, item)
        areaText?.text = recoInfo?.areaName.toString()
    }

    /**
     * The declaration view is put into edit mode and bound with a fresh empty card and
     * cardListener before the saved text and photos are restored into it.
     */
    private fun setupDeclaration() {
        val card = PartnerData.MatchUserConfigCard()
        declarationView?.setType(BaseCreatePartner.editType)
        declarationView?.bind(0.0f, card, recoInfo?.roleId ?: "", cardListener)
        recoInfo?.let {
            declarationView?.restoreDeclaration(it.matchDeclaration, it.userPhotoUrls)
        }
    }

    private fun initTitle() {
        hideInternalActionBar()
        (findViewById<View>(R.id.edit_partner_topbar) as FrameLayout).let {
            // The top bar is pushed below the status bar because the internal action bar is
            // hidden. The cast requires the top bar's parent to be a LinearLayout.
            val params = it.layoutParams as LinearLayout.LayoutParams
            params.topMargin = StatusBarUtil.getStatusBarHeight()
        }
        backButton = findViewById(R.id.iv_back) as ImageView?
        backButton?.setOnClickListener { onBackPressed() }
        saveButton = findViewById(R.id.save) as TextView?
    }

    /**
     * Inflates one 40dp row per card. The mode-select card gets a ModeSelectViewHolder whose
     * confirm callback passes that same card to onModeSelectionConfirmed.
     */
    private fun initList() {
        val cardList = recoInfo?.cardList ?: return
        for (card in cardList) {
            if (card.type == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_SELECT.id) {
                val holderView = LayoutInflater.from(this).inflate(R.layout.item_edit_partner_card, configContainer, false)
                val holder = ModeSelectViewHolder(this, holderView, card, cardListener, recoInfo!!) {
                    onModeSelectionConfirmed(it, card)
                }
                configItems.add(holder)
                configContainer?.addView(holderView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(this, 40f)))
            } else {
                val holderView = LayoutInflater.from(this).inflate(R.layout.item_edit_partner_card, configContainer, false)
                val holder = ConfigItemHolder(this, holderView, card, cardListener)
                configItems.add(holder)
                configContainer?.addView(holderView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(this, 40f)))
            }
        }
    }

    /**
     * Binds the mode-select card, its role id and cardListener to the combination-record view.
     * Modes are bound only when the user already has mode preferences.
     */
    private fun bindCombinationRecord() {
        if (recoInfo == null) {
            return
        }
        val modeCard = findModeSelectCard()
        if (modeCard != null) {
            combinationRecordView?.bindCard(modeCard, recoInfo!!.roleId, cardListener)
            combinationRecordView?.setRecoInfo(recoInfo!!)
            if (modeCard.type != PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_SELECT.id || recoInfo!!.modePrefers.isEmpty()) {
                return
            }
            combinationRecordView?.bindModes(recoInfo!!.modePrefers, BaseCreatePartner.editType, modeCard.iconList)
        }
    }

    /**
     * Stores a copy of the chosen modes in recoInfo and rebinds them. The recheck then compares
     * them with the row's snapshot through hasChangedSelection.
     */
    private fun onModeSelectionConfirmed(modes: List<Int>, card: PartnerData.UpdateMatchUserConfigCard) {
        recoInfo?.modePrefers = ArrayList(modes)
        combinationRecordView?.bindModes(modes, BaseCreatePartner.editType, card.iconList)
        TGTToast.showToast("已同步调整您默认展示的游戏资料")
        cardListener.notifySelectionChanged()
    }

    /**
     * Used on discard. Rows return to their saved values, and mode rows also restore
     * recoInfo.modePrefers from their snapshot. The combination view is rebound and given the icon
     * matching the saved mode selection, and the declaration is restored.
     */
    private fun refreshViews() {
        for (item in configItems) {
            item.resetValue()
        }
        recoInfo?.let {
            combinationRecordView?.bindRecoInfo(it)
            findModeSelectCard()?.let { modeCard ->
                findSelectedIcon(modeCard)?.let { icon ->
                    combinationRecordView?.applyIcon(icon, BaseCreatePartner.editType)
                }
            }
            declarationView?.restoreDeclaration(it.matchDeclaration, it.userPhotoUrls)
        }
    }

    /**
     * returnHome is reported as "type": 0 from the save button and 1 from the leave dialog. The
     * payload merges rows, then combination data, then declaration data, so a later source
     * overwrites an earlier one for the same key. onSubmitted runs only when both returnCode and
     * result are 0.
     */
    private fun submitCard(returnHome: Int, onSubmitted: () -> Unit) {
        val trackMap = HashMap<String, String>()
        trackMap["type"] = "".plus(returnHome)
        DataReportManager.reportModuleLogData(106044, 200479, 2, 6, 33, trackMap)

        val payload = HashMap<String, Any>()
        for (item in configItems) {
            payload.putAll(item.collectValues())
        }
        combinationRecordView?.getSavedData()?.getData()?.let { payload.putAll(it) }
        declarationView?.getData()?.getData()?.let { payload.putAll(it) }
        // The photo value is turned back into a list through its string form; for example a value
        // printing as ["a","b"] becomes a list of "a" and "b".
        if (payload.containsKey("userPhotoUrls")) {
            val array = JSONArray("".plus(payload["userPhotoUrls"]))
            val urls = ArrayList<Any>()
            for (i in 0 until array.length()) {
                urls.add(array.get(i))
            }
            payload["userPhotoUrls"] = urls
        }

        (DataApiService
            .createApi(GameHelperApi::class.java) as GameHelperApi)
            .getUpdateMatchUserCardConfig(payload)
            .enqueue(object : NetCallback<PartnerData.UpdateMatchUserCardRsp>() {
                override fun onFail(code: Int) {}
                override fun onFail(ret: Int, msg: String?) {
                    TGTToast.showToast(msg)
                }

                override fun onSuccessful(result: Result<PartnerData.UpdateMatchUserCardRsp>) {
                    if (result.returnCode == 0 && result.result == 0) {
                        // Other screens are told to refresh recommendations and are given the new
                        // completion percent, which falls back to 0 when the response has no data.
                        EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_RECOMMEND, PartnerData.PartnerRecRefreshMsg())
                        val data = result.data
                        EventCenter.getInstance().postEvent(EventId.ON_UPDATE_PARTNER_COMPLETION, PartnerData.PartnerEditCompleteMsg(data?.completePercent ?: 0))
                        onSubmitted.invoke()
                    } else {
                        TGTToast.showToast(result.returnMsg)
                    }
                }
            })
    }

    /**
     * Discard restores the views and runs onConfirm at once. Save runs onConfirm only after
     * submitCard succeeds, so on failure the user stays on this screen.
     */
    private fun confirmDiscardDialog(onConfirm: () -> Unit) {
        val dialogBuilder = CommonCenterDialog.Builder(this)
        dialogBuilder.setContent("是否保存对交友卡内容的修改？")
        dialogBuilder.setButtonConfig(DoubleButtonConfig("放弃并退出", "保存并退出", View.OnClickListener {
            refreshViews()
            onConfirm()
        }, View.OnClickListener {
            submitCard(1, onConfirm)
        }))
        dialogBuilder.show()
    }

    private fun updateCompleteness(percent: Int) {
        completeness = percent
        // Only the percentage suffix is coloured; for 90 the text "90%" has length 3, so the span
        // covers the last 3 characters.
        val percentText = "$percent%"
        val sp = SpannableStringBuilder("当前交友卡资料完整度： ")
        sp.append(percentText)
        sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.Black_A85)), sp.length - percentText.length, sp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        completenessText?.text = sp
    }

    /**
     * 用接口返回的选项初始化各配置卡的选中项，缺省时取第一项
     */
    private fun applyServerSelections(response: JSONObject) {
        // Server values are keyed by card.id. A card with no server value and no icons ends up
        // with an empty selection.
        val cardList = recoInfo?.cardList ?: return
        for (card in cardList) {
            var selected = response.optString(card.id, "")
            if (TextUtils.isEmpty(selected) && card.iconList.isNotEmpty()) {
                selected = card.iconList[0].iconName
            }
            card.local_select_name = selected
        }
    }

    /**
     * The save listener is replaced on every call. When dirty, a tap submits with type 0, then
     * commits the form and opens the user's card unless a redundant page was closed instead.
     */
    private fun applyDirtyState(dirty: Boolean) {
        hasUnsavedChanges = dirty
        if (dirty) {
            saveButton?.setOnClickListener {
                submitCard(0) {
                    collectFormData()
                    if (!FindPartnerController.closeRedundantPartnerPage()) {
                        PartnerCardDetailActivity.startMineCard(this)
                    }
                }
            }
            saveButton?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            saveButton?.setTextColor(resources.getColor(R.color.Black_A85))
        } else {
            // 无修改时保存按钮不响应点击
            saveButton?.setOnClickListener { }
            saveButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            saveButton?.setTextColor(resources.getColor(R.color.Black_A25))
        }
    }

    /**
     * A declaration is applied even when it is an empty string, since only null is skipped. The
     * declaration id is applied only when it is non-empty.
     */
    private fun applyIntentExtras(data: Intent) {
        val declaration = data.getStringExtra(PartnerCardHelper.getTransferDeclarationName())
        if (declaration != null) {
            declarationView?.setDeclaration(declaration)
        }
        val declarationId = data.getStringExtra(PartnerCardHelper.getTransferDeclarationIdName())
        if (!TextUtils.isEmpty(declarationId)) {
            declarationView?.setDeclarationId(declarationId!!)
        }
    }

    /**
     * Binds one config row. valueView shows the current selection, while config.local_select_name
     * keeps the baseline it is compared against.
     */
    open class ConfigItemHolder(
        val context: Context,
        itemView: View,
        val config: PartnerData.UpdateMatchUserConfigCard,
        val listener: BaseCardListener
    ) {
        val container: ConstraintLayout = itemView.findViewById<View>(R.id.config_container) as ConstraintLayout
        private val titleView: TextView = itemView.findViewById<View>(R.id.config_title) as TextView
        val valueView: TextView = itemView.findViewById<View>(R.id.config_value) as TextView

        init {
            titleView.text = config.updateTitle
            valueView.text = config.local_select_name
            bindClick()
        }

        /**
         * Maps the card id to the shown text as a CharSequence, without converting it to a String.
         */
        open fun collectValues(): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            map[config.id] = valueView.text
            return map
        }

        open fun resetValue() {
            valueView.text = config.local_select_name
        }

        /**
         * Opens a bottom picker seeded with the current text. Confirming the value already shown
         * returns early, so there is no update and no notification.
         */
        protected open fun bindClick() {
            container.setOnClickListener {
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }
                val iconPicker = PartnerCardHelper.createIconPicker(context, config, valueView.text)
                val dialog = DialogUtil.showBottomPopupWindow(context, iconPicker)
                iconPicker.setLeftTopBtnOnClickListener { dialog.dissmissDialog(true) }
                iconPicker.setRightTopBtnOnClickListener {
                    // resultArray must be non-null, and its first element is the chosen name.
                    val selected = iconPicker.resultArray!![0]
                    if (selected == valueView.text) {
                        return@setRightTopBtnOnClickListener
                    }
                    valueView.text = selected
                    dialog.dissmissDialog(true)
                    listener.notifySelectionChanged()
                }
            }
        }
    }

    /**
     * The current modes live in the shared recoInfo.modePrefers, which this row mutates, while
     * selectedModes keeps the baseline used for dirty checks and restores.
     */
    private class ModeSelectViewHolder(
        context: Context,
        itemView: View,
        config: PartnerData.UpdateMatchUserConfigCard,
        listener: BaseCardListener,
        private val recoInfo: PartnerData.GetUpdateMatchUserCardConfigRsp,
        private val onConfirm: (List<Int>) -> Unit
    ) :
        ConfigItemHolder(context, itemView, config, listener) {
        private var selectedModes: ArrayList<Int>

        /**
         * Overrides the row text and baseline with the server's display string, or with a label
         * built from the modes when that string is empty.
         */
        init {
            selectedModes = ArrayList(recoInfo.modePrefers)
            var display = recoInfo.modePreferDisplay
            if (display.isEmpty()) {
                display = PartnerData.PRI_SHOW_DIV_TYPE.modeLabel(recoInfo.modePrefers)
            }
            valueView.text = display
            config.local_select_name = display
        }

        /**
         * Sends the shared mode list instead of the label text.
         */
        override fun collectValues(): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            map["modePrefers"] = recoInfo.modePrefers
            return map
        }

        /**
         * Restores the modes from the snapshot. The label is the saved baseline when it is
         * non-empty, and is otherwise rebuilt from the snapshot modes.
         */
        override fun resetValue() {
            recoInfo.modePrefers = ArrayList(selectedModes)
            val display = config.local_select_name?.takeIf { it.isNotEmpty() }
                ?: PartnerData.PRI_SHOW_DIV_TYPE.modeLabel(selectedModes)
            recoInfo.modePreferDisplay = display
            valueView.text = display
        }

        override fun bindClick() {
            container.setOnClickListener {
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }
                showModeSelectDialog()
            }
        }

        /**
         * Order is ignored: [3,1] against [1,3] counts as unchanged, while [1] against [1,2] is
         * caught by the size check first.
         */
        fun hasChangedSelection(): Boolean {
            val current = recoInfo.modePrefers
            if (current.size != selectedModes.size) {
                return true
            }
            // 不考虑顺序，比较排序后的模式
            val sortedCurrent = current.sorted()
            val sortedSelected = selectedModes.sorted()
            for (i in sortedCurrent.indices) {
                if (sortedCurrent[i] != sortedSelected[i]) {
                    return true
                }
            }
            return false
        }

        /**
         * Called after a commit so the committed modes become the new baseline.
         */
        fun resetSelection() {
            selectedModes = ArrayList(recoInfo.modePrefers)
        }

        fun showModeSelectDialog() {
            // The dialog starts from the current modes; on confirm the label and display string
            // are updated before onConfirm syncs the rest of the screen.
            PartnerModeSelectDialog(context).showDialog(config, recoInfo.modePrefers) {
                val display = PartnerData.PRI_SHOW_DIV_TYPE.modeLabel(it)
                valueView.text = display
                recoInfo.modePreferDisplay = display
                onConfirm.invoke(it)
            }
        }
    }

    /**
     * onNext does nothing on this screen, and each subclass must supply the dirty check in
     * notifySelectionChanged.
     */
    abstract class BaseCardListener : CreatePartnerCardActivity.PartnerCardListener {
        override fun onNext() {}
        abstract fun notifySelectionChanged()
    }

    companion object {
        fun launch(context: Context?) {
            // A null context is ignored and nothing is started.
            if (context != null) {
                val intent = Intent(context, EditPartnerCardActivity::class.java)
                context.startActivity(intent)
            }
        }
    }
}
