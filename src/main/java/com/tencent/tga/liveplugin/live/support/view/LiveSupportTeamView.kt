/*
 * Shows a horizontal list of teams and, for the selected team, a detail panel with its logo, medal
 * name and level, a progress bar and a contribution line. setTeamData copies the teams into the
 * adapter with an initial selection, stores the medal config, tells the choose-team listener and
 * fills the detail panel. A click on a different list item goes through TeamItemClickListener back
 * to updateTeamDetail and the same listener. setGiftExp stores pending gift experience and redraws
 * the selected team, so it reads whatever medal_cfg the last setTeamData left.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.tga.liveplugin.live.support.LiveSupportController
import com.tencent.tga.liveplugin.live.support.bean.SupportTeams
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfileValue

class LiveSupportTeamView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val team_horizontal_list: RecyclerView
    private val mTeamAdapter: TeamAdapter

    private val tv_default_team: TextView
    private val team_detail_container: ConstraintLayout
    private val iv_team_badge: ImageView
    private val tv_badge_name: TextView
    private val contribution_value: TextView
    private val xp_progress: LiveSupportBadgeProgressBar
    /**
     * Public so TeamItemClickListener can notify it on item clicks; setListener assigns it too.
     */
    var mChooseTeamListener: LiveSupportView.OnChooseTeam? = null
    /**
     * Replaced in full by each setTeamData call and only read through
     * LiveSupportController.getMedalConfig to find level thresholds.
     */
    private val medal_cfg = ArrayList<SupportTeams.MedalCfg>()
    /**
     * Pending gift experience, drawn as the second part of the progress bar and added to the
     * current exp when counting levels gained.
     */
    private var mGiftExp: Long = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_live_support_badge, this, true)
        team_horizontal_list = findViewById(R.id.team_horizontal_list)
        team_horizontal_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        mTeamAdapter = TeamAdapter(context)
        team_horizontal_list.adapter = mTeamAdapter

        tv_default_team = findViewById(R.id.tv_default_team)
        team_detail_container = findViewById(R.id.team_detail_container)
        iv_team_badge = findViewById(R.id.iv_team_badge)
        tv_badge_name = findViewById(R.id.tv_badge_name)
        contribution_value = findViewById(R.id.contribution_value)
        xp_progress = findViewById(R.id.xp_progress)

        // The adapter calls this only when an item other than the selected one is clicked.
        mTeamAdapter.setOnItemClick(TeamItemClickListener(this))
    }

    /**
     * A null team shows the default text and hides the detail panel instead.
     */
    fun updateTeamDetail(team: SupportTeams.Team?) {
        if (team == null) {
            tv_default_team.visibility = View.VISIBLE
            team_detail_container.visibility = View.GONE
        } else {
            tv_default_team.visibility = View.GONE
            team_detail_container.visibility = View.VISIBLE
            updateTeamInfo(team)
        }
    }

    private fun updateTeamInfo(team: SupportTeams.Team) {
        GlideUtil.with(context)
                .load(team.team_logo)
                .into(iv_team_badge)

        // A team without medal_info is treated as level 0 with 0 exp.
        val medalLevel = team.medal_info?.level ?: 0
        val curLevelExp = team.medal_info?.exp ?: 0L

        // The threshold is read from the config entry for the next level; a missing entry gives 0,
        // which later means the bar shows full.
        val nextLevel = LiveSupportController.getMedalConfig(medal_cfg, medalLevel + 1)
        val totalLevelExp = nextLevel?.exp ?: 0
        val team_name = team.team_name
        val medal_name = "${team_name}俱乐部勋章 ${String.format("LV.%d", medalLevel)}"
        val styledTextBuilder = SpannableStringBuilder(medal_name)

        // Example: exp 300, next threshold 1000, gift 800 gives levelProgress 0.3 and
        // connectProgress 0.8; with threshold 0 the bar is full and no gift part is drawn.
        val levelProgress = if (totalLevelExp == 0) {
            1f
        } else {
            curLevelExp / totalLevelExp.toFloat()
        }
        val connectProgress = if (totalLevelExp == 0) {
            0f
        } else {
            mGiftExp / totalLevelExp.toFloat()
        }

        // Count how many levels the pending gift exp would reach and append it as "+n"
        if (connectProgress + levelProgress >= 1f && totalLevelExp > 0) {
            // With the numbers above, 300 + 800 = 1100; if the level+2 threshold is 2000 the loop
            // appends "+1" at once. The loop keeps going while every further threshold exists and
            // is reached, so it stops only at a missing entry or a threshold above the sum.
            var nextLevelId = 1
            while (true) {
                val next = LiveSupportController.getMedalConfig(medal_cfg, medalLevel + nextLevelId + 1)
                val next_totalLevelExp = next?.exp ?: 0
                if (next_totalLevelExp == 0 || (curLevelExp + mGiftExp) < next_totalLevelExp) {
                    styledTextBuilder.append("+$nextLevelId")
                    // The green span starts at medal_name.length, so it covers only the appended
                    // "+n".
                    styledTextBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#3CC12A")), medal_name.length, styledTextBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    break
                }
                nextLevelId++
            }
        }
        tv_badge_name.text = styledTextBuilder
        xp_progress.updateProgress(levelProgress, connectProgress)
        // Four formats depending on whether a gift is pending and a threshold exists, such as
        // "贡献值：300+800/1000".
        val connect = if (mGiftExp == 0L) {
            if (totalLevelExp == 0) {
                "贡献值：${curLevelExp}"
            } else {
                "贡献值：${curLevelExp}/${totalLevelExp}"
            }
        } else {
            if (totalLevelExp == 0) {
                String.format("贡献值：%d+%d", curLevelExp, mGiftExp)
            } else {
                String.format("贡献值：%d+%d/%d", curLevelExp, mGiftExp, totalLevelExp)
            }
        }
        contribution_value.text = connect
    }


    /**
     * The value is kept even with no selection, and is used on the next updateTeamInfo.
     */
    fun setGiftExp(exp: Long) {
        mGiftExp = exp
        val selectTeam = mTeamAdapter.getTargetData()
        if (selectTeam != null) {
            updateTeamInfo(selectTeam)
        }
    }


    fun setListener(listener: LiveSupportView.OnChooseTeam) {
        mChooseTeamListener = listener
    }

    fun setTeamData(data: ArrayList<SupportTeams.Team>, cfg: ArrayList<SupportTeams.MedalCfg>, profile: SupportUserProfileValue?) {
        // A team matching LiveSupportController.getTeamId() wins and stops the search. Otherwise the
        // last team whose clubid matches the profile medal club is used. -1 means no selection.
        var do_scroll = -1
        var onCurSelect = -1
        for (index in data.indices) {
            val team = data[index]
            if (!TextUtils.isEmpty(LiveSupportController.getTeamId()) && team.teamid == LiveSupportController.getTeamId()) {
                onCurSelect = index
                break
            }
            if (profile != null && profile.medal_clubid == team.clubid) {
                do_scroll = index
            }
        }
        if (onCurSelect != -1) {
            do_scroll = onCurSelect
        }
        mTeamAdapter.setData(data, do_scroll)
        this.medal_cfg.clear()
        this.medal_cfg.addAll(cfg)
        // The listener gets null when no team was matched.
        mChooseTeamListener?.onChooseTeam(mTeamAdapter.getTargetData())
        updateTeamDetail(mTeamAdapter.getTargetData())

        // Scrolls to the item before the selected one so it stays in view; index 0 or no selection
        // leaves the list where it is.
        if (do_scroll > 0 && data.size > 0) {
            team_horizontal_list.scrollToPosition(do_scroll - 1)
        }
    }

    /**
     * Holds its own copy of the team list and the selected index, which is -1 for none.
     */
    private class TeamAdapter(val context: Context) : RecyclerView.Adapter<TeamViewHolder>() {

        override fun getItemCount(): Int = mData.size

        private val mData = ArrayList<SupportTeams.Team>()
        private var mSelectIndex = -1
        private var mListener: OnItemClick? = null

        /**
         * Returns null both for no selection and for an index past the end of the list.
         */
        fun getTargetData(): SupportTeams.Team? {
            if (mSelectIndex == -1) {
                return null
            }
            if (mSelectIndex >= mData.size) {
                return null
            }
            return mData[mSelectIndex]
        }

        /**
         * The index is stored as given, unchecked; getTargetData guards it on read.
         */
        fun setData(data: ArrayList<SupportTeams.Team>, selectIndex: Int) {
            mData.clear()
            mData.addAll(data)
            this.mSelectIndex = selectIndex
            notifyDataSetChanged()
        }

        fun setOnItemClick(listener: OnItemClick) {
            this.mListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_live_support_team, parent, false)
            return TeamViewHolder(view)
        }

        override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
            val team = mData[position]
            // The listener uses the position captured at bind time; the full refresh after a click
            // rebinds every row with its current position.
            holder.ll_team_container.setOnClickListener {
                // A click on the already selected team does nothing, so the listener fires only on
                // a real change.
                if (mSelectIndex == position) {
                    return@setOnClickListener
                }
                mSelectIndex = position
                mListener?.onItem(team)
                notifyDataSetChanged()
            }
            // Only the selected row gets the highlight drawable; every other row gets the plain
            // colour, and this also resets recycled rows.
            if (mSelectIndex == position) {
                holder.ll_team_container.setBackgroundResource(R.drawable.cg_sport_cheer_team_current)
            } else {
                holder.ll_team_container.setBackgroundResource(R.color.Black_A4)
            }
            holder.team_name.text = team.team_name
            GlideUtil.with(context)
                    .load(team.team_logo)
                    .into(holder.team_icon)
        }

    }

    private class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ll_team_container: LinearLayout = itemView.findViewById(R.id.ll_team_container)
        val team_icon: ImageView = itemView.findViewById(R.id.team_icon)
        val team_name: TextView = itemView.findViewById(R.id.team_name)
    }

    interface OnItemClick {
        fun onItem(team: SupportTeams.Team)
    }
}
