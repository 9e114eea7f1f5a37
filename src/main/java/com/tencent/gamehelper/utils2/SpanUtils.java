package com.tencent.gamehelper.utils2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Highlights the numbers in a text (signed, decimal, with an optional percent sign, e.g. "+12.5%")
 * with a text appearance style and a color; the rest of the text is left as it is.
 */
public class SpanUtils {
    private static final Pattern NUMBER = Pattern.compile("[+-]?\\d+(?:\\.\\d+)?%?");

    public static SpannableString highlightNumbers(Context context, String text, int styleResId, int colorResId) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (context == null || spannable.length() == 0) {
            return spannable;
        }
        int color = ContextCompat.getColor(context, colorResId);
        Matcher matcher = NUMBER.matcher(spannable);
        while (matcher.find()) {
            spannable.setSpan(new TextAppearanceSpan(context, styleResId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
