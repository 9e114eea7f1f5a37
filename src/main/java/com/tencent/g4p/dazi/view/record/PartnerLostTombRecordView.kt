/*
 * Shows one season of the tomb-mode battle record in a card inflated from
 * view_partner_tomb_battle_record. Each constructor inflates the layout into this view and caches
 * its child views, and bind then dispatches on the concrete season type to one of two fill
 * methods. Current-season data shows the class and power group when a top power value exists,
 * while history data always hides that group and shows a fixed text in the no-data slot. One
 * instance may be rebound with either type, so the original no-data text is saved on the first
 * history bind and a later current-season bind can put it back.
 */
package com.tencent.g4p.dazi.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.utils.GlideUtil

class PartnerLostTombRecordView : ConstraintLayout, BasePartnerRecord {

    private lateinit var bigIcon: ImageView
    private lateinit var wealthName: TextView
    private lateinit var seasonName: TextView
    private lateinit var battleTimes: TextView
    private lateinit var careerIcon: ImageView
    private lateinit var careerName: TextView
    private lateinit var powerIcon: ImageView
    private lateinit var powerValue: TextView
    private lateinit var noDataText: TextView
    private lateinit var goldCoinValue: TextView
    private lateinit var goldCoinUnit: TextView
    private lateinit var seasonCoinValue: TextView
    private lateinit var seasonCoinUnit: TextView
    /**
     * Original text of the no-data label, captured the first time a history season overwrites it.
     * It stays null until then, so a current-season bind before any history bind leaves the
     * label's text untouched.
     */
    private var defaultNoDataText: CharSequence? = null

    /**
     * Every constructor repeats the same inflate-and-lookup steps. Inflating with attachToRoot
     * true makes the layout's views children of this one. Each !! throws at construction if the
     * layout lacks that id, so an id change in the layout must be made here in all three
     * constructors.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_partner_tomb_battle_record, this, true)
        bigIcon = findViewById(R.id.battle_record_big_icon)!!
        wealthName = findViewById(R.id.tomb_wealth_name)!!
        seasonName = findViewById(R.id.tomb_season_name)!!
        battleTimes = findViewById(R.id.tomb_battle_times_value)!!
        careerIcon = findViewById(R.id.tomb_career_icon)!!
        careerName = findViewById(R.id.tomb_career_name)!!
        powerIcon = findViewById(R.id.tomb_power_icon)!!
        powerValue = findViewById(R.id.tomb_power_value)!!
        noDataText = findViewById(R.id.tomb_no_data)!!
        goldCoinValue = findViewById(R.id.tomb_gold_coin_value)!!
        goldCoinUnit = findViewById(R.id.tomb_gold_coin_unit)!!
        seasonCoinValue = findViewById(R.id.tomb_season_coin_value)!!
        seasonCoinUnit = findViewById(R.id.tomb_season_coin_unit)!!
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_partner_tomb_battle_record, this, true)
        bigIcon = findViewById(R.id.battle_record_big_icon)!!
        wealthName = findViewById(R.id.tomb_wealth_name)!!
        seasonName = findViewById(R.id.tomb_season_name)!!
        battleTimes = findViewById(R.id.tomb_battle_times_value)!!
        careerIcon = findViewById(R.id.tomb_career_icon)!!
        careerName = findViewById(R.id.tomb_career_name)!!
        powerIcon = findViewById(R.id.tomb_power_icon)!!
        powerValue = findViewById(R.id.tomb_power_value)!!
        noDataText = findViewById(R.id.tomb_no_data)!!
        goldCoinValue = findViewById(R.id.tomb_gold_coin_value)!!
        goldCoinUnit = findViewById(R.id.tomb_gold_coin_unit)!!
        seasonCoinValue = findViewById(R.id.tomb_season_coin_value)!!
        seasonCoinUnit = findViewById(R.id.tomb_season_coin_unit)!!
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_partner_tomb_battle_record, this, true)
        bigIcon = findViewById(R.id.battle_record_big_icon)!!
        wealthName = findViewById(R.id.tomb_wealth_name)!!
        seasonName = findViewById(R.id.tomb_season_name)!!
        battleTimes = findViewById(R.id.tomb_battle_times_value)!!
        careerIcon = findViewById(R.id.tomb_career_icon)!!
        careerName = findViewById(R.id.tomb_career_name)!!
        powerIcon = findViewById(R.id.tomb_power_icon)!!
        powerValue = findViewById(R.id.tomb_power_value)!!
        noDataText = findViewById(R.id.tomb_no_data)!!
        goldCoinValue = findViewById(R.id.tomb_gold_coin_value)!!
        goldCoinUnit = findViewById(R.id.tomb_gold_coin_unit)!!
        seasonCoinValue = findViewById(R.id.tomb_season_coin_value)!!
        seasonCoinUnit = findViewById(R.id.tomb_season_coin_unit)!!
    }

    /**
     * Fills the card from a current-season record. The class-and-power group and the no-data label
     * are shown one or the other, chosen by whether topBreakEvilValue is empty.
     */
    private fun bindTombInfo(info: PartnerData.TombModeBattleInfo) {
        seasonName.text = info.seasonName
        GlideUtil.with(context).load(info.wealthAchievementIcon).into(bigIcon)
        wealthName.text = info.wealthAchievementName
        battleTimes.text = info.seasonTotalMatchCount

        // An empty power value means there is no top class to show. Any non-empty string, even
        // "0", shows the group.
        if (info.topBreakEvilValue.isNotEmpty()) {
            careerIcon.visibility = View.VISIBLE
            careerName.visibility = View.VISIBLE
            powerIcon.visibility = View.VISIBLE
            powerValue.visibility = View.VISIBLE
            noDataText.visibility = View.GONE

            GlideUtil.with(context).load(info.topClassIcon).into(careerIcon)
            careerName.text = info.topClassName
            powerValue.text = info.topBreakEvilValue
        } else {
            careerIcon.visibility = View.GONE
            careerName.visibility = View.GONE
            powerIcon.visibility = View.GONE
            powerValue.visibility = View.GONE
            noDataText.visibility = View.VISIBLE
            // Restores the text saved by bindHistoryInfo, which matters when this view was last
            // bound to a history season.
            defaultNoDataText?.let { noDataText.text = it }
        }

        // Both income amounts go through the controller, which is passed the value view and its
        // unit view as a pair.
        FindPartnerController.bindCountAndUnit(info.totalGoldCoinIncome, goldCoinValue, goldCoinUnit)
        FindPartnerController.bindCountAndUnit(info.totalReincarnationStoneIncome, seasonCoinValue, seasonCoinUnit)
    }

