/*
 * Shows a chat message's content in the tip_msg layout's TextView, shortening overflowing text in
 * the middle.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;

public class SelfGroupTipChatItemView extends ChatItemView {

    private TextView mMsg;

    public SelfGroupTipChatItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.tip_msg;
    }

    @Override
    protected void initView() {
        mMsg = (TextView) findViewById(R.id.message);
        // Middle ellipsizing keeps both the start and the end of a long tip visible. It only takes
        // effect when the TextView's line count constrains the text.
        mMsg.setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    @Override
    protected void updateViewData() {
        // Leaves the view unchanged when the item or its message is missing.
        if (null == mChatItem || null == mChatItem.mMsg) {
            return;
        }

        MsgInfo msg = mChatItem.mMsg;
        int chatType = msg.f_type;

        mMsg.setText(msg.f_content);
    }
}
