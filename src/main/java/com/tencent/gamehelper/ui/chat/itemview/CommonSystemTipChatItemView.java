/*
 * Shows a system tip row in the chat list. The text comes from MsgHelper.parseCommonSystemTipLink
 * and is placed in a single TextView that can react to link taps.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;

public class CommonSystemTipChatItemView extends ChatItemView{

    private TextView mContent;

    public CommonSystemTipChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_common_system_view;
    }

    @Override
    protected void initView() {
        super.initBaseView();
        mContent = findViewById(R.id.tips);
        // LinkMovementMethod is what lets any ClickableSpan in the tip text receive taps. Without
        // it, links would render but not respond.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void updateViewData() {
        // With no bound item or message it returns early and leaves the previous text in place.
        if(mChatItem == null || mChatItem.mMsg == null) return;
        CharSequence content = MsgHelper.parseCommonSystemTipLink(mChatItem.mMsg, getContext(), 0);
        mContent.setText(content);
    }

}
