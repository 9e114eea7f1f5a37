/*
 * Sent-side team-invite bubble that only inflates its layout and runs the base setup;
 * updateViewData is empty, so no message data reaches its views.
 */
package com.tencent.g4p.chatv2.widget;

import android.content.Context;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;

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
