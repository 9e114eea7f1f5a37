/*
 * Shows one season of the battle-royale rank record in a card inflated from
 * view_partner_battle_record. The constructors inflate the layout and cache its child views, and
 * bind fills them from a HistoryBRModeBattleInfo season. Rank details (ace mark and highest
 * division) appear only when the season is also a BRModeBattleInfo. Otherwise setRankVisibility
 * hides them and shows a no-show sign in their place.
 */
package com.tencent.g4p.dazi.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.utils.GlideUtil

class PartnerRankRecordView : ConstraintLayout, BasePartnerRecord {
    private lateinit var bigIcon: ImageView
    private lateinit var rankContent: TextView
    private lateinit var maxRankIcon: ImageView
    private lateinit var maxRankContent: TextView
    private lateinit var kdValue: TextView
    private lateinit var battleTimes: TextView
    private lateinit var aceMarkIcon: ImageView
    private lateinit var seasonName: TextView

    /**
     * All three constructors run the same inflate and lookup, and each !! throws if the layout
     * lacks the id.
     */
    constructor(context: Context) : super(context){
        LayoutInflater.from(getContext()).inflate(R.layout.view_partner_battle_record, this, true)
        bigIcon = findViewById(R.id.battle_record_big_icon)!!
        rankContent = findViewById(R.id.partner_card_rank_content)!!
        maxRankIcon = findViewById(R.id.battle_record_max_rank_icon)!!
        maxRankContent = findViewById(R.id.battle_record_max_rank_content)!!
        kdValue = findViewById(R.id.kd_content_value)!!
        battleTimes = findViewById(R.id.battle_times_value)!!
        aceMarkIcon = findViewById(R.id.ace_mark_icon)!!
        seasonName = findViewById(R.id.battle_season_name)!!
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_partner_battle_record, this, true)
        bigIcon = findViewById(R.id.battle_record_big_icon)!!
        rankContent = findViewById(R.id.partner_card_rank_content)!!
        maxRankIcon = findViewById(R.id.battle_record_max_rank_icon)!!
        maxRankContent = findViewById(R.id.battle_record_max_rank_content)!!
        kdValue = findViewById(R.id.kd_content_value)!!
        battleTimes = findViewById(R.id.battle_times_value)!!
        aceMarkIcon = findViewById(R.id.ace_mark_icon)!!
        seasonName = findViewById(R.id.battle_season_name)!!
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_partner_battle_record, this, true)
        bigIcon = findViewById(R.id.battle_record_big_icon)!!
        rankContent = findViewById(R.id.partner_card_rank_content)!!
        maxRankIcon = findViewById(R.id.battle_record_max_rank_icon)!!
        maxRankContent = findViewById(R.id.battle_record_max_rank_content)!!
        kdValue = findViewById(R.id.kd_content_value)!!
        battleTimes = findViewById(R.id.battle_times_value)!!
        aceMarkIcon = findViewById(R.id.ace_mark_icon)!!
        seasonName = findViewById(R.id.battle_season_name)!!
    }

    /**
     * Toggles the rank-detail views and their labels together. The details use INVISIBLE so they
     * keep their space in the layout. The no-show sign does the reverse: it is GONE when the
     * details show and VISIBLE when they are hidden. The label and sign views are looked up on
     * each call rather than cached.
     */
    private fun setRankVisibility(isRankVisible: Boolean) {
        findViewById<View>(R.id.ace_mark_key)!!.visibility = if (isRankVisible) View.VISIBLE else View.INVISIBLE
        aceMarkIcon.visibility = if (isRankVisible) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.max_rank_content_key)!!.visibility = if (isRankVisible) View.VISIBLE else View.INVISIBLE
        maxRankContent.visibility = if (isRankVisible) View.VISIBLE else View.INVISIBLE
        maxRankIcon.visibility = if (isRankVisible) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.tv_no_show_sign)!!.visibility = if (isRankVisible) View.GONE else View.VISIBLE
    }

    override fun bind(showDetails: Boolean, season: PartnerData.Season?) {
        // Any other season type, or null, returns early and leaves the previous content in place.
        if (season !is PartnerData.HistoryBRModeBattleInfo) return
        seasonName.text = season.seasonName
        GlideUtil.with(context).load(season.divUrl).into(bigIcon)
        rankContent.text = season.divName
        battleTimes.text = season.seasonTotalMatchCount
        // With showDetails true the KD cell shows a dash placeholder; with false it shows
        // seasonKD.
        if(showDetails){
            kdValue.text = "——"
        }else{
            kdValue.text = season.seasonKD
        }

        // This check comes after the early return, so the branch runs only for BRModeBattleInfo
        // records that also passed the HistoryBRModeBattleInfo check. setRankVisibility is called
        // on both branches because a recycled view may still hold the other state.
        if (season is PartnerData.BRModeBattleInfo) {
            setRankVisibility(true)
            GlideUtil.with(context).load(season.wangpaiIcon).into(aceMarkIcon)
            GlideUtil.with(context).load(season.highestDivUrl).into(maxRankIcon)
            maxRankContent.text = season.highestDivName
        } else {
            setRankVisibility(false)
        }
    }
}
