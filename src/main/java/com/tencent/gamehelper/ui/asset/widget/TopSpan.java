/*
 * Replaces a run of text with the same characters drawn at a fixed font size, taking the width
 * from that size and moving the baseline by an offset computed from the line bounds and the new
 * font's metrics.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 顶部文本对齐决策
 */
public class TopSpan extends ReplacementSpan {
    private float fontSize;

    public TopSpan(float fontSize) {
        this.fontSize = fontSize;
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint textPaint = new TextPaint(srcPaint);
        textPaint.setTextSize(fontSize);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        CharSequence subText = text.subSequence(start, end);
        Paint textPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // Simplifies to top + bottom - y - ascent - descent. Example: top 0, bottom 40, baseline y
        // 30, ascent -20, descent 5 gives 40 - 30 + 20 - 5 = 25.
        int oy = y - (metricsInt.descent + y + y + metricsInt.ascent - (bottom + top));
        canvas.drawText(subText.toString(), x, oy, textPaint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        CharSequence subText = text.subSequence(start, end);
        TextPaint textPaint = getCustomTextPaint(paint);
        // Only the width at fontSize is reported; fm is not filled in here.
        return (int) textPaint.measureText(subText.toString());
    }
}
