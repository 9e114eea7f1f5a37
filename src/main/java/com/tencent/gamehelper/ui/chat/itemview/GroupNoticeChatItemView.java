/*
 * Shows a group notice: the title is the sender's role name and the body is the content, with the
 * emoji links rendered inline.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

public class GroupNoticeChatItemView extends ChatItemView {

    private TextView mTitleView;
    private TextView mContentView;

    public GroupNoticeChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_group_notice_view;
    }

    @Override
    protected void initView() {
        mTitleView = findViewById(R.id.title);
        mContentView = findViewById(R.id.content);
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null) return;

        MsgInfo msgInfo = mChatItem.mMsg;
        if (msgInfo == null) return;

        mTitleView.setText(msgInfo.f_fromRoleName);

        // 15dp is converted to pixels once and passed as both size arguments of the emoji
        // renderer.
        int textSize = DeviceUtils.dp2px(getContext(), 15);
        CharSequence content = EmojiUtil.generateChatEmojiCharSequence(msgInfo.f_content, msgInfo.f_emojiLinks, textSize, textSize);
        mContentView.setText(content);
    }
}
