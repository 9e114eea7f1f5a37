/*
 * Builds and drives one partner-match card: a photo carousel, reason tags, profile fields, an
 * online badge and a battle-record area that can switch between game modes. The init block finds
 * and wires every child view, scales the profile, tag and report-icon views against a 360dp
 * baseline, and registers a one-shot layout listener that later passes the measured card height to
 * the record pager. bindInfo is the main entry point: it stores the data, fills each section,
 * merges the mode order and points both the priority toggle and the record pager at the same mode.
 * The toggle click and SwitchRecordListener share currentModeIndex and mergedModePrefers to keep
 * the two in step. The no-open-match mask, auto-scroll and report helpers all act on the stored
 * info.
 */
package com.tencent.g4p.dazi.view.card

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.view.PartnerLineIndicator
import com.tencent.g4p.dazi.view.PartnerOverlayView
import com.tencent.g4p.dazi.view.record.PartnerEscapeRecordView
import com.tencent.g4p.dazi.view.record.PartnerLostTombRecordView
import com.tencent.g4p.dazi.view.record.PartnerRankRecordView
import com.tencent.g4p.dazi.view.record.PartnerRecordPageView
import com.tencent.g4p.dazi.view.record.PartnerUnknownModeView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.entity.CommonHeaderItem
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.MU_ACTIVE_STATUS
import com.tencent.gamehelper.model.PartnerData.PRI_SHOW_DIV_TYPE
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserInfo
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.statistics.util.ReportUtil
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup

/**
 * 搭子大赛主卡片View
 */
class PartnerMatchCardView : CardView {
    /* 用户照片序列 */
    private val userPhotoPager: AutoScrollViewPager
    /**
     * realCount on this adapter decides whether the pager is repositioned or auto-scrolled, and
     * getIndicatorPosition maps a pager position to an indicator slot.
     */
    private val photoAdapter: PartnerPhotoPagerAdapter
    private val photoIndicator: PartnerLineIndicator

    //个性标签
    private val partnerTagContainer: RecyclerView

    //个性标签Adapter
    private val reasonAdapter: RecoReasonAdapter
    private val iconReport: ImageView

    private val noOpenMatchSign: ImageView
    private val noOpenMatchContent: TextView
    private val partnerMsgContainer: ConstraintLayout
    private val battleRecord: PartnerRankRecordView
    private val escapeRecord: PartnerEscapeRecordView
    private val tombRecord: PartnerLostTombRecordView
    private val unknownModeContainer: View

    //上头宣言，签名
    private val makeFriendDeclaration: TextView

    //用户标签
    private val userMarkContainer: RecyclerView
    private val purposeAdapter: PurposeAdapter
    /**
     * Captured in init before any bind changes it, so bindInfo can restore the inflated anchor
     * after moving the list onto the common record container.
     */
    private val userMarkBottomToTop: Int

    /* 用户头像  */
    private val avatarView: ComAvatarViewGroup

    // 大区
    private val userArea: TextView

    //用户在线状态
    private val onlineContent: LinearLayout
    private val onlineState: View
    private val onlineText: TextView

    // 首卡消息前置透明层
    private val msgLeadOverlay: PartnerOverlayView

    // 战绩区域事件拦截透明层
    private val battleClickOverlay: PartnerOverlayView
    private val priorityContainer: LinearLayout
    private val priorityContent: TextView

    // 往上暗示
    private val goUpSign: LinearLayout

    // 战绩记录翻页view
    private val recordPageView: PartnerRecordPageView

    // 当前模式索引及合并后的模式顺序
    private var currentModeIndex: Int = 0
    /**
     * Filled by mergeModePrefers and left empty when the data has no prefers; currentModeIndex
     * always indexes into it, and the priority toggle and SwitchRecordListener are the only code
     * that moves that index after a bind.
     */
    private var mergedModePrefers = ArrayList<Int>()
    /**
     * Set once, from the first non-zero height seen by GlobalLayoutListener.
     */
    private var cardHeight: Int = 0
    // 头像标签列表
    private val avatarLabelList: RecyclerView
    private val labelAdapter: PartnerLabelAdapter

