/*
 * Wraps a combination-record view in a card that meets the BaseCreatePartner contract, passing
 * binding, filter changes, data reads and reset to that child. A config response can be stored
 * with setConfigRsp before bind. bind then applies that response instead of calling getRecordData
 * on the child. applyModes redraws the record for a list of mode IDs using the default priority
 * show type.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity.CardData
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData.GetMatchUserCardConfigRsp
import com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard
import com.tencent.gamehelper.model.PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon

class CreatePartnerView_9 : FrameLayout, BaseCreatePartner {

    /**
     * Inflated child that holds all record state; most calls here delegate to it.
     */
    private val combinationRecord: PartnerCombinationRecordView

    /**
     * Null until setConfigRsp is called and read only in bind, so setting it after bind has no
     * effect until the next bind.
     */
    private var configRsp: GetMatchUserCardConfigRsp? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_create_partner_9, this, true)
        combinationRecord = findViewById(R.id.combination_record)!!
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_create_partner_9, this, true)
        combinationRecord = findViewById(R.id.combination_record)!!
    }

    override fun bind(priShowRatio: Float, data: MatchUserConfigCard, roleId: String, listener: CreatePartnerCardActivity.PartnerCardListener) {
        // Card and listener go in before any record data is applied, and the top section is shown
        // last.
        combinationRecord.bindCard(data, roleId, listener)
        configRsp?.let {
            combinationRecord.applyConfigRsp(it)
        } ?: combinationRecord.getRecordData()
        combinationRecord.showTopContent()
    }

    /**
     * 根据模式列表更新记录展示。
     * @param modes ModePrefer ID 列表
     * @param allIcons 当前卡片的所有图标
     */
    fun applyModes(modes: List<Int>, allIcons: List<MatchUserConfigCardIcon>) {
        combinationRecord.bindModes(modes, BaseCreatePartner.Companion.defaultPriShowType(), allIcons)
    }

    fun updateRecordFilter(hideKd: Boolean, hideEscape: Boolean, showType: Int) {
        // Both hide flags and the show type are passed through in a single call.
        combinationRecord.updateHideFlags(hideKd, hideEscape, showType)
    }

    override fun getData(): CardData {
        return combinationRecord.getSavedData()
    }

    override fun reset() {
        combinationRecord.reset()
    }

    fun setConfigRsp(configRsp: GetMatchUserCardConfigRsp) {
        this.configRsp = configRsp
    }
}
