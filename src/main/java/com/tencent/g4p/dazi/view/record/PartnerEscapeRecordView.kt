/*
 * Card view showing one season's escape-mode battle record. The init block inflates the layout
 * into this view before the property initializers run, so their findViewById lookups find the
 * children. bind fills the texts and the rank icon only when given a HistoryESModeBattleInfo
 * season. Income amounts are split into a number view and a unit view by
 * FindPartnerController.setCountAndUnit.
 */
package com.tencent.g4p.dazi.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.utils.GlideUtil

/**
 * 找搭子-历史对战：撤离战记录卡片
 */
class PartnerEscapeRecordView : ConstraintLayout, BasePartnerRecord {

    /**
     * All three constructors run the same init block and field lookups below.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    // 先加载布局，再查找子视图
    init {
        // Init blocks and property initializers run in declaration order, so this block must stay
        // above the fields; placed below, findViewById would return null and the !! would throw.
        LayoutInflater.from(context).inflate(R.layout.view_partner_subway_battle_record, this, true)
    }

    private val bigIcon: ImageView = findViewById(R.id.battle_record_big_icon)!!
    private val rankContent: TextView = findViewById(R.id.partner_card_rank_content)!!
    private val seasonName: TextView = findViewById(R.id.escape_season_name)!!
    private val kdValue: TextView = findViewById(R.id.kd_content_value)!!
    private val battleTimesValue: TextView = findViewById(R.id.battle_times_value)!!

    private val totalBenefit: TextView = findViewById(R.id.total_benefit)!! // 赛季总收益
    private val totalBenefitUnit: TextView = findViewById(R.id.total_benefit_unit)!!

    private val singleBenefit: TextView = findViewById(R.id.single_benefit)!! // 单局最大收益
    private val singleBenefitUnit: TextView = findViewById(R.id.single_benefit_unit)!!

    override fun bind(hideKD: Boolean, season: PartnerData.Season?) {
        // Null and other Season types return without touching any view, so whatever was shown
        // before stays.
        if (season !is PartnerData.HistoryESModeBattleInfo) {
            return
        }
        seasonName.text = season.seasonName
        GlideUtil.with(context).load(season.escapeDivUrl).into(bigIcon)
        rankContent.text = season.escapeDivName
        battleTimesValue.text = season.escapeSeasonTotalMatchCount
        if (hideKD) {
            // Two em dashes stand in for the hidden KD value.
            kdValue.text = "\u2014\u2014"
        } else {
            kdValue.text = season.escapeSeasonKD
        }
        // Each amount fills both a number view and a separate unit view.
        FindPartnerController.setCountAndUnit(season.escapeSeasonTotalIncome, totalBenefit, totalBenefitUnit)
        FindPartnerController.setCountAndUnit(season.escapeSeasonSingleMaxIncome, singleBenefit, singleBenefitUnit)
    }
}
