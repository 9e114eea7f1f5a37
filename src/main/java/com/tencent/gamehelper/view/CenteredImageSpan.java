package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn centered on the line's text instead of on its baseline or bottom, with
 * marginRight px of space after the image.
 */
public class CenteredImageSpan extends ImageSpan {

    private final int mMarginRight;

    public CenteredImageSpan(Context context, int resourceId) {
        this(context, resourceId, ALIGN_BOTTOM, 0);
    }

    /**
     * @param verticalAlignment kept for ImageSpan; drawing always centers
     * @param marginRight       space in px after the image
     */
    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment, int marginRight) {
        super(context, resourceId, verticalAlignment);
        mMarginRight = Math.max(0, marginRight);
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
        mMarginRight = 0;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drawableHeight = rect.height();
            if (drawableHeight > fontHeight) {
                // Grow the line evenly above and below so the image fits.
                int extra = (drawableHeight - fontHeight) / 2;
                fm.ascent = pfm.ascent - extra;
                fm.descent = pfm.descent + (drawableHeight - fontHeight - extra);
            } else {
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
            }
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        return rect.right + mMarginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Middle of the text on this baseline.
        int textCenter = y + (fm.descent + fm.ascent) / 2;
        int transY = textCenter - drawable.getBounds().height() / 2;
        canvas.translate(x, transY);
        drawDrawable(canvas, drawable);
        canvas.restore();
    }

    /** Draws the drawable at the origin of canvas. */
    protected void drawDrawable(Canvas canvas, Drawable drawable) {
        drawable.draw(canvas);
    }
}
