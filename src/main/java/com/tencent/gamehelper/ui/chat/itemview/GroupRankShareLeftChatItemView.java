/*
 * Shows an incoming group rank share card. updateContent decodes the message's link JSON into a
 * share body for the share widget, and onContentClick passes the message to the shared click
 * handler and reports the click. The parsed body also acts as a gate: a tap does nothing when the
 * last bind produced no body.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGroupRankShare;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.chat.widget.GroupRankShareView;

/**
 * 群排行榜分享 左侧
 */
public class GroupRankShareLeftChatItemView extends BaseLeftChatItemView {

    private IMMsgBodyGroupRankShare mGroupRankShare;
    private GroupRankShareView mShareView;

    public GroupRankShareLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_group_rank_share_content;
    }

    @Override
    protected void initContentView() {
        mShareView = findViewById(R.id.content_view);
        // Only this background drawable differs from the right-side view.
        mShareView.setBackgroundResource(R.drawable.radius8_chat_left_bg);
    }

    @Override
    protected void updateContent(MsgInfo info) {
        String linkStr = ChatUtil.getLinkStr(info.f_emojiLinks);
        // The field is overwritten on every bind. A null result therefore disables the click,
        // while the widget still shows the previous share.
        mGroupRankShare = JsonUtils.fromJson(linkStr, IMMsgBodyGroupRankShare.class);
        if (mGroupRankShare != null) {
            mShareView.setData(mGroupRankShare);
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        // The click handler receives the message, not the parsed body.
        if (mChatItem != null && mChatItem.mMsg != null && mGroupRankShare != null) {
            MsgHelper.handleGroupRankShareClick(getContext(), mChatItem.mMsg);
            ReportUtil.reportGroupRankShareMsgClick(mChatItem.mMsg);
        }
    }
}