    // 页面ID
    private var pageId: Int = 106042 // 默认为106042

    // 页面宽度
    val widgetWidth: Int =
        context.resources.displayMetrics.widthPixels - DeviceUtils.dp2px(context, 16f) * 2

    /**
     * Yields an empty string until bindInfo has stored an info.
     */
    val matchCardId: String
        get() = info?.matchCardId ?: ""

    /**
     * Only bindInfo assigns it; while it is null the report helpers, refreshStatus,
     * showAttentionLabel and setMatchStatus do nothing or return an empty map.
     */
    var info: RecoMatchUserInfo? = null
        private set

    /**
     * Runs after the CardView superclass constructor for either secondary constructor, so context
     * is usable, and widgetWidth, declared above, is already set when the adapter and the scaling
     * code read it.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_partner_match, this, true)
        radius = DeviceUtils.dp2px(context, 8f).toFloat()
        cardElevation = 0f

        // 照片轮播
        userPhotoPager = findViewById(R.id.user_photo_pager)
        photoAdapter = PartnerPhotoPagerAdapter(context, widgetWidth)
        photoIndicator = findViewById(R.id.user_photo_indicator)!!
        userPhotoPager.addOnPageChangeListener(PageChangeListener())
        // A touch that scrolls the photos stops the auto-scroll timer; it stays stopped until
        // startPhotoAutoScroll is called again.
        userPhotoPager.setOnTouchToScrollListener(TouchToScrollListener())
        userPhotoPager.adapter = photoAdapter

        // 个性标签
        partnerTagContainer = findViewById(R.id.partner_tag_container)!!
        reasonAdapter = RecoReasonAdapter()
        partnerTagContainer.layoutManager = LinearLayoutManager(partnerTagContainer.context)
        partnerTagContainer.adapter = reasonAdapter
        val tagSpace = DeviceUtils.dp2px(partnerTagContainer.context, 4f)
        partnerTagContainer.addItemDecoration(RecoReasonAdapter.ReasonSpacingDecoration(tagSpace))

        iconReport = findViewById(R.id.icon_report)!!
        iconReport.setOnClickListener(ReportClickListener())
        noOpenMatchSign = findViewById(R.id.no_open_match_sign)!!
        noOpenMatchContent = findViewById(R.id.no_open_match_content)!!
        partnerMsgContainer = findViewById(R.id.partner_msg_container)!!
        battleRecord = findViewById(R.id.partner_battle_record)!!
        escapeRecord = findViewById(R.id.partner_escape_record)!!
        tombRecord = findViewById(R.id.partner_tomb_record)!!
        unknownModeContainer = findViewById(R.id.partner_unknown_mode_container)!!
        makeFriendDeclaration = findViewById(R.id.make_friend_declaration)!!

        // 用户标签
        userMarkContainer = findViewById(R.id.user_mark_container)!!
        userMarkBottomToTop = (userMarkContainer.layoutParams as ConstraintLayout.LayoutParams).bottomToTop
        purposeAdapter = PurposeAdapter()
        userMarkContainer.layoutManager =
            LinearLayoutManager(userMarkContainer.context, LinearLayoutManager.HORIZONTAL, false)
        userMarkContainer.adapter = purposeAdapter
        val markSpace = DeviceUtils.dp2px(userMarkContainer.context, 8f)
        userMarkContainer.addItemDecoration(PurposeAdapter.PurposeSpacingDecoration(markSpace))

        avatarView = findViewById(R.id.partner_card_avatar)!!
        userArea = findViewById(R.id.user_area)!!
        onlineContent = findViewById(R.id.online_content)!!
        onlineState = findViewById(R.id.online_state)!!
        onlineText = findViewById(R.id.online_text)!!
        msgLeadOverlay = findViewById(R.id.msg_lead_container)!!
        battleClickOverlay = findViewById(R.id.battle_click_container)!!
        priorityContainer = findViewById(R.id.priority_container)!!
        // Raises the mode toggle to the top of its parent's drawing order so it is drawn above,
        // and touched before, the views it overlaps.
        priorityContainer.bringToFront()
        priorityContent = findViewById(R.id.priority_content)!!
        goUpSign = findViewById(R.id.ll_go_up_sign)!!

        // 战绩记录翻页view
        recordPageView = findViewById(R.id.record_page_view)!!
        recordPageView.addSegmentControl(widgetWidth)
        recordPageView.setSwitchRecordListener(SwitchRecordListener())

        // 头像标签
        avatarLabelList = findViewById(R.id.avatar_label_list)!!
        labelAdapter = PartnerLabelAdapter(context)
        avatarLabelList.layoutManager =
            LinearLayoutManager(avatarLabelList.context, LinearLayoutManager.HORIZONTAL, false)
        avatarLabelList.adapter = labelAdapter
        val labelSpace = DeviceUtils.dp2px(avatarLabelList.context, 4f)
        // The avatar label list reuses the purpose spacing decoration with a 4dp gap.
        avatarLabelList.addItemDecoration(PurposeAdapter.PurposeSpacingDecoration(labelSpace))

        // Called in init, before the first layout pass, so the margins written directly into the
        // existing layout params take effect without a requestLayout.
        adjustLayoutScale()
        // The listener removes itself once it sees a non-zero height; see GlobalLayoutListener.
        viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener())
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 根据给定的子卡类型是否合法，合并展示顺序：
     * - 如果全部合法，则直接返回（去重后）prefers。
     * - 如果存在无效值，则在末尾追加“未知模式”(-1)。
     * - 如果合并后不足 2 个元素，则直接返回（已去重）。
     * - 如果 showDivType 是合法的，且在 prefers 中，则将列表旋转，把 showDivType 放到首位，其余顺序不变。
     * - 最终结果不会包含重复项。
     */
    private fun mergeModePrefers(prefers: ArrayList<Int>, showDivType: Int): ArrayList<Int> {
        // 1. 合并去重并处理无效值
        val merged = mutableListOf<Int>()
        // Tracks ids already kept, so a repeated valid id keeps only its first position.
        val seen = HashSet<Int>()
        var hasInvalid = false

        prefers.forEach { id ->
            if (isValidShowDivType(id)) {
                if (seen.add(id)) merged.add(id)
            } else {
                // Invalid ids are dropped, and however many there are they add only one -1 entry
                // at the end.
                hasInvalid = true
            }
        }

        if (hasInvalid) {
            // 如果有无效值，末尾追加未知模式
            merged.add(-1)
        }

        // 2. 如果不足 2 个元素，直接返回
        if (merged.size <= 1) return ArrayList(merged)

        // 3. 如果 showDivType 合法且在列表里，则旋转列表，将其置于第一位；否则默认第一位是未知类型
        val effectiveFirst = if (isValidShowDivType(showDivType)) showDivType else -1
        // With an invalid showDivType the search targets the -1 entry, so invalid prefers lead the
        // list in that case. Example with valid ids A and B and one invalid id: prefers [A, x, B,
        // A] merge to [A, B, -1]; showDivType B gives [B, -1, A], and an invalid showDivType gives
        // [-1, A, B].
        val startIndex = merged.indexOf(effectiveFirst)
        // A valid showDivType that is missing from merged gives -1 here and leaves the order
        // unchanged.
        if (startIndex <= 0) {
            // 不在列表中，或本来就在第 0 位，直接返回
            return ArrayList(merged)
        }

        // 4. 构造新列表：从 startIndex 到末尾 + 从 0 到 startIndex-1，保持相对顺序
        val rotated = ArrayList<Int>(merged.size)
        for (i in merged.indices) {
            // Walks forward from startIndex and wraps; with size 3 and startIndex 2 the indices
            // read are 2, 0, 1.
            val idx = (startIndex + i) % merged.size
            rotated.add(merged[idx])
        }
        return rotated
    }

