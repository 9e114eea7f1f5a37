/*
 * Outgoing counterpart of the friend-rank share card, using the same layout, parsing and click
 * handling as the left-side view but with the right-side background. The parse result stored in
 * mRankShare gates clicks, so updateContent must run before a click has any effect.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyFriendRankShare;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.widget.FriendRankShareView;

public class FriendRankShareRightChatItemView extends BaseRightChatItemView {
    private FriendRankShareView mShareView;
    private IMMsgBodyFriendRankShare mRankShare;

    public FriendRankShareRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_friend_rank_share_content;
    }

    @Override
    protected void initContentView() {
        mShareView = findViewById(R.id.content_view);
        mShareView.setBackgroundResource(R.drawable.radius8_chat_right_bg);
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        if (mChatItem == null || mChatItem.mMsg == null || mRankShare == null) {
            return;
        }
        MsgHelper.handleFriendRankShareClick(getContext(), mChatItem.mMsg);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        // Assigned even when null, which drops a previous message's body so a later click is
        // ignored; the share view itself keeps its old data in that case.
        mRankShare = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyFriendRankShare.class);
        if (mRankShare != null) {
            mShareView.setData(mRankShare);
        }
    }
}
