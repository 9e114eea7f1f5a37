/*
 * Shows a received text message by rendering its text, together with the link data unwrapped by
 * ChatUtils, into an emoji CharSequence. Long pressing the text opens the shared interactive menu
 * with that same rendered text.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

/**
 * 功能：文本消息 左侧
 */
public class TextLeftChatItemViewV2 extends ChatItemViewV2 {

    private TextView chatText;

    public TextLeftChatItemViewV2(@NonNull Context context) {
        super(context);
    }



    @Override
    protected void initViews() {
        chatText = findViewById(R.id.chat_text);
    }

    @Override
    protected void bindData() {
        if (msgWrapper == null){
            return;
        }
        final MsgInfoV2 info = msgWrapper.msgInfo;
        if (info==null){
            return;
        }
        // Emoji images are 23 dp, converted to pixels, in both width and height.
        String data = ChatUtils.unwrapLinksJson(info.data);
        int emojiSize = DensityUtil.dip2px(getContext(), 23.0f);
        // Concatenating with "" always passes a String argument, even when text is null.
        CharSequence charSequence= EmojiUtil.generateEmojiCharSequence(""+info.text,data,emojiSize,emojiSize);
        chatText.setText(charSequence);
        chatText.setOnTouchListener(touchListener);
        // Returning false leaves the long press unconsumed, so other handlers may still receive
        // it.
        chatText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showInteractiveMenu(charSequence);
                return false;
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_text_left_view_v2;
    }
}