    /**
     * 缩放及页面布局适配
     */
    private fun adjustLayoutScale() {
        // 以屏幕宽度 360dp 为基准的缩放系数：c = 屏幕px宽度 / 360dp对应的px
        val c = resources.displayMetrics.widthPixels / (DeviceUtils.dp2px(context, 360f)).toFloat()

        // 设计内容宽度 304dp
        val designContentWidth = DeviceUtils.dp2px(context, 304f)
        // 动态水平边距 = (卡片宽度 - 缩放后的设计内容宽度) / 2
        val dynamicMargin = (widgetWidth - c * designContentWidth) / 2

        // 个人信息区域
        val itemView: View = partnerMsgContainer
        // This container keeps its default centre pivot, so it scales about its middle while the
        // left margin places its unscaled box.
        itemView.scaleX = c
        itemView.scaleY = c
        val params = itemView.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = dynamicMargin.toInt()

        // 指示器边距及宽度同步调整
        val indicatorParams = photoIndicator.layoutParams as FrameLayout.LayoutParams
        indicatorParams.leftMargin = dynamicMargin.toInt()
        indicatorParams.rightMargin = dynamicMargin.toInt()
        // Equals c times the design width, so the indicator spans exactly the scaled content width
        // (912 px in the 1080 px example).
        photoIndicator.setWidgetWidth((widgetWidth - dynamicMargin * 2).toInt())

        // 个性标签
        partnerTagContainer.pivotX = 0f
        partnerTagContainer.pivotY = 0f
        partnerTagContainer.scaleX = c
        partnerTagContainer.scaleY = c
        val partnerTagParams = partnerTagContainer.layoutParams as FrameLayout.LayoutParams
        partnerTagParams.leftMargin = dynamicMargin.toInt()

        // 举报图标
        iconReport.scaleX = c
        iconReport.scaleY = c
        val iconReportParams = iconReport.layoutParams as FrameLayout.LayoutParams
        iconReportParams.rightMargin = dynamicMargin.toInt()

        //战绩记录高度
        resources.getDimension(R.dimen.partner_battle_record_height)
        DeviceUtils.dp2px(context, 60f)

        // 战绩记录翻页view：设置缩放系数
        recordPageView.initRecordScaleRate(c)
    }