    /**
     * Fills the card from a past-season record, which never shows class or power. The group is
     * hidden and the no-data label shows a fixed text instead.
     */
    private fun bindHistoryInfo(info: PartnerData.HistoryTombModeBattleInfo) {
        seasonName.text = info.seasonName
        GlideUtil.with(context).load(info.wealthAchievementIcon).into(bigIcon)
        wealthName.text = info.wealthAchievementName
        battleTimes.text = info.seasonTotalMatchCount
        careerIcon.visibility = View.GONE
        careerName.visibility = View.GONE
        powerIcon.visibility = View.GONE
        powerValue.visibility = View.GONE
        noDataText.visibility = View.VISIBLE
        // Saves the layout's text before the first overwrite so bindTombInfo can restore it. The
        // null check stops a later call from saving the fixed text itself.
        if (defaultNoDataText == null) defaultNoDataText = noDataText.text
        noDataText.text = "不再展示"

        FindPartnerController.bindCountAndUnit(info.totalGoldCoinIncome, goldCoinValue, goldCoinUnit)
        FindPartnerController.bindCountAndUnit(info.totalReincarnationStoneIncome, seasonCoinValue, seasonCoinUnit)
    }

    /**
     * showDetails is not used here. Any season that is neither a tomb nor a history tomb record,
     * including null, leaves the views as they were last bound.
     */
    override fun bind(showDetails: Boolean, season: PartnerData.Season?) {
        when (season) {
            is PartnerData.TombModeBattleInfo -> {
                bindTombInfo(season)
            }
            is PartnerData.HistoryTombModeBattleInfo -> {
                bindHistoryInfo(season)
            }
        }
    }
}
