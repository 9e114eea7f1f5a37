/*
 * Renders a chat message as one line in a single TextView: a coloured sender prefix, followed by
 * the message text with emoji links drawn as images. Tapping the message part calls a listener
 * stored by this view instead of the view's own click handling. updateViewData needs mChatItem and
 * its mMsg to be set and returns early otherwise.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

public class NormalTextStyleTextChatItemView extends ChatItemView {

    private TextView mContent;
    /**
     * Stored rather than passed to super, so clicks reach it only through the clickable span on
     * the message text.
     */
    private OnClickListener mClickListener = null;

    public NormalTextStyleTextChatItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.normal_text_chat_layout;
    }

    @Override
    protected void initView() {
        mContent = (TextView) findViewById(R.id.content);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mClickListener = l;
    }

    @Override
    protected void updateViewData() {
        if (mChatItem == null || mChatItem.mMsg == null) {
            return;
        }

        MsgInfo msg = mChatItem.mMsg;
        // A missing name becomes an empty string so that length() is safe. For example, a
        // 20-character name becomes its first 16 characters plus "...".
        String senderName = msg.f_fromRoleName != null ? "" + msg.f_fromRoleName : "";
        if (senderName.length() > 16) {
            senderName = senderName.substring(0, 16) + "...";
        }
        String txtColor;
        // The sender's own messages get a fixed label and a different colour, so the truncation
        // above matters only for other senders.
        if (mChatItem.mIsSender) {
            senderName = "我";
            txtColor = "#395FAB";
        }  else {
            txtColor = "#A600050A";
        }

        // The separator is appended before the length is measured. As a result, the colour span
        // covers both the name and the separator, and the clickable span starts right after them.
        senderName = senderName + " : ";
        SpannableStringBuilder builder = new SpannableStringBuilder(senderName);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(txtColor)), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //settext
        int emojiWidth = (int) DensityUtil.sp2px(getContext(), 15);
        // Emoji images use the same width and height: 15 converted from sp to pixels.
        int emojiHeight = (int) DensityUtil.sp2px(getContext(), 15);
        // Concatenating f_content onto an empty string turns a null content into the text "null"
        // instead of failing. A null result is skipped, which leaves only the prefix.
        CharSequence emojiSpanned = EmojiUtil.generateEmojiCharSequence("" + msg.f_content, msg.f_emojiLinks, emojiWidth, emojiHeight);
        if (null != emojiSpanned) {
            builder.append(emojiSpanned);
        }

        // The span runs from the end of the prefix to the end of the text, and EXCLUSIVE_INCLUSIVE
        // lets later text appended at the end join it. updateDrawState removes the link underline
        // and draws the message in a fixed dark colour in place of the default link colour.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (mClickListener != null) {
                    mClickListener.onClick(NormalTextStyleTextChatItemView.this);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                int color = Color.parseColor("#313A42");
                ds.setColor(color);
            }
        }, senderName.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        mContent.setText(builder);
        mContent.setTag((msg));
        // The ClickableSpan only responds to taps because of this movement method.
        mContent.setMovementMethod(new LinkMovementMethod());

    }
}