    /**
     * All three record views are bound on every bind, so switching modes later only changes
     * visibility; the tomb view always gets false as its first argument.
     */
    private fun bindRecordViews(info: RecoMatchUserInfo) {
        battleRecord.bind(info.hideKD, info.brModeBattleInfo)

        escapeRecord.bind(info.hideEscapeKD, info.esModeBattleInfo)

        tombRecord.bind(false, info.tombModeBattleInfo)
    }

    //判断showDivType是否合法
    private fun isValidShowDivType(id: Int): Boolean {
        // 必须在枚举 id 集里
        return PartnerData.PRI_SHOW_DIV_TYPE.values().any { it.id == id }
    }

    //首次布局完成后，把卡片高度传给战绩翻页view
    inner class GlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * A zero height returns without removing the listener, so it runs again on the next layout
         * pass until a real height arrives.
         */
        override fun onGlobalLayout() {
            // 确保布局已完成测量
            if (height == 0) return
            cardHeight = height
            recordPageView.adjustPagerHeight(cardHeight)
            viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Three cases: empty prefers show the rank record with no toggle and leave mergedModePrefers
     * empty, one merged mode shows only that mode, and two or more show the toggle that cycles
     * through them.
     */
    private fun setupBattleRecordUI(info: RecoMatchUserInfo) {
        val prefers = info.modePrefers
        if (prefers.isEmpty()) {
            mergedModePrefers = ArrayList()
            priorityContainer.visibility = View.GONE
            showRecordByType(PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id)
            currentModeIndex = 0
        } else {
            mergedModePrefers = mergeModePrefers(prefers, info.priShowDivType)
            val size = mergedModePrefers.size
            // prefers is not empty here, so the merge yields at least one entry, because each
            // element is either kept or turns into the trailing -1.
            if (size == 1) {
                priorityContainer.visibility = View.GONE
                showRecordByType(mergedModePrefers[0])
                currentModeIndex = 0
            } else if (size >= 2) {
                priorityContainer.visibility = View.VISIBLE
                currentModeIndex = 0
                showRecordByType(mergedModePrefers[0])
                // The listener is set only on this path; on the other paths the container is
                // hidden, so it cannot be clicked.
                priorityContainer.setOnClickListener(OnClickListener {
                    if (ThrottledClickListener.isFastClick()) {
                        return@OnClickListener
                    }
                    // Wraps to the first mode; with three modes, index 2 advances to 0.
                    currentModeIndex = (currentModeIndex + 1) % mergedModePrefers.size
                    val nextSpeId = mergedModePrefers[currentModeIndex]
                    showRecordByType(nextSpeId)
                    // 未知模式子卡曝光上报
                    reportUnknownExposure()
                    // 手动切换也告知 pager
                    recordPageView.selectPageByShowDivType(nextSpeId)
                })
            }
        }
    }

    /*
     * 重置图片位置
     */
    private fun resetPhotoPagerPosition() {
        // With one photo or none the pager is not moved; two photos jump to item 250 and three to
        // item 252 without animation, and larger counts leave the position as it is.
        if (photoAdapter.realCount <= 1) {
            return
        }
        if (photoAdapter.realCount == 2) {
            userPhotoPager.setCurrentItem(250, false)
        } else if (photoAdapter.realCount == 3) {
            userPhotoPager.setCurrentItem(252, false)
        }
    }

    /*
     * 显示在线状态
     */
    private fun showOnlineBadge(value: String, colorId: Int) {
        // Builds a fresh 5dp drawable with a 5dp corner radius in the given color and tints the
        // label text with the same color.
        onlineContent.visibility = View.VISIBLE
        val shape = GradientDrawable()
        shape.setColor(context.resources.getColor(colorId))
        val radius = DeviceUtils.dp2px(context, 5f)
        shape.cornerRadius = radius.toFloat()
        shape.setSize(radius, radius)
        onlineState.background = shape
        onlineText.text = value
        onlineText.setTextColor(context.resources.getColor(colorId))
    }

    /*
     * 根据类型显示对应的子卡列表，如果没有就显示未知模式列表
     */
    private fun showRecordByType(showDivType: Int) {
        // All four containers are hidden first, so exactly one is visible after the when, and the
        // toggle text always matches it.
        battleRecord.visibility = View.GONE
        escapeRecord.visibility = View.GONE
        tombRecord.visibility = View.GONE
        unknownModeContainer.visibility = View.GONE
        when (showDivType) {
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id -> {
                battleRecord.visibility = View.VISIBLE
                priorityContent.text = "经典排位资料"
                battleClickOverlay.setPassThroughTarget(null)
            }
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id -> {
                escapeRecord.visibility = View.VISIBLE
                priorityContent.text = "地铁逃生资料"
                battleClickOverlay.setPassThroughTarget(null)
            }
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id -> {
                tombRecord.visibility = View.VISIBLE
                priorityContent.text = "古墓迷途资料"
                battleClickOverlay.setPassThroughTarget(null)
            }
            else -> { // 未知模式
                unknownModeContainer.visibility = View.VISIBLE
                priorityContent.text = "未知模式资料"
                // 将更新按钮注册为穿透点
                battleClickOverlay.setPassThroughTarget(unknownModeContainer.findViewById(R.id.unknown_mode_update_btn))
                (unknownModeContainer as? PartnerUnknownModeView)
                    ?.bind(pageId, 1)
            }
        }
    }

    /*
     * 显示未开启匹配标记
     */
    fun showNoOpenMatchSign() {
        noOpenMatchSign.visibility = View.VISIBLE
    }

    /**
     * Does nothing with fewer than two photos; otherwise starts after a 3000 ms delay and keeps a
     * 3000 ms interval.
     */
    fun startPhotoAutoScroll() {
        if (photoAdapter.realCount > 1) {
            userPhotoPager.interval = 3000
            userPhotoPager.startAutoScroll(3000)
        }
    }

    fun updateOnlineStatus(activeStatus: Int) {
        // Any status other than online or recently active hides the whole badge.
        if (activeStatus == MU_ACTIVE_STATUS.MU_ACTIVE_STATUS_ONLINE.id) {
            // 在线
            showOnlineBadge("营地在线", R.color.CgBlue_600)
        } else if (activeStatus == MU_ACTIVE_STATUS.MU_ACTIVE_STATUS_RECENT_ACTIVE.id) {
            // 活跃
            showOnlineBadge("近期活跃", R.color.White_A65)
        } else {
            // 非在线状态
            onlineContent.visibility = View.GONE
        }
    }

    /*
     * 创建上报map
     */
    fun createReportMap(actionType: Int): HashMap<String, String> {
        // Returns a new empty map when info is null or is a lead card; otherwise it is the
        // controller's card params plus ext1, so actionType 2 adds ext1 = "2".
        var result: HashMap<String, String> = HashMap()
        if (info != null) {
            // 首卡消息不带卡片参数
            if (info!!.local_is_lead_card) {
                return result
            }
            result = FindPartnerController.buildReportParams(info!!)
            result["ext1"] = actionType.toString()
        }
        return result
    }

    fun hideIconAndTags() {
        iconReport.visibility = View.GONE
        partnerTagContainer.visibility = View.GONE
    }

    /**
     * Stops the photo timer once the card leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        userPhotoPager.stopAutoScroll()
    }

    /**
     * 绑定数据到视图
     *
     * @param info 当前要绑定的数据
     */
    fun bindInfo(info: RecoMatchUserInfo) {
        // Auto-scroll is stopped on every bind; it restarts only through startPhotoAutoScroll,
        // which refreshStatus calls.
        this.info = info
        userPhotoPager.stopAutoScroll()

        // 首卡消息处理
        if (info.local_is_lead_card) {
            msgLeadOverlay.visibility = View.VISIBLE
            iconReport.visibility = View.GONE
            partnerTagContainer.visibility = View.GONE
            // 隐藏个人信息区域
            partnerMsgContainer.visibility = View.GONE
            photoIndicator.visibility = View.GONE
            goUpSign.visibility = View.GONE

            // 设置默认照片
            photoAdapter.gender = AppContactManager.getInstance().mySelfContact.f_sex
            val list = ArrayList<String>()
            list.add("")
            photoAdapter.setPageUrls(list)

            return
        }

        msgLeadOverlay.visibility = View.GONE
        partnerMsgContainer.visibility = View.VISIBLE
        partnerTagContainer.visibility = View.VISIBLE
        // The report icon stays hidden while the no-open-match mask is showing.
        iconReport.visibility = if (noOpenMatchContent.visibility == VISIBLE) View.GONE else View.VISIBLE

        //设置个性标签
        reasonAdapter.setData(info.recoReasonV2)
        //用户签名
        makeFriendDeclaration.text = info.matchDeclaration
        //用户标签
        purposeAdapter.updateItems(info)
        // 头像标签
        labelAdapter.updateLabels(info)
        //用户标签区域上下位置适配
        if (TextUtils.isEmpty(info.matchDeclaration)) {
            val param = userMarkContainer.layoutParams as ConstraintLayout.LayoutParams
            param.bottomToTop = R.id.common_record_container
        } else {
            val param = userMarkContainer.layoutParams as ConstraintLayout.LayoutParams
            param.bottomToTop = userMarkBottomToTop
        }

        // 隐藏头像的头框并屏蔽点击事件
        val item: CommonHeaderItem = PartnerData.createItem(info)
        avatarView.updateView(context, item)
        avatarView.showFragmeVisibility(View.GONE)
        // The shared no-op listener swallows avatar taps.
        avatarView.setCustomClickListener(EmptyClickListener)

        updateOnlineStatus(info.activeStatus)

        userArea.text = info.areaName

        //战绩
        bindRecordViews(info)
        // 模式切换处理
        setupBattleRecordUI(info)

        // 个人资料照片处理
        photoAdapter.gender = info.matchGender
        // An empty "" URL keeps one placeholder page when the user has no photos.
        if (info.userPhotoUrls.isEmpty()) {
            val list = ArrayList<String>()
            list.add("")
            photoAdapter.setPageUrls(list)
        } else {
            photoAdapter.setPageUrls(info.userPhotoUrls)
        }

        // The indicator is shown only for two or more photos.
        if (info.userPhotoUrls.isEmpty() || info.userPhotoUrls.size == 1) {
            photoIndicator.visibility = GONE
        } else {
            photoIndicator.visibility = VISIBLE
            photoIndicator.setData(info.userPhotoUrls.size)
        }

        // Must follow setPageUrls, since the reset reads the adapter's new realCount.
        resetPhotoPagerPosition()

        // 战绩翻页数据
        recordPageView.setData(info)
        // 定位到当前模式
        if (mergedModePrefers.isNotEmpty()) {
            recordPageView.selectPageByShowDivType(mergedModePrefers[currentModeIndex])
        }
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
            // The adapter converts the pager position into an indicator slot.
            photoIndicator.setCurrentItem(photoAdapter.getIndicatorPosition(position))

        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

    private inner class TouchToScrollListener : AutoScrollViewPager.OnTouchToScrollListener {
        override fun onTouchToScroll() {
            userPhotoPager.stopAutoScroll()
        }
    }

    /**
     * Lead cards send one report with type = 1; other cards send two, one started and one sent
     * immediately; both paths then try the unknown-mode exposure.
     */
    fun reportCardClick(actionType: Int) {
        if (info == null) {
            return
        }
        // 点击上报
        val cardReportMap = createReportMap(actionType)
        if (info!!.local_is_lead_card) {
            cardReportMap["type"] = "1"
            DataReportManager.reportModuleLogData(
                106042,
                300065,
                3,
                6,
                37,
                cardReportMap
            )
        } else {
            DataReportManager.startReportModuleLogData(
                106042,
                100001,
                1,
                6,
                27,
                cardReportMap
            )
            DataReportManager.reportModuleLogDataImmidiately(
                106042,
                300003,
                3,
                6,
                25,
                cardReportMap
            )
        }
        reportUnknownExposure()
    }

    /* 设置当前卡片是否是自己
     */
    fun setIsSelfCard(isSelf: Boolean) {
        recordPageView.setIsSelfCard(isSelf)
    }

    /**
     * 设置页面ID
     */
    fun setPageId(pageId: Int) {
        this.pageId = pageId
        recordPageView.setPageId(pageId)
    }

    /**
     * 将父级 ViewPager 注册到两个 overlay
     */
    fun setParentViewPager(parentPager: ViewPager?) {
        // Both overlays get the same parent pager, which may be null.
        battleClickOverlay.setParentViewPager(parentPager)
        msgLeadOverlay.setParentViewPager(parentPager)
    }

    /**
     * 未知模式子卡曝光上报
     */
    fun reportUnknownExposure() {
        // Exposure counts only while the unknown-mode view is the visible record;
        // reportExposureOnce is called on it each time.
        if (unknownModeContainer.visibility != View.VISIBLE) return
        (unknownModeContainer as? PartnerUnknownModeView)?.reportExposureOnce()
    }

    /**
     * Reverses showNoOpenMatchContent: it unblurs the first photo, re-enables touches and shows
     * the report icon, but does not restart auto-scroll.
     */
    fun hideNoOpenMatchContent() {
        noOpenMatchContent.visibility = GONE
        iconReport.visibility = View.VISIBLE
        photoAdapter.blurFirstPage = false
        photoAdapter.notifyDataSetChanged()
        userPhotoPager.setStopTouchEvent(false)
    }

    /*
     * 滑动复位
     */
    fun resetRecordPosition() {
        // Delegates to the record pager.
        recordPageView.resetPosition()
    }

    private inner class ReportClickListener : OnClickListener {
        override fun onClick(v: View) {
            // Does nothing until info is bound; the params get fixed page, event, action and
            // module keys before being encoded into a string for the report screen.
            val cardInfo = info
            if (cardInfo != null) {
                // 举报入口，附带卡片上报参数
                val reportParams = FindPartnerController.buildReportParams(cardInfo)
                reportParams["page"] = 106042.toString()
                reportParams["eventId"] = "200061"
                reportParams["actionType"] = "2"
                reportParams["moduleId"] = "6"
                reportParams["subModuleId"] = "33"
                FindPartnerController.openReport(
                    context,
                    cardInfo.matchCardId,
                    cardInfo.userId,
                    ReportUtil.getReportString(reportParams)
                )
            }
        }
    }

    /**
     * 玩法Tab翻页监听器
     * 滑动时同步当前模式
     */
    private inner class SwitchRecordListener : PartnerRecordPageView.RecordSwitchListener {
        override fun onRecordSwitched(showDivType: Int) {
            // With one mode or none there is nothing to sync; types that are not in the merged
            // order give -1 and are ignored.
            if (mergedModePrefers.size <= 1) return
            val idx = mergedModePrefers.indexOfFirst { it == showDivType }
            if (idx >= 0 && currentModeIndex != idx) {
                currentModeIndex = idx
                showRecordByType(showDivType)
            }
        }
    }

    /**
     * 头像的空点击监听
     */
    private object EmptyClickListener : OnClickListener {
        /**
         * A singleton shared by every card, used so avatar taps do nothing.
         */
        override fun onClick(v: View) {
            // 空实现
        }
    }

    // 停止匹配提示，为空时不显示
    private var stopMatchTip: String = ""

    /**
     * 复位卡片：照片回到起始页，战绩翻页回到首位
     */
    fun resetCard() {
        // Moves the photos back to their reset position and the record pager back to its start.
        resetPhotoPagerPosition()
        resetRecordPosition()
    }

    /**
     * 按当前数据刷新在线状态和停止匹配提示，并开始照片轮播
     */
    fun refreshStatus() {
        // Lead cards and an empty tip always clear the mask and start auto-scroll; otherwise the
        // stored tip is shown, which also stops the carousel.
        val cardInfo = info ?: return
        updateOnlineStatus(cardInfo.activeStatus)
        if (TextUtils.isEmpty(stopMatchTip) || cardInfo.local_is_lead_card) {
            hideNoOpenMatchContent()
            startPhotoAutoScroll()
        } else {
            showNoOpenMatchContent(stopMatchTip)
        }
    }

    /**
     * 在线状态推送更新
     */
    fun setMatchStatus(activeStatus: Int) {
        // Writes through to the stored info, so a later refreshStatus shows the same status.
        info?.activeStatus = activeStatus
        updateOnlineStatus(activeStatus)
    }

    /**
     * Same map as createReportMap.
     */
    fun getReport(actionType: Int): HashMap<String, String> = createReportMap(actionType)

    /**
     * 首卡提示：显示向上滑动提示，actionType 用于曝光上报
     */
    fun showAttentionLabel(actionType: Int) {
        // Lead cards never show the hint; this report uses the current pageId.
        val cardInfo = info ?: return
        if (cardInfo.local_is_lead_card) return
        goUpSign.visibility = View.VISIBLE
        DataReportManager.reportModuleLogData(pageId, 100001, 1, 6, 27, createReportMap(actionType))
    }

    /**
     * 页面停止时释放：停止照片轮播计时
     */
    fun release() {
        userPhotoPager.stopAutoScroll()
    }

    /**
     * Also stops the photo timer.
     */
    fun hideAttentionLabel() {
        goUpSign.visibility = View.GONE
        userPhotoPager.stopAutoScroll()
    }

    /**
     * 设置停止匹配提示，bindInfo 或 refreshStatus 后显示
     */
    fun setStopMatchTip(tip: String) {
        // An empty tip is only stored and does not remove an existing mask; the next refreshStatus
        // removes it.
        stopMatchTip = tip
        if (!TextUtils.isEmpty(tip)) {
            showNoOpenMatchContent(tip)
        }
    }

    /**
     * 显示未开启匹配提示并模糊首图
     */
    fun showNoOpenMatchContent(maskTips: String) {
        // Returns at once when the mask is already showing, so a second call does not replace the
        // text.
        if (noOpenMatchContent.visibility == VISIBLE) {
            return
        }
        noOpenMatchContent.visibility = VISIBLE
        noOpenMatchContent.text = maskTips
        // Blurs the first photo, blocks pager touches and stops auto-scroll until
        // hideNoOpenMatchContent reverses them.
        photoAdapter.blurFirstPage = true
        photoAdapter.notifyDataSetChanged()
        userPhotoPager.setStopTouchEvent(true)
        userPhotoPager.stopAutoScroll()
        iconReport.visibility = GONE
    }
}
