/*
 * Draws the span's text inside a stroked rounded-rectangle outline, replacing the span in a text
 * layout. getSize sets the paint's text size and reserves the text width plus 24 px. draw then
 * uses whatever text size getSize left on the paint to measure the text plus 18 px, draw the
 * outline and draw the text 9 px in.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.tencent.gamehelper.R;

public class RoundedBackgroundSpan extends ReplacementSpan {

    /**
     * Static default applied to each new instance; setCornerRadius changes it for one span only.
     */
    private static int CORNER_RADIUS = 10;
    private int backgroundColor = 0;
    private int textColor = 0;
    private int textSize = 0;
    private int padding = 3;
    private int cornerRadius;

    public RoundedBackgroundSpan(Context context, int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // Dimension resource converted to whole pixels, so the text size does not change with the
        // chosen colors.
        textSize = context.getResources().getDimensionPixelSize(R.dimen.textsize_16px);
        cornerRadius = CORNER_RADIUS;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end) + padding * 6;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        float strokeWidth = 1f;
        float width = measureText(paint, text, start, end);
        float right = x + width;
        // Vertical inset that centers a box one text-line tall plus padding: with bottom - top =
        // 40 and descent - ascent = 20, space = 10 - 3 = 7, giving a 26 px box.
        float space = (bottom - top - (paint.descent() - paint.ascent())) / 2f - padding;
        RectF rect = new RectF(x, top + space, right, bottom - space);

        // 画出圆角矩形背景
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(backgroundColor);

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // 计算文字高度
        RectF textRect = new RectF(rect);
        textRect.right = width;
        textRect.bottom = paint.descent() - paint.ascent();
        // rect is exactly width wide, so this horizontal shift is zero.
        textRect.left += (rect.width() - textRect.right) / 2f;
        // In the example the top moves down (26 - 20) / 2 = 3, so the baseline lands at rect.top +
        // 3 - ascent.
        textRect.top += (rect.height() - textRect.bottom) / 2f;

        // 画出文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding * 3, textRect.top - paint.ascent(), paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        return Math.round(paint.measureText(text, start, end)) + padding * 8;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
