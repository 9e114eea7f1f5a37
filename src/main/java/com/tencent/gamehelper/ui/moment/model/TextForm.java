/*
 * Turns a feed item's text and links into an emoji-rendered character sequence, and always returns
 * a form object even when there is nothing to show.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

public class TextForm {

    public CharSequence text="";

    public TextForm() {
    }


    public static Object getForm(FeedItem item) {
        TextForm textForm = new TextForm();
        // Rendering is skipped only when the text is empty and the links are empty or the literal
        // "[]"; in that case text keeps its initial "".
        if (!(TextUtils.isEmpty(item.f_text)&&(TextUtils.isEmpty(item.f_links)||item.f_links.equals("[]")))) {
            int emojiSize = DeviceUtils.dp2px(GameTools.getInstance().getContext(),23);
            textForm.text = EmojiUtil.generateEmojiCharSequence(item.f_text, item.f_links, emojiSize, emojiSize, item);
        }
        return textForm;
    }
}
