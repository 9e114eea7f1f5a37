/*
 * Renders a chat message that holds an escape-record match card: escape rank, season match count,
 * total income with its unit, and preference tags. updateViewData reads the message's f_emojiLinks
 * through ChatUtil.getLinkStr and parses the JSON into IMMsgBodyMatchUserEscapeApplyCard. It then
 * binds the views, rebuilds the tag chips and sets a click that opens the card detail. Unlike the
 * battle-record card, this view sends no reports. The view fields stay null until initView runs
 * and are used null-safely.
 */
package com.tencent.gamehelper.ui.chat.itemview

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyMatchUserEscapeApplyCard
import com.tencent.gamehelper.ui.chat.util.ChatUtil
import com.tencent.gamehelper.utils.GlideUtil
import java.util.ArrayList

/**
 * 逃跑记录
 */
class ChatPartnerEscapeRecordView(context: Context) : ChatItemView(context) {

    private var chat_partner_escape_container: CardView? = null
    private var partner_escape_div_name: TextView? = null
    private var partner_escape_div_icon: ImageView? = null
    private var escape_time_content: TextView? = null
    private var total_benefit: TextView? = null
    private var benefit_unit: TextView? = null
    private var escape_purpose_container: LinearLayout? = null
    private var partner_escape_click_container: View? = null

    override fun getLayout(): Int {
        return R.layout.chat_partner_escape_record_view
    }

    override fun initView() {
        chat_partner_escape_container = findViewById(R.id.chat_partner_escape_container)
        partner_escape_div_name = findViewById(R.id.partner_escape_div_name)
        partner_escape_div_icon = findViewById(R.id.partner_escape_div_icon)
        escape_time_content = findViewById(R.id.escape_time_content)
        total_benefit = findViewById(R.id.total_benefit)
        benefit_unit = findViewById(R.id.benefit_unit)
        escape_purpose_container = findViewById(R.id.escape_purpose_container)
        partner_escape_click_container = findViewById(R.id.partner_escape_click_container)
    }

    override fun updateViewData() {
        val mMsg = mChatItem?.mMsg ?: return
        // Stores the message on the card under R.id.long_click, then attaches the inherited
        // mOperaListener for long presses.
        chat_partner_escape_container?.setTag(R.id.long_click, mMsg)
        chat_partner_escape_container?.setOnLongClickListener(mOperaListener)
        // If parsing yields null, only the long press is set up, and the texts, icon and tags keep
        // their earlier content.
        val iMMsgBody: IMMsgBodyMatchUserEscapeApplyCard = JsonUtils.fromJson(
            ChatUtil.getLinkStr(mChatItem.mMsg.f_emojiLinks),
            IMMsgBodyMatchUserEscapeApplyCard::class.java
        ) ?: return

        partner_escape_div_name?.text = iMMsgBody.escapeDivName
        partner_escape_div_icon?.let { GlideUtil.with(context).load(iMMsgBody.escapeDivUrl).into(it) }

        escape_time_content?.text = iMMsgBody.escapeSeasonTotalMatchCount

        // FindPartnerController fills both the number and its unit from escapeSeasonTotalIncome.
        // The two nullable views are passed on as they are.
        FindPartnerController.setCountAndUnit(iMMsgBody.escapeSeasonTotalIncome, total_benefit, benefit_unit)

        // Tags are collected in a fixed order: purpose, mic, age, then mode preference. Null or
        // empty strings are skipped by TextUtils.isEmpty.
        val purposeList = ArrayList<String>()
        if (!TextUtils.isEmpty(iMMsgBody.purpose)) {
            purposeList.add(iMMsgBody.purpose)
        }

        if (!TextUtils.isEmpty(iMMsgBody.micInfo)) {
            purposeList.add(iMMsgBody.micInfo)
        }

        if (!TextUtils.isEmpty(iMMsgBody.ageInfo)) {
            purposeList.add(iMMsgBody.ageInfo)
        }

        if (!TextUtils.isEmpty(iMMsgBody.modePrefer)) {
            purposeList.add(iMMsgBody.modePrefer)
        }
        // Clearing first stops a second bind from adding duplicate chips.
        escape_purpose_container?.removeAllViews()
        purposeList.forEach {
            // Inflated without a parent, so the chip's sizing comes only from the params built
            // below.
            val inflate = LayoutInflater.from(context).inflate(R.layout.partner_card_purpose_item, null)
            val findViewById = inflate.findViewById<TextView>(R.id.purpose_content)
            findViewById.text = it
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            )
            // Only chips after the first get a 4dp left margin. For example, two tags get margins
            // of 0 and 4dp.
            if (escape_purpose_container?.childCount != 0) {
                layoutParams.leftMargin = DeviceUtils.dp2px(context, 4f)
            }
            escape_purpose_container?.addView(inflate, layoutParams)
        }
        // Captures this bind's parsed body, and each bind replaces the previous listener, so the
        // detail page opens with the latest card id.
        partner_escape_click_container?.setOnClickListener {
            PartnerCardDetailActivity.startWithMatchCard(context, iMMsgBody.matchCardId)
        }
    }
}
