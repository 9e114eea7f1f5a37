/*
 * Renders an incoming follow-back invite: updateContent parses the message's link payload into an
 * invite body, shows its text, and points the follow button at the sender's user and role ids. The
 * button's click handler reports only follow clicks, and only while a message is bound.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyFollowBackInvite;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.view.commonheader.ComFollowView;

public class FollowBackInviteLeftChatItemView extends BaseLeftChatItemView{
    private TextView mDescView;
    private ComFollowView mFollowView;
    public FollowBackInviteLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_follow_back_invite_content;
    }

    @Override
    protected void initContentView() {
        mDescView = findViewById(R.id.desc);
        mFollowView = findViewById(R.id.follow_button);
        // The label and button flags are set once here and stay the same for every message bound
        // later.
        mFollowView.setFollowText("关注Ta");
        mFollowView.setShowInterFollow(true);
        mFollowView.setDisableUnFollow(true);
        // The lambda reads mChatItem at click time, so it reports for whichever message is bound
        // then.
        mFollowView.setClickReportHandler((isFollow, map) -> {
            if (mChatItem == null || mChatItem.mMsg == null) {
                return;
            }
            MsgInfo msgInfo = mChatItem.mMsg;
            if (isFollow) {
                ReportUtil.reportFollowClick(106012, msgInfo.f_fromRoleId, msgInfo.f_fromUserId, 2);
            }
        });
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        IMMsgBodyFollowBackInvite msgBody = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyFollowBackInvite.class);
        // A null parse leaves the text and follow target as they were from any earlier bind.
        if (msgBody != null) {
            mDescView.setText(msgBody.inviteMsg);
            mFollowView.update(msgInfo.f_fromUserId, msgInfo.f_fromRoleId);
        }
    }
}
