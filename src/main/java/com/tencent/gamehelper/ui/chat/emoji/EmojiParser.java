package com.tencent.gamehelper.ui.chat.emoji;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;

/**
 * Turns a text and its emoji link string (the JSON list of [type, start, length, info] links)
 * into styled text with the emoji images in place; the work is done by EmojiUtil.
 */
public class EmojiParser {
    private static final float DEFAULT_EMOJI_DP = 20f;

    public static CharSequence parse(String text, String links) {
        int size = (int) (DEFAULT_EMOJI_DP * Resources.getSystem().getDisplayMetrics().density);
        return EmojiUtil.generateEmojiCharSequence(text == null ? "" : text, links, size, size);
    }

    /**
     * Same as parse, with the emoji images drawn at width x height pixels.
     */
    public static Spanned parseWithSize(String text, String links, int width, int height) {
        CharSequence result = EmojiUtil.generateEmojiCharSequence(text == null ? "" : text, links, width, height);
        if (result instanceof Spanned) {
            return (Spanned) result;
        }
        return new SpannedString(result == null ? "" : result);
    }
}
