/*
 * An image span that draws its drawable vertically centered on the middle between the text's
 * ascent and descent, with optional margins on either side. getSize reserves the image width plus
 * both margins. draw shifts the image right by the left margin, which leaves the right margin as
 * empty space after it. The resource constructor always uses zero margins.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenterImageSpan extends ImageSpan
{
    private final int mMarginLeft;
    private final int mMarginRight;

    public CenterImageSpan(Drawable b)
    {
        this(b, 0, 0);
    }

    public CenterImageSpan(Drawable b, int marginLeft, int marginRight)
    {
        super(b);
        mMarginLeft = marginLeft;
        mMarginRight = marginRight;
    }

    public CenterImageSpan(Context context, int resourceId)
    {
        super(context, resourceId);
        this.mMarginLeft = 0;
        mMarginRight = 0;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint)
    {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        float realX = x + mMarginLeft;
        // 计算出文字的中线，然后用文字的中线减去Drawable的中线，即是居中后的y值  
        int lrY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        // With baseline y=40, ascent -30, descent 8 and a drawable bounds bottom of 20, lrY is
        // (40+8+40-30)/2 - 20/2 = 29 - 10 = 19.
        canvas.save();
        canvas.translate(realX, lrY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm)
    {
        return mMarginLeft + super.getSize(paint, text, start, end, fm) + mMarginRight;
    }
}
