/*
 * Sender-side variant of the remote-styled message: it supplies the right layout and returns true
 * from isReverse, so backgrounds, alignment and emoji use the reversed side.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.R;

/**
 * <p> Description: 远程配置发起方消息。 </p>
 */
public class RemoteRightChatItemView extends RemoteChatItemView{

    public RemoteRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.remote_right_chat_view;
    }

    @Override
    public boolean isReverse() {
        return true;
    }
}
