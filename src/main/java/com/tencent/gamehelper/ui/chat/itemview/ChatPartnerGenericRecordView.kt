/*
 * Renders a chat message that carries a partner-matching application card. updateViewData parses
 * the message's link payload as JSON and picks a panel by game mode: the tomb-mode stats panel, or
 * a fallback panel with an update button. Both panels open the card detail screen when tapped.
 * initView must run before updateViewData, since it binds every view field. Each bind reuses the
 * same views, so each branch sets the visibility of both containers, resets the background and
 * replaces its click listeners.
 */
package com.tencent.gamehelper.ui.chat.itemview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyMatchUserGenericApplyCard
import com.tencent.gamehelper.ui.chat.util.ChatUtil
import com.tencent.gamehelper.utils.GlideUtil

/**
 * mChatItem and mOperaListener are not declared here and come from the ChatItemView superclass;
 * getLayout and initView are overrides that supply the layout and bind its views.
 */
class ChatPartnerGenericRecordView(context: Context) : ChatItemView(context) {
    companion object {
        /** 模式类型：排位  */
        private const val GAME_MODE_TYPE_RANK = 0

        /** 模式类型：逃离  */
        private const val GAME_MODE_TYPE_ESCAPE = 1

        /** 模式类型：古荒遗墓  */
        private const val GAME_MODE_TYPE_TOMB = 2
    }

    /** 聊天通用申请卡片容器  */
    private var chatPartnerGenericContainer: CardView? = null

    /** 卡片背景图  */
    private var partnerGenericBg: ImageView? = null

    /** 内容布局容器  */
    private var partnerGenericContentContainer: ConstraintLayout? = null

    /** 样式设计片段1 最高等级Icon  */
    private var partnerGenericClassIcon: ImageView? = null

    /** 样式设计片段1 最高等级名称  */
    private var partnerGenericClassName: TextView? = null

    /** 样式设计片段2 Icon  */
    private var partnerGenericBreakEvilIcon: ImageView? = null

    /** 样式设计片段2 Value  */
    private var partnerGenericBreakEvilValue: TextView? = null

    /** 样式设计片段3 Icon  */
    private var partnerGenericWealthIcon: ImageView? = null

    /** 时间内容（本赛季对局场次）  */
    private var genericTimeContent: TextView? = null

    /** 总收益  */
    private var genericTotalBenefit: TextView? = null

    /** 收益单位  */
    private var genericBenefitUnit: TextView? = null

    /** 目的、模式偏好、年龄、麦序均采用一套容器填充  */
    private var genericPurposeContainer: LinearLayout? = null

    /** -----------------古荒遗墓 可点击模式容器  */
    private var partnerGenericClickContainer: View? = null
    /**
     * Fallback panel views, shown for every mode except the tomb mode; showFallbackUI attaches
     * listeners to the update button and the fallback click container.
     */
    private var partnerGenericFallbackContainer: ConstraintLayout? = null
    private var partnerGenericFallbackText: TextView? = null
    private var partnerGenericUpdateBtn: TextView? = null
    private var partnerGenericFallbackClickContainer: View? = null

    /**
     * initView looks up its ids in this layout.
     */
    override fun getLayout(): Int {
        return R.layout.chat_partner_generic_record_view
    }

