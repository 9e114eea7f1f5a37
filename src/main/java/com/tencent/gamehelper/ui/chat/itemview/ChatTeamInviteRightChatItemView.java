/*
 * Renders a chat-team invite message inside a BaseRightChatItemView bubble. updateContent parses
 * the message's link JSON into a ChatTeamInfo, passes it to the invite widget, and keeps it in
 * mTeamInfo. onContentClick later uses mTeamInfo to open the invite and report the click, so taps
 * do nothing until a parse has succeeded.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.ui.chatteam.widget.ChatTeamInviteView;

public class ChatTeamInviteRightChatItemView extends BaseRightChatItemView {
    private ChatTeamInviteView mTeamInviteView;

    private ChatTeamInfo mTeamInfo;

    public ChatTeamInviteRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_chat_team_invite_content;
    }

    @Override
    protected void initContentView() {
        mTeamInviteView = findViewById(R.id.invite_view);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        // If the link string does not parse, mTeamInfo becomes null. The widget then keeps
        // whatever it showed before, and taps are ignored until a later bind parses.
        mTeamInfo = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), ChatTeamInfo.class);
        if (mTeamInfo != null) {
            mTeamInviteView.setData(mTeamInfo);
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem != null && mChatItem.mMsg != null && mTeamInfo != null) {
            // The invite handler runs before the click is reported, using the parsed team info and
            // the bound message.
            MsgHelper.handleChatTeamInviteClick(getContext(), mTeamInfo);
            ChatTeamReportUtil.reportInviteMsgClick(mChatItem.mMsg);
        }
    }
}
