/*
 * Fills the content area of a left-side chat item with emoji-rendered text and draws the sender's
 * chat frame around it as a nine-patch image. showChatFrame and showInfo both answer true to the
 * base class.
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
 * <p> Description: 左侧文本消息 </p>
 */
public class TextLeftChatItemView extends BaseLeftChatItemView{

    private TextView mContent;

    public TextLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_text_content;
    }

    @Override
    protected void initContentView() {
        mContent = (TextView)findViewById(R.id.chat_text);
        registerViewTrapdoor(mContent);
    }

    @Override
    protected void updateContent(MsgInfo msg) {
        // Emoji icons are 23 dp square.
        int emojiIconSize = DeviceUtils.dp2px(getContext(), 23);
        CharSequence content = EmojiUtil.generateChatEmojiCharSequence(msg.f_content, msg.f_emojiLinks, emojiIconSize, emojiIconSize);
        mContent.setText(content);
        // The nine-patch image comes from f_chatFrameUrl, and its JSON config from the URL that
        // ChatUtil.replaceImageUrlToJson derives from it. The bundled left frame and its JSON act
        // as the placeholder, and the text view is both an input and the target.
        NinePatchLoader.Companion.with(getContext()).
                imageUrl(msg.f_chatFrameUrl).
                configUrl(ChatUtil.replaceImageUrlToJson(msg.f_chatFrameUrl)).
                placeholderRes(R.drawable.cg_chat_frame_default_left, "cg_chat_frame_default_left.json").
                withTextView(mContent).
                into(mContent);
    }

    @Override
    protected boolean showChatFrame() {
        return true;
    }

    @Override
    protected boolean showInfo() {
        return true;
    }
}