    /**
     * findViewById yields null for an id absent from the layout, and later code reaches these
     * fields through ?. or a null check, so a missing view is skipped.
     */
    override fun initView() {
        chatPartnerGenericContainer = findViewById(R.id.chat_partner_generic_container)
        partnerGenericBg = findViewById(R.id.partner_generic_bg)
        partnerGenericContentContainer = findViewById(R.id.partner_generic_content_container)
        partnerGenericClassIcon = findViewById(R.id.partner_generic_class_icon)
        partnerGenericClassName = findViewById(R.id.partner_generic_class_name)
        partnerGenericBreakEvilIcon = findViewById(R.id.partner_generic_break_evil_icon)
        partnerGenericBreakEvilValue = findViewById(R.id.partner_generic_break_evil_value)
        partnerGenericWealthIcon = findViewById(R.id.partner_generic_wealth_icon)
        genericTimeContent = findViewById(R.id.generic_time_content)
        genericTotalBenefit = findViewById(R.id.generic_total_benefit)
        genericBenefitUnit = findViewById(R.id.generic_benefit_unit)
        genericPurposeContainer = findViewById(R.id.generic_purpose_container)
        partnerGenericClickContainer = findViewById(R.id.partner_generic_click_container)
        partnerGenericFallbackContainer = findViewById(R.id.partner_generic_fallback_container)
        partnerGenericFallbackText = findViewById(R.id.partner_generic_fallback_text)
        partnerGenericUpdateBtn = findViewById(R.id.partner_generic_update_btn)
        partnerGenericFallbackClickContainer =
            findViewById(R.id.partner_generic_fallback_click_container)
    }

    /**
     * 卡片数据上报
     */
    fun reportExpose() {
        // The flag lives on the chat item, not on the view, so each item reports at most once even
        // when the view is rebound to it many times.
        if (mChatItem.isExpose) {
            return
        }
        mChatItem.isExpose = true
        DataReportManager.reportModuleLogData(106012, 300097, 3, 6, 37, null)
    }

    override fun updateViewData() {
        // With no item or no message, nothing is changed and no listener is set.
        if (mChatItem == null || mChatItem.mMsg == null) {
            return
        }
        if (chatPartnerGenericContainer != null) {
            // The message is stored under the long_click key on the container, which is the view
            // handed to mOperaListener on a long press.
            chatPartnerGenericContainer!!.setTag(R.id.long_click, mChatItem.mMsg)
        }
        chatPartnerGenericContainer?.setOnLongClickListener(mOperaListener)
        // The card data is the JSON string from f_emojiLinks; when it cannot be parsed into a
        // card, the method returns before either panel is touched.
        val body = ChatUtil.getLinkStr(mChatItem.mMsg.f_emojiLinks)
        val matchCardInfo = JsonUtils.fromJson<IMMsgBodyMatchUserGenericApplyCard?>(
            body,
            IMMsgBodyMatchUserGenericApplyCard::class.java
        )
            ?: return
        // Only mode 2 gets the full card. Rank (0), escape (1) and any unknown value all show the
        // fallback; for example, modeType 1 leads to showFallbackUI.
        when (matchCardInfo.modeType) {
            GAME_MODE_TYPE_RANK -> showFallbackUI(matchCardInfo)
            GAME_MODE_TYPE_ESCAPE -> showFallbackUI(matchCardInfo)
            GAME_MODE_TYPE_TOMB -> showTombModeContent(matchCardInfo)
            else -> showFallbackUI(matchCardInfo)
        }
    }

