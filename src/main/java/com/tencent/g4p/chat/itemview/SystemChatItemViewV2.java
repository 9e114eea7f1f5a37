/*
 * Shows a system message as centred text: initViews finds the TextView, and bindData writes the
 * message text into it and centres it.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.gamehelper.R;

public class SystemChatItemViewV2 extends ChatItemViewV2 {

    private TextView textView;

    public SystemChatItemViewV2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        textView = (TextView) findViewById(R.id.message);
    }

    @Override
    protected void bindData() {
        if (msgWrapper != null) {
            MsgInfoV2 entity = msgWrapper.msgInfo;
            if (entity != null) {
                textView.setText(entity.text);
                textView.setGravity(Gravity.CENTER);
                // The cast requires the TextView's parent to be a LinearLayout. -2 is
                // ViewGroup.LayoutParams.WRAP_CONTENT, so the view shrinks to its text and the
                // layout gravity centres it in the row.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.width = -2;
                layoutParams.gravity = Gravity.CENTER;
                textView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_system_view;
    }
}
