/*
 * Renders a centered tip line in the chat. updateViewData picks one of four renderings based on
 * f_emojiLinks, which holds either a mode marker or emoji link data. The four are a clickable
 * notification tip, HTML, text with emoji images, and plain text.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;

/**
 * 提示信息
 */

public class TipChatItemView extends ChatItemView
{
    private TextView mMsg;

    public TipChatItemView(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayout()
    {
        return R.layout.tip_msg;
    }

    @Override
    protected void initView()
    {
        mMsg = (TextView) findViewById(R.id.message);
    }

    @Override
    protected void updateViewData()
    {
        ChatItem chatItem = mChatItem;
        // With no message, the view keeps whatever text it already had.
        if (chatItem == null || chatItem.mMsg == null) return;

        MsgInfo msgInfo = chatItem.mMsg;
        // 如果为有跳转的tip，需另外处理
        if ("checkNotification".equals(msgInfo.f_emojiLinks)) {
            int color = getContext().getResources().getColor(R.color.CgLink_600);
            CharSequence sequence = MsgHelper.getNotificationTips(msgInfo.f_content, getContext(), color);
            mMsg.setText(sequence);
            // Without LinkMovementMethod, the clickable spans built by MsgHelper would not respond
            // to taps.
            mMsg.setMovementMethod(LinkMovementMethod.getInstance());
        } else if ("htmlStyle".equals(msgInfo.f_emojiLinks)) {
            mMsg.setText(Html.fromHtml(msgInfo.f_content));
        } else if (!TextUtils.isEmpty(msgInfo.f_emojiLinks) && !msgInfo.f_emojiLinks.equals("[]")) {
            int imgSize = DeviceUtils.dp2px(getContext(), 15f);
            CharSequence content = EmojiUtil.generateChatEmojiCharSequence(msgInfo.f_content, msgInfo.f_emojiLinks, imgSize, imgSize);
            mMsg.setText(content);
        } else {
            mMsg.setText(msgInfo.f_content);
        }
    }
}
