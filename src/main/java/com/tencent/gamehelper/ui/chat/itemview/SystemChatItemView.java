/*
 * Renders a system chat message in the chat_system_view layout: a bracketed, brand-coloured sender
 * name, followed by the message text with emoji images. When the item's style is 2, it first
 * restyles the layout, shortening the bottom view and giving the message a drawable background
 * with margins and padding.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

public class SystemChatItemView extends ChatItemView {

    private TextView mMsg;

    public SystemChatItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_system_view;
    }

    @Override
    protected void initView() {
        mMsg = (TextView)findViewById(R.id.message);
    }

    @Override
    protected void updateViewData() {

        // Only style 2 changes sizes. The dp values are converted to pixels using the application
        // context from GameTools.
        if (mChatItem != null && mChatItem.style == 2) {
            View view = findViewById(R.id.bottomlayout);
            if (view != null && view.getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Sets the bottom view's height to 6.66dp converted to pixels.
                layoutParams.height = DensityUtil.dip2px(GameTools.getInstance().getContext(), 6.66f);

                view.setLayoutParams(layoutParams);
            }

            // Margins need LinearLayout.LayoutParams, so this block is skipped when the message
            // view's params are of any other type.
            if (mMsg != null && mMsg.getLayoutParams() != null && mMsg.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                mMsg.setBackgroundResource(R.drawable.liveroom_system_msg_shape);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMsg.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dip2px(GameTools.getInstance().getContext(), 3);
                // Sets a top margin of 3dp, left and right margins of 6dp, and (below) 5dp of
                // padding on every side.
                layoutParams.rightMargin = layoutParams.leftMargin = DensityUtil.dip2px(GameTools.getInstance().getContext(), 6);
                mMsg.setLayoutParams(layoutParams);
                int padding = DensityUtil.dip2px(GameTools.getInstance().getContext(), 5);
                mMsg.setPadding(padding,padding,padding,padding);
            }

        }

        if (mMsg != null && mChatItem != null && mChatItem.mMsg != null) {
            MsgInfo msg = mChatItem.mMsg;
            // String concatenation turns a null role name into the bracketed text "null", and a
            // null content into "null" as well.
            String senderName = "【" + msg.f_fromRoleName + "】";
            String content = "" + msg.f_content;
            SpannableStringBuilder builder = new SpannableStringBuilder(senderName);
            // The prefix colour is read from resources via the application context, not from the
            // view's own context.
            int color = GameTools.getInstance().getContext().getResources().getColor(R.color.CgBrand_600);
            builder.setSpan(new ForegroundColorSpan(color), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //settext
            int emojiWidth = DensityUtil.dip2px(getContext(), 15);
            // Emoji images are 15dp square, converted with dip2px, whereas the normal text item
            // uses sp.
            int emojiHeight = DensityUtil.dip2px(getContext(), 15);
            CharSequence emojiSpanned = EmojiUtil.generateEmojiCharSequence(content, msg.f_emojiLinks, emojiWidth, emojiHeight);
            builder.append(emojiSpanned);

            mMsg.setText(builder);
        }

    }
}
