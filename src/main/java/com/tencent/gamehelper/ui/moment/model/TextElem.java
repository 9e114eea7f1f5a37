/*
 * Builds a text element from a JSON object, passing its "text" and "links" strings to the emoji
 * renderer at an emoji size of 23 dp converted to device pixels.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TextElem extends ArticleElem {


    public CharSequence text;

    public List<TopicItem> topic=new ArrayList<>();

    public static TextElem getElem(JSONObject object) {
        String t=object.optString("text");
        String link=object.optString("links");

        if(TextUtils.isEmpty(t)&&link.length()==0){
            return null;
        }
        int emojiSize = DeviceUtils.dp2px(GameTools.getInstance().getContext(),23);
        TextElem textForm = new TextElem();
        textForm.type=1;
        textForm.text=EmojiUtil.generateEmojiCharSequence(t,link,emojiSize,emojiSize);
        // Overall, null is returned whenever "text" is empty, even if "links" has content, so an
        // object with only links yields no element.
        if(TextUtils.isEmpty(t)){
            return null;
        }
        return textForm;
    }
}
