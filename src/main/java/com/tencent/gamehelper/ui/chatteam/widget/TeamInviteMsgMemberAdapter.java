/*
 * Shows up to four member avatars with gender icons inside a team invite message. Seats without a
 * member use the same layout and are left unbound.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

/**
 * 创建组队消息用户适配器
 */
public class TeamInviteMsgMemberAdapter extends TeamBaseMemberAdapter {

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_chat_team_invite_msg_member_item;
    }

    @Override
    public int getNormalLayoutId() {
        return R.layout.layout_chat_team_invite_msg_member_item;
    }

    /**
     * Nothing is bound, so an empty seat keeps its inflated appearance.
     */
    @Override
    public void onBindDefaultViewHolder(BaseViewHolder helper, int position) {

    }

    @Override
    public void onBindNormalViewHolder(BaseViewHolder helper, int position) {
        ChatTeamMember member = getItem(position);

        ImageView avatar = helper.getView(R.id.item_avatar);
        GlideUtil.with(context).load(member.avatar).apply(OptionsUtil.sAvatarDefaultOptions).into(avatar);

        // A hideGender value of 1 hides the icon. Otherwise a gender of 1 gives the male icon and
        // any other value gives the female icon.
        if (member.hideGender == 1) {
            helper.setGone(R.id.item_sex, false);
        } else {
            int sexIcon = R.drawable.cg_icon_sex_male;
            if (member.gender != 1) {
                sexIcon = R.drawable.cg_icon_sex_female;
            }
            helper.setImageResource(R.id.item_sex, sexIcon);
            helper.setGone(R.id.item_sex, true);
        }
    }
}
