/*
 * A chat list entry that only inflates an empty layout. initViews and bindData do nothing, so the
 * bound message has no effect on what is shown.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.gamehelper.R;

public class EmptyChatItemViewV2 extends ChatItemViewV2 {

    public EmptyChatItemViewV2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_empty_view;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindData() {

    }


}
