/*
 * Renders a chat message that holds a partner-match application card showing rank, season match
 * count, KD and preference tags. updateViewData reads the message's f_emojiLinks through
 * ChatUtil.getLinkStr and parses the JSON into IMMsgBodyMatchUserApplyCard. It then binds the
 * views, rebuilds the tag chips and sets a click action that opens the card detail and sends a
 * report. reportExpose parses the same JSON to send a single exposure report per chat item,
 * guarded by the item's isExpose flag. The view fields stay null until initView runs, and every
 * later use is null-safe.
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
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyMatchUserApplyCard
import com.tencent.gamehelper.ui.chat.util.ChatUtil
import com.tencent.gamehelper.utils.GlideUtil
import java.util.ArrayList
import java.util.HashMap

class ChatPartnerBattleRecordView(context: Context) : ChatItemView(context) {

    /**
     * These views are looked up in initView. Because they are nullable, a binding step is skipped
     * when its view is null.
     */
    private var partner_div_name: TextView? = null
    private var partner_div_icon: ImageView? = null
    private var battle_time_content: TextView? = null
    private var battle_kd_content: TextView? = null
    private var purpose_container: LinearLayout? = null
    private var partner_click_container: View? = null
    private var chat_partner_battle_container: CardView? = null


    override fun getLayout(): Int {
        return R.layout.chat_partner_battle_record_view
    }

    override fun initView() {
        partner_div_name = findViewById(R.id.partner_div_name)
        partner_div_icon = findViewById(R.id.partner_div_icon)
        battle_time_content = findViewById(R.id.battle_time_content)
        battle_kd_content = findViewById(R.id.battle_kd_content)
        purpose_container = findViewById(R.id.purpose_container)
        partner_click_container = findViewById(R.id.partner_click_container)
        chat_partner_battle_container = findViewById(R.id.chat_partner_battle_container)
    }

    /**
     * Sets isExpose before parsing, so an item whose JSON fails to parse is still marked and not
     * reported again on later calls.
     */
    fun reportExpose() {
        if (mChatItem.isExpose) return
        mChatItem.isExpose = true
        val mMsg = mChatItem?.mMsg ?: return
        val iMMsgBody: IMMsgBodyMatchUserApplyCard = JsonUtils.fromJson(
            ChatUtil.getLinkStr(mMsg.f_emojiLinks),
            IMMsgBodyMatchUserApplyCard::class.java
        ) ?: return
        // Uses the same keys and values as the click report in updateViewData, so exposure and
        // click records carry the same card details.
        val param = HashMap<String, String>()
        param["ext2"] = "15"//上屏为哪个单位
        param["ext3"] = iMMsgBody.matchGender.toString()//推荐的性别
        param["ext5"] = iMMsgBody.matchCardId//推荐卡片id
        param["ext6"] = iMMsgBody.userId.toString()//发卡人id
        // Counts the recommendation reasons, and a missing list counts as 0.
        param["ext8"] = "${iMMsgBody.recoReason?.size ?: 0}"//推荐理由
        DataReportManager.reportModuleLogData(106012, 300003, 3, 6, 37, param)
    }

    override fun updateViewData() {
        val mMsg = mChatItem?.mMsg ?: return
        // Stores the message on the card under R.id.long_click, then attaches the inherited
        // mOperaListener for long presses.
        chat_partner_battle_container?.setTag(R.id.long_click, mMsg)
        chat_partner_battle_container?.setOnLongClickListener(mOperaListener)

        // If parsing yields null, the method returns after setting up the long press. The texts,
        // icon and tags keep whatever they held before.
        val iMMsgBody: IMMsgBodyMatchUserApplyCard = JsonUtils.fromJson(
            ChatUtil.getLinkStr(mChatItem.mMsg.f_emojiLinks),
            IMMsgBodyMatchUserApplyCard::class.java
        ) ?: return
        partner_div_name?.text = iMMsgBody.divName
        partner_div_icon?.let { GlideUtil.with(context).load(iMMsgBody.divUrl).into(it) }
        battle_time_content?.text = iMMsgBody.seasonTotalMatchCount
        // When hideKD is true, a dash placeholder replaces seasonKD.
        if (iMMsgBody.hideKD) {
            battle_kd_content?.text = "——"
        }else{
            battle_kd_content?.text = iMMsgBody.seasonKD
        }

        // Tags are collected in a fixed order: purpose, mic, age, then mode preference.
        // TextUtils.isEmpty is true for both null and empty strings, so either is skipped.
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
        // Clearing first stops a second bind of the same view from adding duplicate chips.
        purpose_container?.removeAllViews()
        purposeList.forEach {
            // Inflated without a parent, so the chip's sizing comes only from the params built
            // below.
            val inflate = LayoutInflater.from(context).inflate(R.layout.partner_card_purpose_item, null)
            val findViewById = inflate.findViewById<TextView>(R.id.purpose_content)
            findViewById.text = it
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only chips after the first get a 4dp left margin. For example, three tags get
            // margins of 0, 4dp and 4dp.
            if (purpose_container?.childCount != 0 ){
                layoutParams.leftMargin = DeviceUtils.dp2px(context, 4f)
            }
            purpose_container?.addView(inflate, layoutParams)
        }
        // The listener captures this bind's parsed body. Each bind replaces the earlier listener,
        // so a click always uses the latest message.
        partner_click_container?.setOnClickListener {
            PartnerCardDetailActivity.startWithMatchCard(context, iMMsgBody.matchCardId)
            //会话页批量点击
            val param = HashMap<String, String>()
            param["ext2"] = "15"//上屏为哪个单位
            param["ext3"] = iMMsgBody.matchGender.toString()//推荐的性别
            param["ext5"] = iMMsgBody.matchCardId//推荐卡片id
            param["ext6"] = iMMsgBody.userId.toString()//发卡人id
            param["ext8"] = "${iMMsgBody.recoReason?.size ?: 0}"//推荐理由
            // Reports the click with the same parameters as the exposure report but different
            // report ids.
            DataReportManager.reportModuleLogData(106012, 200551, 2, 6, 33, param)
        }
    }


}
