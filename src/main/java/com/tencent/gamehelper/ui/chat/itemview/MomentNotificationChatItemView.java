/*
 * Chat item view with no layout and no behaviour: getLayout returns 0, and initView and
 * updateViewData both do nothing.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;

import androidx.annotation.NonNull;

public class MomentNotificationChatItemView extends ChatItemView {
    public MomentNotificationChatItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void updateViewData() {

    }

}
