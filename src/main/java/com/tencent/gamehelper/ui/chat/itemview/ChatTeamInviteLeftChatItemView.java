/*
 * Left-side chat item that shows a chat team invite card. updateContent parses the team info from
 * the message's link string into mTeamInfo and fills the invite view. onContentClick reuses that
 * cached info, so taps do nothing until a bind has parsed it successfully.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamReportUtil;
import com.tencent.gamehelper.ui.chatteam.widget.ChatTeamInviteView;

public class ChatTeamInviteLeftChatItemView extends BaseLeftChatItemView {

    private ChatTeamInviteView mTeamInviteView;

    private ChatTeamInfo mTeamInfo;

    public ChatTeamInviteLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_chat_team_invite_content;
    }

    @Override
    protected void initContentView() {
        mTeamInviteView = findViewById(R.id.invite_view);
        mTeamInviteView.setStyle(true);
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        ChatItem chatItem = mChatItem;
        if (chatItem == null || chatItem.mMsg == null || mTeamInfo == null) {
            return;
        }
        MsgHelper.handleChatTeamInviteClick(getContext(), mTeamInfo);
        // The report uses the bound chat item's message, not the msgInfo argument.
        ChatTeamReportUtil.reportInviteMsgClick(mChatItem.mMsg);
    }

    @Override
    protected void updateContent(MsgInfo msg) {
        // Overwritten on each bind, and set to null when parsing fails, which turns clicks off for
        // that item.
        mTeamInfo = JsonUtils.fromJson(ChatUtil.getLinkStr(msg.f_emojiLinks), ChatTeamInfo.class);
        if (mTeamInfo != null) {
            mTeamInviteView.setData(mTeamInfo);
        }
    }
}
