/*
 * Shows a group tip whose text is the message content.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class GroupTipChatItemView extends ChatItemView {

    private TextView mMsg;

    public GroupTipChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.tip_msg;
    }

    @Override
    protected void initView() {
        mMsg = findViewById(R.id.message);
        // A middle ellipsis keeps both the start and the end of a long tip visible.
        mMsg.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    @Override
    protected void updateViewData() {
        // With no message, the view keeps the text from its last bind.
        if (mChatItem == null || mChatItem.mMsg == null) return;
        mMsg.setText(mChatItem.mMsg.f_content);
    }
}
