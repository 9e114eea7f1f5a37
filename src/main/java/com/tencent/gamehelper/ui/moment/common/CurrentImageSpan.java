/*
 * Image span that draws its drawable vertically centred on the text line and reserves the
 * drawable's width plus 2 dp. The drawable's bounds drive both the measured width in getSize and
 * the centring offset in draw.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class CurrentImageSpan extends ImageSpan {

    Context context;

    public CurrentImageSpan(Context context, int resourceId) {
        super(context, resourceId);
        this.context = context;
    }

    public CurrentImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Aligns the midpoint of the font's ascent-to-descent band with the drawable's midpoint.
        // For example, baseline y 100 with ascent -30 and descent 10 gives a text centre of 90;
        // bounds with top 0 and bottom 40 give 20, so the drawable is drawn from 70.
        int transY = (int) ((y + fontMetrics.ascent + y + fontMetrics.descent) / 2 -
                (drawable.getBounds().bottom + drawable.getBounds().top) / 2);

        canvas.translate(x, transY);
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = bounds.bottom - bounds.top;

            // Copying the paint's own metrics keeps the line height that of the text, so a taller
            // drawable does not enlarge the line.
            fontMetricsInt.ascent = fmPaint.ascent;
            fontMetricsInt.descent = fmPaint.descent;

            fontMetricsInt.top = fmPaint.top;
            fontMetricsInt.bottom = fmPaint.bottom;
        }
        return bounds.width() + DeviceUtils.dp2px(context,2);
    }
}
