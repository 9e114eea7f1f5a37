/*
 * Lists the four seats of a team room. Each filled seat shows the member's avatar, gender, name,
 * region, online state and a leader badge, and the current user sees a remove button if they lead
 * the room. An empty seat uses an add layout, and tapping it asks the listener to add a member.
 * The listener is optional, and every callback checks it for null first.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;

/**
 * 组队房间用户适配器
 */
public class TeamRoomMemberAdapter extends TeamBaseMemberAdapter {

    protected OnMemberActionListener actionListener;

    private long leaderUserId;
    private boolean isOwner;

    private void handleAddMember() {
        if (actionListener != null) {
            actionListener.onAddMember();
        }
    }

    private void handleRemoveMember(ChatTeamMember member) {
        if (actionListener != null) {
            actionListener.onRemoveMember(member);
        }
    }

    @Override
    public int getNormalLayoutId() {
        return R.layout.layout_chat_team_room_member_item;
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_chat_team_room_member_add_item;
    }

    @Override
    public void onBindDefaultViewHolder(BaseViewHolder helper, int position) {
        // The divider shows on every row but the last one. With four seats, positions 0 to 2 show
        // it and position 3 hides it.
        helper.setGone(R.id.split_line, position < getItemCount() - 1);
        helper.itemView.setOnClickListener(v -> handleAddMember());
    }

    @Override
    public void onBindNormalViewHolder(BaseViewHolder helper, int position) {
        ChatTeamMember member = getItem(position);

        helper.setGone(R.id.split_line, position < getItemCount() - 1);

        ImageView avatar = helper.getView(R.id.item_avatar);
        GlideUtil.with(context).load(member.avatar).into(avatar);
        // A tap on the avatar logs a report event first, then opens that member's home page.
        avatar.setOnClickListener(v ->{
            ChatTeamReportUtil.reportAvatarClick();
            HomePageActivity.startHomePageActivity(context, member.userId);
        });

        // A hideGender value of 1 hides the icon. Otherwise a gender of 1 gives the male icon and
        // any other value gives the female icon.
        if (member.hideGender == 1) {
            helper.setGone(R.id.item_sex, false);
        } else {
            helper.setGone(R.id.item_sex, true);
            int sexIcon = R.drawable.cg_icon_sex_male;
            if (member.gender != 1) {
                sexIcon = R.drawable.cg_icon_sex_female;
            }
            helper.setImageResource(R.id.item_sex, sexIcon);
        }

        helper.setText(R.id.item_name, member.roleName);
        helper.setText(R.id.item_div_name, member.divName);

        ImageView divIcon = helper.getView(R.id.item_div_icon);
        GlideUtil.with(context).load(member.divMicroIcon).into(divIcon);

        ComOnlineView onlineView = helper.getView(R.id.item_online);
        onlineView.setHideGameStatus(true);
        onlineView.setOnlineTextSize(1, 10);
        onlineView.setPcOnlineViewSize(1, 12);
        onlineView.updateView(member.status, 0, null, member.isPcOnline);
        onlineView.showStateDot(View.GONE);

        // The leader badge appears only on the member whose id equals leaderUserId.
        helper.setGone(R.id.item_leader, leaderUserId == member.userId);

        ImageView ivRemove = helper.getView(R.id.item_remove);
        // Only the room owner can remove others, and never the leader's own seat. The click
        // listener is cleared in the other branch so a recycled holder cannot remove the member it
        // showed before.
        if (isOwner && leaderUserId != member.userId) {
            ivRemove.setVisibility(View.VISIBLE);
            ivRemove.setOnClickListener(v -> handleRemoveMember(member));
        } else {
            ivRemove.setVisibility(View.GONE);
            ivRemove.setOnClickListener(null);
        }
    }

    /**
     * Works out whether the current account is the leader, which decides whether remove buttons
     * appear. It does not refresh the list by itself.
     */
    public void setLeaderUserId(long leaderUserId) {
        this.leaderUserId = leaderUserId;
        this.isOwner = AccountMgr.getInstance().isMyself(leaderUserId);
    }

    public void setOnMemberActionListener(OnMemberActionListener listener) {
        actionListener = listener;
    }

    public interface OnMemberActionListener {
        void onAddMember();

        void onRemoveMember(ChatTeamMember member);
    }
}
