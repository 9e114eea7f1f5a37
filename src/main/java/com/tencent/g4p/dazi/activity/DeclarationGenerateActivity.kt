/*
 * Lets the user build a partner-card declaration in two ways: by picking tags and asking the
 * server to generate text, or by typing text that the server checks before it is shown. On create,
 * the activity reads the current declaration and the user card info from the intent, wires up the
 * title bar, text area and generate button, and loads the tag configuration into a four-column
 * grid where each group title sits above its tags. The adapter keeps the selected tag texts, and
 * these are sent with the card info when text is generated. The save button is enabled only while
 * the shown text differs from the text passed in, and saving returns that text and the last
 * generated id through setResult.
 */
package com.tencent.g4p.dazi.activity

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.component.InputDialog
import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.g4p.dazi.match.CheckMatchUserCardDesc
import com.tencent.g4p.dazi.match.GetMatchDeclarationConfig
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.model.PartnerData.GenerateMatchDeclarationReq
import com.tencent.gamehelper.model.PartnerData.GenerateMatchDeclarationRsp
import com.tencent.gamehelper.model.PartnerData.GetMatchDeclarationConfigRsp
import com.tencent.gamehelper.model.PartnerData.MatchDeclarationTag
import com.tencent.gamehelper.model.PartnerData.MatchDeclarationTagGroup
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import org.json.JSONException
import org.json.JSONObject

/**
 * 生成宣言页面
 */
class DeclarationGenerateActivity : BaseActivity(){

    /**
     * The title bar's function view, reused as the save button. Its clickable flag also serves as
     * the enabled state, which generateDeclaration reads.
     */
    private var saveButton: TextView? = null
    private var declareContainer: FrameLayout? = null
    private var declareText: TextView? = null
    private var generateButtonContainer: LinearLayout? = null
    private var refreshButton: ImageView? = null
    private var generateButtonContent: TextView? = null
    private var maxSelectTagsText: TextView? = null
    private var labelList: RecyclerView? = null
    private var tagAdapter: TagAdapter2? = null
    /**
     * Time the last generate request started. It keeps the generate button disabled for at least
     * 1000 ms.
     */
    private var startTime = 0L
    /**
     * Set to true when a typed declaration is sent for its server check, and back to false when
     * the check ends.
     */
    private var requesting = false
    private var exceptionLayout: ExceptionLayout<FrameLayout>? = null
    /**
     * Text passed in through the intent. isDeclarationChanged compares the shown text against it.
     */
    private var originalDeclaration = ""
    /**
     * Copy of the card info from the intent, sent with every generate request.
     */
    private val userCardInfo = hashMapOf<String, Any?>()
    /**
     * Id from the last successful generate, empty until then. Typing text in the editor does not
     * reset it, and returnResult returns it.
     */
    private var declarationId = ""

    companion object {
        private val EXTRA_DECLARATION = "DECLARATION_CONTENT"
        private val EXTRA_USER_CARD = "USER_CARD_INFO"

        /**
         * 启动生成宣言界面
         * @param context 上下文
         * @param declaration 当前宣言内容
         * @param userCardInfo 用户卡片信息
         */
        fun start(
            context: BaseActivity, declaration: String,
            userCardInfo: HashMap<String, Any>
        ) {
            val intent = Intent(context, DeclarationGenerateActivity::class.java)
            intent.putExtra(EXTRA_DECLARATION, declaration)
            intent.putExtra(EXTRA_USER_CARD, userCardInfo)
            // The request code comes from PartnerCardHelper.getVisibleCardCount(), so the caller
            // gets this screen's result under that code.
            context.startActivityForResult(intent, PartnerCardHelper.getVisibleCardCount())
        }
    }

    /**
     * 设置生成宣言按钮的启用状态
     */
    private fun setGenerateButtonEnabled(enabled: Boolean){
        // The clickable flag is what stops clicks from reaching generateDeclaration. The refresh
        // icon is swapped to match the button's state.
        if(enabled){
            generateButtonContainer?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            generateButtonContainer?.setClickable(true)
            generateButtonContent?.setTextColor(resources.getColor(R.color.Black_A85))
            refreshButton?.setBackgroundResource(R.drawable.cg_icon_refresh_nor_light)
        }else{
            generateButtonContainer?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            generateButtonContainer?.setClickable(false)
            generateButtonContent?.setTextColor(resources.getColor(R.color.Black_A25))
            refreshButton?.setBackgroundResource(R.drawable.cg_icon_refresh_dis)
        }
    }

