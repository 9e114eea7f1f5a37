/*
 * Static helpers for TextView content. They cover bounded list reads with a default, shrinking a
 * trailing non-digit character, a rank badge with a tier-based gradient shader, and count
 * formatting in units of 万.
 */
package com.tencent.gamehelper.utils2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.tencent.gamehelper.battlerecord.R;

import java.util.List;

public class TextHelper {

    public static String getListItem(List<String> tempArray, int index) {
        return getListItemOrDefault(tempArray, index, "");
    }

    public static String getListItemOrDefault(List<String> tempArray, int index, String defautValue) {
        // A null or empty list gives the default. A negative index is not checked, so List.get
        // will throw.
        if (tempArray == null || tempArray.isEmpty()) {
            return defautValue;
        }
        if (tempArray.size() > index) {
            return tempArray.get(index);
        }
        return defautValue;
    }

    /**
     * 设置文本，将末尾非数字字符变小。
     */
    public static void setTextWithSuffix(TextView textView, String text) {
        int len = text == null ? -1 : text.length() - 1;
        // len is the last index, or -1 for null or empty text, which skips the span. Example:
        // "120k" shows "k" at 10 dip, while "120" is set unchanged.
        if (len >= 0 && !Character.isDigit(text.charAt(len))) {
            SpannableString sp = new SpannableString(text);
            int index = sp.length() - 1;
            // With dip set to true, AbsoluteSizeSpan sizes only the final character at 10
            // density-independent pixels.
            sp.setSpan(new AbsoluteSizeSpan(10, true), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sp);
        } else {
            textView.setText(text);
        }
    }

    /**
     * 设置排名文本 #排名，并按 tier 设置渐变色.
     */
    @SuppressLint("DefaultLocale")
    public static void setRankBadge(TextView textView, int tier, int rank) {
        textView.setText(String.format("#%d", rank));

        Context context = textView.getContext();
        LinearGradient mLinearGradient;
        float[] position = new float[2];
        position[0] = 0.0f;
        position[1] = 1.0f;

        // The gradient spans the width measured at call time, so the width is 0 if the view has
        // not been measured yet.
        int mWidth = textView.getMeasuredWidth();
        // Tiers 1, 2 and 3 get two-color gradients from fixed hex values; any other tier uses the
        // same resource color at both stops, which gives a flat color.
        if (tier == 1) {
            int[] gold = new int[2];
            gold[0] = Color.parseColor("#B89030");
            gold[1] = Color.parseColor("#F4D286");
            mLinearGradient = new LinearGradient(0, 0, mWidth, 0, gold, position, Shader.TileMode.CLAMP);
        } else if (tier == 2) {
            int[] color = new int[2];
            color[0] = Color.parseColor("#95A4BA");
            color[1] = Color.parseColor("#CCD6E5");
            mLinearGradient = new LinearGradient(0, 0, mWidth, 0, color, position, Shader.TileMode.CLAMP);
        } else if (tier == 3) {
            int[] color = new int[2];
            color[0] = Color.parseColor("#C38774");
            color[1] = Color.parseColor("#E2AC9D");
            mLinearGradient = new LinearGradient(0, 0, mWidth, 0, color, position, Shader.TileMode.CLAMP);
        } else {
            int[] color = new int[2];
            color[0] = context.getResources().getColor(R.color.White_A85);
            color[1] = context.getResources().getColor(R.color.White_A85);
            mLinearGradient = new LinearGradient(0, 0, mWidth, 0, color, position, Shader.TileMode.CLAMP);
        }

        // The shader is set on the view's Paint, so it stays in effect for later text until it is
        // replaced; invalidate redraws the view with it.
        textView.getPaint().setShader(mLinearGradient);
        textView.invalidate();
    }

    /**
     * 绝对值不小于 10000 时以"万"为单位显示，舍去余数.
     */
    public static String formatCount(long count) {
        // Math.abs(Long.MIN_VALUE) stays negative, so that value is also returned as plain digits.
        if (Math.abs(count) < 10000) {
            return String.valueOf(count); // 小于0 也展示
        }
        // Division truncates toward zero: 12345 gives "1万" and -25000 gives "-2万".
        return (count / 10000) + "万";
    }
}
