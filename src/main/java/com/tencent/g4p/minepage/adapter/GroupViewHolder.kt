/*
 * Holds the views of one group row and styles its join button from the group's GroupState. The
 * JoinButtonStyler companion maps each state to a background, text, text colour and, for the USER_
 * states, whether the button is clickable; GroupListAdapter calls it too. bind styles the button
 * first, then sets a listener that passes the group and its current state to an
 * OnJoinClickListener.
 */
package com.tencent.g4p.minepage.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.g4p.minepage.model.GroupInfo
import com.tencent.g4p.minepage.model.GroupState
import com.tencent.gamehelper.R
import com.tencent.gamehelper.view.CircleImageView

/**
 * group list viewholder
 */
class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Each lookup uses !!, so construction throws if the row layout lacks one of these ids.
     */
    val groupIcon: CircleImageView = itemView.findViewById(R.id.group_icon)!!
    val groupName: TextView = itemView.findViewById(R.id.group_name)!!
    val groupDesc: TextView = itemView.findViewById(R.id.group_desc)!!
    private val joinButton: TextView = itemView.findViewById(R.id.btn_join)!!

    // 将按钮点击连同群信息和状态转发给外部监听器
    private class GroupItemClickListener(
        private val listener: OnJoinClickListener?,
        private val groupInfo: GroupInfo?
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            // The state is read when the click happens, not at bind time; a null listener makes
            // the click do nothing.
            listener?.onJoinClick(groupInfo, groupInfo?.state)
        }
    }

    // join button style by state
    companion object JoinButtonStyler {
        /**
         * MY_PRIVATE and MY_PUBLIC do not set isClickable; any state not listed leaves the button
         * exactly as it was.
         */
        fun applyStyle(context: Context, state: GroupState, btn: TextView) {
            when (state) {
                GroupState.MY_PRIVATE -> {
                    btn.setBackgroundResource(R.drawable.radius2_corner_brand_600)
                    btn.text = "公开展示"
                    btn.setTextColor(context.resources.getColor(R.color.Black_A85))
                }
                GroupState.MY_PUBLIC -> {
                    btn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    btn.text = "取消展示"
                    btn.setTextColor(context.resources.getColor(R.color.Black_A85))
                }
                GroupState.USER_JOIN -> {
                    btn.setBackgroundResource(R.drawable.radius2_corner_brand_600)
                    btn.text = "加入群聊"
                    btn.setTextColor(context.resources.getColor(R.color.Black_A85))
                    btn.isClickable = true
                }
                GroupState.USER_SENDMSG -> {
                    btn.setBackgroundResource(R.drawable.corner2_cgbrand_a20_bg)
                    btn.text = "发消息"
                    btn.setTextColor(context.resources.getColor(R.color.CgBrand_600))
                    btn.isClickable = true
                }
                GroupState.USER_APPLYED -> {
                    btn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    btn.text = "已申请"
                    btn.setTextColor(context.resources.getColor(R.color.Black_A25))
                    // USER_APPLYED is the only state that makes the button unclickable, so an
                    // applied group cannot be clicked again.
                    btn.isClickable = false
                }
                else -> {
                }
            }
        }
    }

    fun bind(context: Context, groupInfo: GroupInfo, listener: OnJoinClickListener) {
        // A new listener is created on every bind, so a recycled holder never forwards a click for
        // the group it showed before.
        JoinButtonStyler.applyStyle(context, groupInfo.state, joinButton)
        joinButton.setOnClickListener(GroupItemClickListener(listener, groupInfo))
    }

    /**
     * join click listener
     */
    interface OnJoinClickListener {
        /**
         * Both arguments may be null, since the holder passes whatever group it was bound with and
         * that group's state.
         */
        fun onJoinClick(group: GroupInfo?, state: GroupState?)
    }
}
