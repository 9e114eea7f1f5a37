/*
 * Receiver-side variant of the remote-styled message: it supplies the left layout and returns
 * false from isReverse, so backgrounds, alignment and emoji use the non-reversed side.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.R;

/**
 * <p> Description: 远程配置接受方消息。 </p>
 */
public class RemoteLeftChatItemView extends RemoteChatItemView{

    public RemoteLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.remote_left_chat_view;
    }

    @Override
    public boolean isReverse() {
        return false;
    }
}