    /**
     * 兜底UI
     */
    private fun showFallbackUI(matchCardInfo: IMMsgBodyMatchUserGenericApplyCard) {
        // Both visibilities are set because a rebound view may still show the other panel from its
        // previous message.
        partnerGenericContentContainer?.visibility = View.GONE
        partnerGenericFallbackContainer?.visibility = View.VISIBLE
        partnerGenericBg?.setBackgroundResource(R.drawable.cg_partner_chat_low_version_info_card)
        val tvPrecious = partnerGenericUpdateBtn
        // The update button first reports its click and then asks FindPartnerController to check
        // for an update.
        tvPrecious?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(widget: View) {
                DataReportManager.reportModuleLogData(106012, 200633, 2, 6, 33, null)
                FindPartnerController.checkUpdate(context)
            }
        })
        val clickContainer = partnerGenericFallbackClickContainer
        // The listener captures this card's matchCardId and is replaced on every bind, so a tap
        // opens the card currently shown.
        clickContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PartnerCardDetailActivity.startWithMatchCard(
                    this@ChatPartnerGenericRecordView.context,
                    matchCardInfo.matchCardId
                )
            }
        })
    }

    /**
     * 古荒遗墓 UI
     */
    private fun showTombModeContent(matchCardInfo: IMMsgBodyMatchUserGenericApplyCard) {
        partnerGenericContentContainer?.visibility = View.VISIBLE
        partnerGenericFallbackContainer?.visibility = View.GONE
        partnerGenericBg?.setBackgroundResource(R.drawable.cg_partner_chat_dad_info_card)
        // tombModeBattleInfo may be null. The text fields then show "" and the match count shows
        // "0".
        val tombBattleInfo = matchCardInfo.tombModeBattleInfo

        // 最高等级图标
        if (tombBattleInfo?.topClassIcon?.isNotEmpty() == true) {
            val chatPartnerGenericClass = partnerGenericClassIcon
            chatPartnerGenericClass?.let {
                GlideUtil.with(context).load(tombBattleInfo.topClassIcon).into(it)
            }
        }
        partnerGenericClassName?.text = tombBattleInfo?.topClassName ?: ""
        partnerGenericBreakEvilValue?.text = tombBattleInfo?.topBreakEvilValue ?: ""

        // 财富成就图标
        if (tombBattleInfo?.wealthAchievementIcon?.isNotEmpty() == true) {
            val chatPartnerGenericWealthIcon = partnerGenericWealthIcon
            chatPartnerGenericWealthIcon?.let {
                GlideUtil.with(context).load(tombBattleInfo.wealthAchievementIcon).into(it)
            }
        }

        // 文案 时间内容（本赛季对局场次）
        genericTimeContent?.text = tombBattleInfo?.seasonTotalMatchCount ?: "0"
        // The gold coin income is written as a number into genericTotalBenefit and a unit into
        // genericBenefitUnit by bindCountAndUnit; null is passed when battle info is missing.
        FindPartnerController.bindCountAndUnit(
            tombBattleInfo?.totalGoldCoinIncome,
            genericTotalBenefit,
            genericBenefitUnit
        )

        // 目的标签
        updatePurposeTags(matchCardInfo)
        // Tapping the tomb panel opens the same detail screen as the fallback panel, keyed by
        // matchCardId.
        partnerGenericClickContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                PartnerCardDetailActivity.startWithMatchCard(
                    this@ChatPartnerGenericRecordView.context,
                    matchCardInfo.matchCardId
                )
            }
        })
    }

    /**
     * 更新目标标签
     */
    private fun updatePurposeTags(matchCardInfo: IMMsgBodyMatchUserGenericApplyCard) {
        // Tags are collected in a fixed order (purpose, mic, age, mode preference), and empty or
        // null entries are skipped.
        val tags = ArrayList<String>()
        if (!TextUtils.isEmpty(matchCardInfo.purpose)) {
            tags.add(matchCardInfo.purpose)
        }

        if (!TextUtils.isEmpty(matchCardInfo.micInfo)) {
            tags.add(matchCardInfo.micInfo)
        }

        if (!TextUtils.isEmpty(matchCardInfo.ageInfo)) {
            tags.add(matchCardInfo.ageInfo)
        }

        // modePreferDisplay is used when it is non-empty, otherwise modePrefer; for example,
        // display "" with prefer "X" gives the tag "X".
        var modePrefer = if (TextUtils.isEmpty(matchCardInfo.modePreferDisplay)) {
            matchCardInfo.modePrefer
        } else {
            matchCardInfo.modePreferDisplay
        }
        if (!TextUtils.isEmpty(modePrefer)) {
            tags.add(modePrefer)
        }

        // The container is cleared first so that rebinding does not add a second set of tags.
        genericPurposeContainer?.removeAllViews()
        for (item in tags) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.partner_card_purpose_item, null)
            val mTvValue = itemView.findViewById<TextView>(R.id.purpose_content)
            mTvValue.text = item
            genericPurposeContainer?.let { parent ->
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Only tags after the first get a 4dp left margin. Three tags give two 4dp gaps
                // between them and none before the first.
                if (parent.getChildCount() != 0) {
                    params.leftMargin = DeviceUtils.dp2px(context, 4f)
                }
                parent.addView(itemView, params)
            }
        }
    }
}
