/*
 * Image span that centres its drawable on the text instead of resting it on the baseline. getSize
 * reports the drawable width and sets the line metrics, and draw translates the canvas to the
 * computed top before drawing.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class FineImageSpan extends ImageSpan {

    // 额外的行间距，无字体度量时用于调整图片的绘制位置
    private int lineSpace = 0;


    public FineImageSpan(Context context, Bitmap b) {
        super(context, b, ImageSpan.ALIGN_BASELINE);
    }

    public FineImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public FineImageSpan(Drawable b, int verticalAlignment, int lineSpace) {
        super(b, verticalAlignment);
        this.lineSpace = lineSpace;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            canvas.save();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            int transY = 0;
            if (fontMetricsInt != null) {
                // The text centre is the midpoint of y+ascent and y+descent, less half the
                // drawable height. With baseline 100, ascent -30, descent 10 and a 40-pixel
                // drawable, the result is (110+70)/2-20 = 70, so the image spans 70 to 110.
                transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
            } else {
                // 算出文本的中心线
                transY = (bottom - top - drawable.getBounds().bottom) / 2 + top - lineSpace / 2;
            }
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return 0;
        }
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //文本高度
            int fontHeight = fmPaint.bottom - fmPaint.top;
            //图片高度的一半和文本高度的四分之一
            int halfDrawableHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;

            // With a 40-pixel drawable and a font 48 pixels from top to bottom, half is 20 and
            // quarter is 12. That gives ascent -32 and descent 8: a 40-pixel line raised by a
            // quarter of the font height.
            fm.ascent = -(halfDrawableHeight + quarterFontHeight);
            fm.descent = halfDrawableHeight - quarterFontHeight;

            fm.top = fm.ascent;
            // 行下间距
            fm.bottom = fm.descent;
        }
        // The width is bounds.right, which equals the drawable width only when its left bound is
        // 0.
        return rect.right;
    }
}
