/*
 * Shows the right-side team-invite row from a fixed layout and the base views only; updateViewData
 * binds nothing from the message.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.R;

public class GameTeamInviteRightChatItemView extends ChatItemView {
    public GameTeamInviteRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_game_team_invite_right_view;
    }

    @Override
    protected void initView() {
        initBaseView();
    }

    @Override
    protected void updateViewData() {
    }
}