    /**
     * 设置保存按钮的启用状态
     */
    private fun setSaveButtonEnabled(enabled: Boolean){
        // Because the clickable flag doubles as the enabled state, disabling here also stops
        // returnResult from being reached.
        if(enabled){
            saveButton?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            saveButton?.setTextColor(resources.getColor(R.color.Black_A85))
            saveButton?.setClickable(true)
        }else{
            saveButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            saveButton?.setTextColor(resources.getColor(R.color.Black_A25))
            saveButton?.setClickable(false)
        }
    }

    /**
     * 生成宣言
     */
    private fun generateDeclaration(){
        // Without an adapter there are no tags to send.
        if(tagAdapter == null){
            return
        }
        showProgress("宣言生成中，请稍等~")
        setGenerateButtonEnabled(false)
        // Start time for the rule that keeps the generate button disabled for at least one second.
        startTime = System.currentTimeMillis()
        // Re-enables the generate button no sooner than 1000 ms after the request starts. For
        // example, a reply after 300 ms posts the re-enable with a 700 ms delay, and a reply after
        // 1500 ms re-enables it at once.
        fun checkUpdateGenerateButton(){
            val cost = System.currentTimeMillis() - startTime
            if(cost >= 1000){
                setGenerateButtonEnabled(true)
            }else{
                MainLooper.getInstance().postDelayed({
                    setGenerateButtonEnabled(true)
                }, 1000 - cost)
            }
        }
        // Remembers whether save was available so a failed request can restore it. A successful
        // reply instead recomputes the state from the new text.
        val isSaveButtonEnable = saveButton?.isClickable ?: false
        if(isSaveButtonEnable){
            setSaveButtonEnabled(false)
        }

        DataReportManager.reportModuleLogData(106066, 200624, 2, 6, 33, null)
        // Stores the selection so that the next setData call preselects the same tag texts.
        PartnerCardHelper.saveDeclareSelectTags(tagAdapter!!.getSelectedTags())
        val req = GenerateMatchDeclarationReq(userCardInfo, tagAdapter!!.buildSelectedGroups())
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi)
            .generateMatchDeclaration(req)
            .enqueue(object: NetCallback<GenerateMatchDeclarationRsp>(){
                override fun onSuccessful(response: Result<GenerateMatchDeclarationRsp>) {
                    hideProgress()
                    // All three checks must pass before the text is replaced. Otherwise the server
                    // message is shown and the declaration and its id stay as they were.
                    if(response.returnCode == 0 && response.result == 0 && response.data != null){
                        DataReportManager.reportModuleLogData(106066, 400114, 4, 6, 38, null)
                        declareText?.setText(response.data!!.declaration)
                        declarationId = response.data!!.declarationId
                        // The new text is compared with the original, so if the server returns the
                        // original text, save stays disabled.
                        setSaveButtonEnabled(isDeclarationChanged())
                    }else {
                        TGTToast.showToast(response.returnMsg)
                    }
                    checkUpdateGenerateButton()
                }

                override fun onFail(errorCode: Int, errorMsg: String?) {
                    // Restores the save state captured before the request, because the text did
                    // not change.
                    if(isSaveButtonEnable){
                        setSaveButtonEnabled(true)
                    }
                    hideProgress()
                    if(TextUtils.isEmpty(errorMsg)){
                        TGTToast.showToast("网络异常")
                    }else{
                        TGTToast.showToast(errorMsg)
                    }
                    checkUpdateGenerateButton()
                }

                override fun onFail(errorCode: Int) {}

            })
    }

    /**
     * 判断宣言是否有变化
     */
    private fun isDeclarationChanged(): Boolean{
        // A missing view or text counts as empty, so an empty original then counts as unchanged.
        val curText = declareText?.text?.toString() ?: ""
        return !TextUtils.equals(originalDeclaration, curText)
    }

    /**
     * 设置recyclerview
     */
    private fun setupRecyclerView() {
        if(labelList != null){
            labelList?.setAdapter(tagAdapter)
        }
        if (labelList != null) {
            // Four spans per row. The lookup below gives a group title all four spans, so it fills
            // a row by itself and the tags after it start again at column 0.
            val layoutManager = GridLayoutManager(this, 4)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (tagAdapter?.isGroupPosition(position) == true) {
                        4 // 群组标题占满四列
                    } else {
                        1 // 普通标签占一列
                    }
                }
            }
            labelList?.setLayoutManager(layoutManager)
        }
        labelList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Offsets depend on the adapter's item type at this position and, for tags, on the
                // column.
                val position = parent.getChildLayoutPosition(view)

                if (tagAdapter?.isGroupPosition(position) == true) {
                    // 为群组标题添加边距
                    outRect.right = 0
                    outRect.left = DeviceUtils.dp2px(this@DeclarationGenerateActivity, 7f)
                    // The first title gets no top gap, so the list starts flush.
                    if (position != 0) {
                        outRect.top = DeviceUtils.dp2px(this@DeclarationGenerateActivity, 8f) // 标题上方留出空间
                    }
                } else {
                    // 普通标签
                    val layoutManager = parent.getLayoutManager() as GridLayoutManager
                    // Column index computed with the same lookup and four spans. For example, with
                    // a title at 0 and tags at 1 to 5, tags 1 to 4 get columns 0 to 3 and tag 5
                    // wraps to column 0.
                    val spanIndex = layoutManager.spanSizeLookup.getSpanIndex(position, 4)
                    outRect.right = 0
                    outRect.top = DeviceUtils.dp2px(this@DeclarationGenerateActivity, 8f) // 标签上方留出空间
                    // 按所在列设置左边距
                    if(spanIndex % 4 == 0){
                        outRect.left = DeviceUtils.dp2px(this@DeclarationGenerateActivity, 7f)
                    }else if(spanIndex % 4 == 1){
                        outRect.left = DeviceUtils.dp2px(this@DeclarationGenerateActivity, 8f)
                    }else if(spanIndex % 4 == 2){
                        outRect.left = DeviceUtils.dp2px(this@DeclarationGenerateActivity, 8f)
                    }else if(spanIndex % 4 == 3){
                        outRect.left = DeviceUtils.dp2px(this@DeclarationGenerateActivity, 8f)
                    }
                }
            }
        })
    }

    private fun initTitle() {
        findViewById<View>(R.id.back)!!.setOnClickListener {
            handleBackPress()
        }
        findViewById<TextView>(R.id.title)!!.text = "生成宣言"
        val padding = DeviceUtils.dp2px(this, 18f)
        // Reuses the shared title bar's function view as a visible "save" button with wider
        // horizontal padding.
        saveButton = findViewById<TextView>(R.id.funcation)?.also {
            it.visibility = View.VISIBLE
            it.setTextAppearance(this, R.style.T14M)
            it.setText("保存")
            it.setPadding(padding, 0, padding, 0)
        }
        // Saving returns the shown text and id and reports click type 1.
        saveButton?.setOnClickListener {
            returnResult()
            reportClickEvent(1)
        }
    }

    /**
     * System back goes through the same unsaved-change prompt as the title bar's back button.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_declare_generate)
        // A missing extra gives an empty original, so any non-empty text counts as a change.
        originalDeclaration = intent.getStringExtra(EXTRA_DECLARATION) ?: ""
        val userCardInfo = intent.getSerializableExtra(EXTRA_USER_CARD) as HashMap<String, Any>
        // Copied into the field so the same info goes with every generate request.
        this.userCardInfo.putAll(userCardInfo)
        initTitle()
        exceptionLayout = findViewById(R.id.exception_layout)
        // The retry action in the error view loads the tag configuration again.
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation{
            override fun refresh() {
                loadConfig()
            }
        })
        declareContainer = findViewById<FrameLayout>(R.id.declare_container)
        declareContainer?.setOnClickListener {
            openDeclareEditor()
        }
        declareText = findViewById<TextView>(R.id.tv_declare)
        declareText?.text = originalDeclaration
        declareText?.setOnClickListener {
            openDeclareEditor()
        }
        generateButtonContainer = findViewById<LinearLayout>(R.id.generate_btn_container)
        generateButtonContainer?.setOnClickListener {
            generateDeclaration()
        }
        refreshButton = findViewById<ImageView>(R.id.refresh_btn)
        generateButtonContent = findViewById<TextView>(R.id.generate_btn_content)
        maxSelectTagsText = findViewById<TextView>(R.id.max_select_tags)
        labelList = findViewById<RecyclerView>(R.id.label_list)
        // The adapter must exist before setupRecyclerView attaches it and its lookups query it.
        tagAdapter = TagAdapter2(this)
        setupRecyclerView()
        setGenerateButtonEnabled(true)
        // The shown text starts equal to the original, so save starts disabled.
        setSaveButtonEnabled(isDeclarationChanged())
        loadConfig()
        DataReportManager.reportModuleLogData(106066, 500001, 5, 6, 27, null)
    }

    /**
     * 加载配置
     */
    private fun loadConfig() {
        // The loading view stays until the callback switches to the result or error view.
        exceptionLayout?.showLoading()
        val netScene = GetMatchDeclarationConfig()
        netScene.send(object : INetSceneCallback{
            override fun onNetEnd(
                retCode: Int,
                subCode: Int,
                s: String?,
                jsonObject: JSONObject?,
                extra: Any?
            ) {
                if(subCode == 0 && retCode == 0){
                    exceptionLayout?.showResult()
                    // The "data" field holds a JSON string, which is parsed into the config
                    // response.
                    val dataString = jsonObject?.getString("data") ?: ""
                    val rsp = JsonUtils.fromJson(dataString, GetMatchDeclarationConfigRsp::class.java)
                    maxSelectTagsText?.text = "（至多可勾选${rsp.maxSelectableTags}个）"
                    // Replaces the tags and limit, discards the current selection and re-applies
                    // the stored tags.
                    tagAdapter?.setData(rsp.tagGroups, rsp.maxSelectableTags)
                }else{
                    // The error view offers a retry that calls this method again.
                    exceptionLayout?.showNetError()
                    TGTToast.showToast(s)
                }
            }

        })
    }

    /**
     * 打开宣言输入框
     */
    private fun openDeclareEditor() {
        if (declareText == null) {
            return
        }
        DataReportManager.reportModuleLogData(106066, 200333, 2, 6, 33, null)
        val inputDialog = InputDialog(this)
        inputDialog.setNeedShowMaxNumWhenStart(true)
        // The dialog is prefilled with the text currently shown, which may already differ from the
        // original.
        val config = PartnerCardHelper.createDeclarationInputConfig(declareText!!.text.toString())
        val inputListener = DeclareInputListener(inputDialog)
        inputDialog.showInputDialog(config, inputListener)
    }

    private inner class DeclareInputListener(private val inputDialog: InputDialog) :
        InputDialog.InputResultListener {
        /**
         * Empty text is applied at once and clears the declaration. Non-empty text needs the
         * server check, and the dialog stays open until the check passes.
         */
        override fun onInputResult(text: String) {
            // 为空时，直接应用结果。否则需要请求接口校验宣言合规性
            if (TextUtils.isEmpty(text)) {
                applyInputResult(inputDialog, text)
                return
            }
            requesting = true
            val checkMatchUserCardDesc = CheckMatchUserCardDesc(text)
            checkMatchUserCardDesc.send(DeclareCheckCallback(text))
        }

        private inner class DeclareCheckCallback(private val text: String) : INetSceneCallback {
            override fun onNetEnd(
                retCode: Int,
                subCode: Int,
                errMsg: String?,
                jsonObject: JSONObject?,
                arg: Any?
            ) {
                requesting = false
                // A missing data object or flag counts as invalid, so the text is not applied.
                val isValid = jsonObject?.optJSONObject("data")?.optBoolean("isValid") == true
                val message = jsonObject?.optJSONObject("data")?.optString("message")
                if (subCode == 0 && retCode == 0) {
                    if (!isValid) {
                        // Invalid text leaves the dialog open and the shown text unchanged. The
                        // server's message is shown only when data has a message.
                        message?.let { TGTToast.showToast(it) }
                    } else {
                        applyInputResult(inputDialog, text)
                    }
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        }
    }

    /**
     * 将输入框内容显示在文本控件上
     * @param inputDialog 输入弹窗
     * @param content 输入的文本内容
     */
    private fun applyInputResult(inputDialog: InputDialog, content: String) {
        // Closes the dialog first, then shows the text, recomputes the save state and reports
        // click type 3.
        inputDialog.dimissInputDialog(false)
        declareText?.text = content
        setSaveButtonEnabled(isDeclarationChanged())
        reportClickEvent(3)
    }

    /**
     * Click types used here: 1 for the save button, 2 for saving from the back dialog, 3 for text
     * applied from the editor.
     */
    private fun reportClickEvent(clickId: Int) {
        val map: HashMap<String, String> = HashMap()
        map["type"] = clickId.toString()
        DataReportManager.reportModuleLogData(106066, 200479, 2, 6, 33, map)
    }

    /**
     * 返回保存数据
     */
    private fun returnResult(){
        val intent: Intent = Intent()
        // The extra keys come from PartnerCardHelper, so the caller reads the result with the same
        // names.
        intent.putExtra(PartnerCardHelper.getTransferDeclarationName(), declareText?.text?.toString() ?: "")
        intent.putExtra(PartnerCardHelper.getTransferDeclarationIdName(), declarationId)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * 返回按钮处理
     */
    private fun handleBackPress(){
        // Unchanged text closes with no result. Changed text asks first: discarding closes with no
        // result, and saving returns the result and reports click type 2.
        if(!isDeclarationChanged()){
            finish()
        }
        else{
            PartnerCardHelper.showSaveDeclarationDialog(
                this,
                { finish() },
                {
                    returnResult()
                    reportClickEvent(2)
                }
            )
        }
    }

    /**
     * Shows a flat list in which each group object is followed by its tags. The view type comes
     * from each item's class, and the selection is kept as a list of tag texts.
     */
    private class TagAdapter2(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * View type 0 is a group title and 1 is a tag. getItemViewType and onCreateViewHolder both
         * rely on these values.
         */
        private var titleViewType = 0
        private val labelViewType = 1
        /**
         * Tag width in pixels: the screen width minus 16 dp on each side and three 8 dp gaps,
         * divided by four. For example, a 1080 px screen at density 3 gives (1080 - 96 - 72) / 4 =
         * 228 px.
         */
        private val itemWidth: Float
        /**
         * Limit used until setData replaces it with the configured value.
         */
        private var maxSelectable = 9
        private var tagGroups = ArrayList<MatchDeclarationTagGroup>()
        /**
         * Holds tag texts, not tag objects, so tags with the same text in different groups are
         * selected and cleared together.
         */
        private val selectedTags = ArrayList<String>()
        /**
         * The flat list that backs positions, in the order group, its tags, next group, and so on.
         */
        private val items = ArrayList<Any>()

        init {
            val screenWidth = context.resources.displayMetrics.widthPixels.toFloat()
            val totalPadding = DeviceUtils.dp2px(context, 16f) * 2 + DeviceUtils.dp2px(context, 8f) * 3
            itemWidth = (screenWidth - totalPadding) / 4
        }

        // 计算item类型：0是标题，1是标签
        override fun getItemViewType(position: Int): Int {
            return when {
                isGroupPosition(position) ->titleViewType
                else -> labelViewType
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // 根据类型创建ViewHolder
            return when (viewType) {
                titleViewType -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.view_partner_declare_title, parent, false)
                    TitleViewHolder(view)
                }

                else -> {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.view_partner_declare_label, parent, false)
                    LabelViewHolder(view, itemWidth)
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is TitleViewHolder -> {
                    bindTitle(holder, items[position] as MatchDeclarationTagGroup)
                }

                is LabelViewHolder -> {
                    bindLabel(holder, items[position] as MatchDeclarationTag)
                }
            }
        }

        // 总个数都是群组个数+标签个数，用来返回给RecyclerView列表的长度
        override fun getItemCount(): Int {
            return items.size
        }

        private fun bindTitle(holder: TitleViewHolder, group: MatchDeclarationTagGroup) {
            holder.groupTitle.text = group.groupName
        }

        private fun bindLabel(holder: LabelViewHolder, tag: MatchDeclarationTag) {
            holder.labelContent.text = tag.text
            // Holders are recycled, so the style is reset from selectedTags on every bind.
            updateLabelStyle(holder as LabelViewHolder, selectedTags.contains(tag.text))

            // Toggles the tag. Removing always works, while adding is refused with a message once
            // the limit is reached.
            holder.labelContainer.setOnClickListener {
                if (selectedTags.contains(tag.text)) {
                    // 点击去除，可以直接去除
                    selectedTags.remove(tag.text)
                    updateLabelStyle(holder as LabelViewHolder, false)
                } else {
                    // 点击选中标签，首先检查是否超过最大个数，超过就不可以添加标签
                    if (selectedTags.size >= maxSelectable) {
                        TGTToast.showToast("至多可选择${maxSelectable}个标签哦")
                        return@setOnClickListener
                    } else {
                        selectedTags.add(tag.text)
                        updateLabelStyle(holder as LabelViewHolder, true)
                    }
                }
            }
        }

        private fun updateLabelStyle(holder: LabelViewHolder, selected: Boolean) {
            if (selected) {
                holder.labelContainer.setBackgroundResource(R.drawable.cg_option_selector_on_2)
                holder.labelContent.setTextColor(context.resources.getColor(R.color.Black_A85))
            } else {
                holder.labelContainer.setBackgroundResource(R.drawable.cg_option_selector_off_2)
                holder.labelContent.setTextColor(context.resources.getColor(R.color.Black_A65))
            }
        }

        /**
         * 根据item的内容构建选中的数据
         */
        fun buildSelectedGroups(): ArrayList<MatchDeclarationTagGroup> {
            // Rebuilds groups in config order, holding only the selected tags in their original
            // order. Groups with no selected tag are left out, and each copy carries only the
            // group name and its matched tags.
            val group = ArrayList<MatchDeclarationTagGroup>()
            tagGroups.forEach{
                val selectedGroup = MatchDeclarationTagGroup()
                selectedGroup.groupName = it.groupName
                it.tags.forEach { tag ->
                    if(selectedTags.contains(tag.text)){
                        selectedGroup.tags.add(tag)
                    }
                }
                if(selectedGroup.tags.isNotEmpty()){
                    group.add(selectedGroup)
                }
            }
            return group
        }

        /**
         * Returns the adapter's own list, not a copy.
         */
        fun getSelectedTags(): ArrayList<String> {
            return selectedTags
        }

        @Throws(JSONException::class)
        fun setData(
            tagGroups: ArrayList<MatchDeclarationTagGroup>,
            maxSelectableTags: Int
        ) {
            // The previous selection is discarded. Stored tags are selected again only if their
            // text appears in the new config, and groups with no tags add no title.
            maxSelectable = maxSelectableTags
            selectedTags.clear()
            this.tagGroups.clear()
            this.tagGroups.addAll(tagGroups)
            val declareSelectTags = PartnerCardHelper.getDeclareSelectTags()
            items.clear()
            tagGroups.forEach{group ->
                if(group.tags.isNotEmpty()){
                    items.add(group)
                    group.tags.forEach{tag ->
                        items.add(tag)
                        if(declareSelectTags.contains(tag.text)){
                            selectedTags.add(tag.text)
                        }
                    }
                }
            }
            // A full refresh, because both the item count and the item types can change.
            notifyDataSetChanged()
        }

        /**
         * Assumes the position is within items. The span lookup, the decoration and
         * getItemViewType all call this.
         */
        fun isGroupPosition(position: Int): Boolean {
            return items[position] is MatchDeclarationTagGroup
        }
    }

    private class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val groupTitle: TextView = itemView.findViewById(R.id.tv_type_title)!!
    }

    /**
     * Fixes each tag's width to the computed itemWidth, truncated to whole pixels. The cast below
     * assumes label_container sits inside a FrameLayout.
     */
    private class LabelViewHolder(view: View, private val itemWidth: Float) : RecyclerView.ViewHolder(view) {
        val labelContainer: FrameLayout = itemView.findViewById(R.id.label_container)!!
        val labelContent: TextView = itemView.findViewById(R.id.label_content)!!

        init {
            // 设置容器的宽度
            val layoutParams = labelContainer.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = itemWidth.toInt()
        }
    }
}
