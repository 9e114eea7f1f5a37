/*
 * Shows a chat message's content, unchanged, in the single TextView of the tip_msg layout.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;

public class RecallItemView extends ChatItemView {

    private TextView mTextView;

    public RecallItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.tip_msg;
    }

    @Override
    protected void initView() {
        mTextView = (TextView)findViewById(R.id.message);
    }

    @Override
    protected void updateViewData() {
        // Leaves the previous text in place when the item or its message is missing.
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }
        MsgInfo msg = mChatItem.mMsg;
        mTextView.setText(msg.f_content);
    }

}
