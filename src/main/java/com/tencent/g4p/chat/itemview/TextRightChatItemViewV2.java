/*
 * Shows the user's own text message: its text and the link data unwrapped by ChatUtils are
 * rendered with emoji images into the bubble, and a progress bar or error icon reflects the send
 * status. Unlike the left-hand view, it sets no touch or long-press handler, so the menu is not
 * offered here.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

/**
 * 功能：文本消息 右侧
 */
public class TextRightChatItemViewV2 extends ChatItemViewV2 {
    /**
     * Visible only while the message is still sending.
     */
    private ProgressBar loadingBar ;
    /**
     * Visible only when sending failed.
     */
    private ImageView errorIcon;
    private TextView chatText;

    public TextRightChatItemViewV2(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        chatText = findViewById(R.id.chat_text);
        loadingBar = findViewById(R.id.loading);
        errorIcon = findViewById(R.id.error);
    }

    @Override
    protected void bindData() {
        // A missing wrapper or info returns before any view, including the status indicators, is
        // updated.
        if (msgWrapper == null){
            return;
        }
        final MsgInfoV2 info = msgWrapper.msgInfo;
        if (info==null){
            return;
        }
        String data = ChatUtils.unwrapLinksJson(info.data);
        // 23 dp converted to pixels, used for both emoji width and height.
        int emojiSize = DensityUtil.dip2px(getContext(), 23.0f);
        CharSequence charSequence= EmojiUtil.generateEmojiCharSequence(""+info.text,data,emojiSize,emojiSize);
        chatText.setText(charSequence);
        // 0: sent, 1: sending, 2: failed
        int sendStatus = msgWrapper.sendStatus;
        // A status outside 0 to 2 leaves the indicators in their previous state.
        switch (sendStatus) {
            case 0:
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            case 1:
                loadingBar.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_text_right_view_v2;
    }
}
