/*
 * Chat row that inflates chat_empty_view and binds no data; both initView and updateViewData are
 * empty.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import com.tencent.gamehelper.R;

public class EmptyChatItemView extends ChatItemView {
    public EmptyChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_empty_view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void updateViewData() {

    }
}
