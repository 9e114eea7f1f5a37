/*
 * Placeholder bubble for message types this client cannot display. Whatever the message holds, the
 * left-side bubble shows a fixed upgrade prompt, and showInfo returns true to the base class.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;

/**
 * 聊天页面提示升级旧版本
 * */
public class UnSupportChatItemView extends BaseLeftChatItemView
{
    private TextView mContentText;

    public UnSupportChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.chat_unsupport_text_content;
    }

    @Override
    protected void initContentView()
    {
        mContentText = findViewById(R.id.chat_text);
        registerViewTrapdoor(mContentText);
    }

    @Override
    protected void updateContent(MsgInfo msg)
    {
        // Clears the long-click listener on the content container, so long-pressing this
        // placeholder does nothing.
        mContentView.setOnLongClickListener(null);
        mContentText.setText("当前版本不支持显示该消息类型，请升级到最新版本");
    }

    @Override
    protected boolean showInfo()
    {
        return true;
    }
}
