/*
 * A tab for one room that shows its title, a play icon that follows the checked state and a flag
 * icon that follows the room's ticket status. A click first goes through isAllowCheck: an already
 * checked tab is ignored, and status 2 opens a ticket dialog that clicks the tab again once a
 * ticket is used. A click that passes checks the tab through the base class and posts the room on
 * the ROOM_CHANGE bus; every click is tracked. isAllowCheck uses the status cached by
 * refreshFlagIcon, so the status is -1 until that method has run once.
 */
package com.tencent.tga.liveplugin.live.teamangle

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.UiUtils
import com.tencent.tga.liveplugin.live.common.tab.TabItem
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.live.teamangle.dialog.TicketDialog

class TeamAngleTabItem(context: Context, data: RoomInfo) : TabItem<RoomInfo>(context, data) {
    private var flagIcon: ImageView? = null
    /**
     * Set to true on the first visible callback and never reset, so later status changes keep
     * being reported.
     */
    private var mIsVisible: Boolean = false
    override fun getId(): String {
        return data.roomid
    }

    override fun getLayoutRes(): Int {
        return R.layout.tga_team_angle_tab_item
    }

    private var mPlayIcon: ImageView? = null


    override fun initView(root: View) {
        val title: TextView = root.findViewById(R.id.title)
        mPlayIcon = root.findViewById(R.id.playIcon)
        flagIcon = root.findViewById(R.id.flagIcon)
        title.text = data.room_title
    }

    override fun onChecked(isChecked: Boolean) {
        super.onChecked(isChecked)
        if (isChecked) {
            val drawable = Glide.with(context).load("file:///android_asset/tga_tab_play_icon.png")
            drawable.into(mPlayIcon!!)
        } else {
            mPlayIcon?.setImageResource(R.drawable.tga_tab_play_icon_default)
        }
    }

    private fun isAllowCheck(): Boolean {
        if (isChecked()) {
            return false
        }
        // The repeated click after a ticket is used passes this check only if refreshFlagIcon has
        // since moved the cached status off 2.
        if (mTicketStatus == 2) {
            TicketDialog.newInstance(true, object : TicketDialog.TicketDialogListener {
                override fun onUseTicketSuccess(couponTtl: Long) {
                    mItemView.performClick()
                }

            }).show((context as FragmentActivity).supportFragmentManager, "TicketTipsDialog")
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        if (isAllowCheck()) {
            super.onClick(v)
            LiveEventBus.get<Any>("ROOM_CHANGE").post(data)
        }
        TeamAngleTrack.trackTeamAngleEntranceClick(data)
    }

    override fun onVisible(isVisible: Boolean) {
        super.onVisible(isVisible)
        if (isVisible) {
            mIsVisible = true
            TeamAngleTrack.trackTeamAngleEntranceView(data)
            TeamAngleTrack.trackTeamAngleEntranceTagView(data)
        }
    }

    /**
     * -1 means the status has not yet been read from data; refreshFlagIcon skips the change report
     * on that first read.
     */
    private var mTicketStatus = -1

    fun refreshFlagIcon() {
        val newTicketStatus = data.ticketStatus
        // Example: the cached status is 1, data now says 2 and the tab has been seen, so the tag
        // view is reported again before the cache is updated.
        if(mTicketStatus != -1 && newTicketStatus != mTicketStatus && mIsVisible) {
           //状态有所改变 上报事件
            TeamAngleTrack.trackTeamAngleEntranceTagView(data)
        }
        mTicketStatus = newTicketStatus
        Log.i(TAG, "mTicketStatus = $mTicketStatus")
        // A status other than 0, 1 or 2 leaves the flag icon's visibility and image as they were.
        when (mTicketStatus) {
            0 -> UiUtils.setVisible(false, flagIcon)
            1 -> {
                UiUtils.setVisible(true, flagIcon)
                flagIcon?.setImageResource(R.drawable.tga_team_angle_free_try_tag)
            }
            2 -> {
                UiUtils.setVisible(true, flagIcon)
                flagIcon?.setImageResource(R.drawable.tga_team_angle_coupon_tag)
            }
            else -> {

            }
        }
    }

    companion object {
        const val TAG = "TeamAngleTabItem"
    }
}
