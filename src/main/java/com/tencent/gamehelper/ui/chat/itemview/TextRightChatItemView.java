/*
 * Renders a text message sent by the current user inside the right-side chat bubble. The base
 * class builds the content area through getContentLayoutId and initContentView, then calls
 * updateContent for each message. updateContent turns the text and its emoji links into styled
 * text and loads the sender's chat frame around it.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.glide.ninepatch.NinePatchLoader;

/**
 * 文本消息-自己发出
 */
public class TextRightChatItemView extends BaseRightChatItemView
{
    private TextView mContent;

    public TextRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.chat_text_content;
    }

    @Override
    protected void initContentView()
    {
        mContent = findViewById(R.id.chat_text);
        registerViewTrapdoor(mContent);
    }

    @Override
    protected void updateContent(MsgInfo msg)
    {
        // Emoji images are drawn as 23dp squares, so the height reuses the width in pixels.
        int imgWidth = DeviceUtils.dp2px(getContext(), 23f);
        int imgHeight = imgWidth;
        //构建聊天内容和表情
        CharSequence chatContent = EmojiUtil.generateChatEmojiCharSequence(msg.f_content, msg.f_emojiLinks, imgWidth, imgHeight);
        mContent.setText(chatContent);

        // The frame image URL also gives the URL of its nine-patch config. The bundled default
        // right-side frame and its JSON config serve as the placeholder.
        NinePatchLoader.Companion.with(getContext())
                .imageUrl(msg.f_chatFrameUrl)
                .configUrl(ChatUtil.replaceImageUrlToJson(msg.f_chatFrameUrl))
                .placeholderRes(R.drawable.cg_chat_frame_default_right, "cg_chat_frame_default_right.json")
                .withTextView(mContent)
                .into(mContent);
    }


    @Override
    protected boolean showChatFrame()
    {
        return true;
    }
}
