/*
 * Shows the four seats of an invitation being created. Each filled seat shows a numbered seat
 * image, an avatar, a gender icon, name and region text, and a border marking the leader. Empty
 * seats use the same layout with nothing bound, so they show the layout as inflated.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.HashMap;

/**
 * 创建组队用户适配器
 */
public class TeamInviteMemberAdapter extends TeamBaseMemberAdapter {

    /**
     * Maps seat positions 0 to 3 to their numbered seat drawables.
     */
    private final HashMap<Integer, Integer> seatMap = new HashMap<>();
    private long leaderUserId;

    public TeamInviteMemberAdapter() {
        initSeatMap();
    }

    /**
     * Any position not in the map falls back to the default seat drawable.
     */
    private int getSeatRes(int position) {
        Integer seatRes = seatMap.get(position);
        if (seatRes == null) {
            return R.drawable.cg_team_room_seat_default;
        }
        return seatRes;
    }

    private void initSeatMap() {
        seatMap.put(0, R.drawable.cg_team_room_seat1);
        seatMap.put(1, R.drawable.cg_team_room_seat2);
        seatMap.put(2, R.drawable.cg_team_room_seat3);
        seatMap.put(3, R.drawable.cg_team_room_seat4);
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_chat_team_invite_member_item;
    }

    @Override
    public int getNormalLayoutId() {
        return R.layout.layout_chat_team_invite_member_item;
    }

    /**
     * Left empty on purpose, so empty seats keep the plain inflated layout.
     */
    @Override
    public void onBindDefaultViewHolder(BaseViewHolder helper, int position) {

    }

    @Override
    public void onBindNormalViewHolder(BaseViewHolder helper, int position) {
        ChatTeamMember member = getItem(position);

        helper.setImageResource(R.id.item_seat, getSeatRes(position));

        ImageView avatar = helper.getView(R.id.item_avatar);
        GlideUtil.with(context).load(member.avatar).apply(OptionsUtil.sAvatarDefaultOptions).into(avatar);

        // A hideGender value of 1 hides the icon. Otherwise a gender of 1 shows the male icon and
        // every other value shows the female icon.
        if (member.hideGender == 1) {
            helper.setGone(R.id.item_sex, false);
        } else {
            int sexIcon = R.drawable.cg_icon_sex_male;
            if (member.gender != 1) {
                sexIcon = R.drawable.cg_icon_sex_female;
            }
            helper.setGone(R.id.item_sex, true);
            helper.setImageResource(R.id.item_sex, sexIcon);
        }

        // The leader border is shown only when this member's id equals leaderUserId, which is 0
        // until setLeaderUserId is called.
        helper.setGone(R.id.item_owner_border, leaderUserId == member.userId);
        helper.setText(R.id.item_name, member.roleName);
        helper.setTextColor(R.id.item_name, context.getResources().getColor(R.color.Black_A85));
        helper.setText(R.id.item_div_name, member.divName);
        helper.setTextColor(R.id.item_div_name, context.getResources().getColor(R.color.Black_A45));

        ImageView divIcon = helper.getView(R.id.item_div_icon);
        // The region icon is made fully opaque on every bind, whatever alpha an earlier bind left
        // on the view.
        divIcon.setAlpha(1.0f);
        GlideUtil.with(context).load(member.divIcon).into(divIcon);
    }

    /**
     * This does not call notifyDataSetChanged, so it should be set before setData or followed by a
     * refresh.
     */
    public void setLeaderUserId(long leaderUserId) {
        this.leaderUserId = leaderUserId;
    }
}
