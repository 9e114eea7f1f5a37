/*
 * Renders each barrage MsgInfo as one TextView line, "nickname : message". convert builds a
 * SpannableStringBuilder with a colored name prefix and emoji-expanded content, and makes only the
 * content clickable. A click opens the chat interaction dialog, unless barrage interaction is
 * switched off in config or the message is the user's own.
 */
package com.tencent.g4p.normallive.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.util.ChatItemInteractiveHelper;

public class MsgTextAdapter extends BaseQuickAdapter<MsgInfo, BaseViewHolder> {

    /**
     * Computed once from 15sp and passed as both size arguments to the emoji builder.
     */
    private final int textSizePx;

    public MsgTextAdapter(Context context) {
        super(R.layout.normal_text_chat_layout);
        this.textSizePx = (int) DeviceUtils.sp2px(context, 15.0F);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgInfo item) {
        TextView contentView = helper.getView(R.id.content);

        contentView.setText(buildMessageText(item));
        contentView.setTag(item);
        // Without a movement method the ClickableSpan built below would receive no clicks.
        contentView.setMovementMethod(new LinkMovementMethod());
    }

    /**
     * 构造消息
     */
    private SpannableStringBuilder buildMessageText(MsgInfo msgInfo) {
        String color = "#A600050A"; // 默认使用灰色
        String nickname = msgInfo.f_fromRoleName;
        if (nickname == null) {
            nickname = "";
        }
        // A 20-character name becomes its first 16 characters plus "...", 19 characters in all.
        if (nickname.length() > 16) {
            nickname = nickname.substring(0, 16) + "...";
        }
        // 如果是自己发出来的，那么用蓝色
        if (msgInfo.f_fromUserId == AccountMgr.getInstance().getMyselfUserId()) {
            nickname = "我";
            color = "#395FAB";
        }

        String replacedNickname = nickname + " : ";
        SpannableStringBuilder sb = new SpannableStringBuilder(replacedNickname);
        // Colors the whole prefix, name plus " : ", which is 4 characters for "我 : ".
        sb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, replacedNickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String message = msgInfo.f_content;
        String emojiLinks = msgInfo.f_emojiLinks;
        CharSequence emojiSpans = EmojiUtil.generateChatEmojiCharSequence(message, emojiLinks, textSizePx, textSizePx);
        // A null result leaves only the prefix, so the clickable span below has zero length.
        if (emojiSpans != null) {
            sb.append(emojiSpans);
        }

        // Starts after the prefix, so only the message text is clickable. EXCLUSIVE_INCLUSIVE
        // stretches the span over text appended at the end. updateDrawState removes the link
        // underline and fixes the text color.
        sb.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showInteractiveMenu(widget.getContext(), msgInfo);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#313A42"));
            }
        }, replacedNickname.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        return sb;
    }

    private void showInteractiveMenu(Context context, MsgInfo msgInfo) {
        // The config switch is checked first; own messages are then ignored as well.
        if (ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG")) {
            return;
        }

        // 屏蔽自己
        if (msgInfo.f_fromUserId == AccountMgr.getInstance().getMyselfUserId()) {
            return;
        }

        ChatItemInteractiveHelper.showInteractiveDialog(context,
                msgInfo.f_fromUserId,
                msgInfo.f_fromRoleId,
                msgInfo.f_fromRoleName,
                msgInfo.f_content,
                msgInfo.f_data,
                "弹幕互动",
                1);

    }
}
