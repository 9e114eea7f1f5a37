/*
 * Span that reserves an empty box in text and draws nothing. Its size is the given width. When
 * line metrics are requested, the ascent becomes the height and the descent zero, so the box sits
 * on the baseline. Both values must be non-null because they are unboxed.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

public class EmptySpan extends ReplacementSpan {
    private Integer mWidth = null;
    private Integer mHeight = null;

    public EmptySpan(Integer width, Integer height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = new Rect(0, 0, mWidth.intValue(), mHeight.intValue());
        if (fm != null) {
            // Make the line height equal to the span height
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            // 行上间距
            fm.top = fm.ascent;
            // 行下间距
            fm.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

    }
}
