package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * CenteredImageSpan whose image is clipped to a rounded rectangle (corner radius a quarter of
 * the image's smaller side).
 */
public class RoundedImageSpan extends CenteredImageSpan {

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public RoundedImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public RoundedImageSpan(Context context, int resourceId, int verticalAlignment, int marginRight) {
        super(context, resourceId, verticalAlignment, marginRight);
    }

    @Override
    protected void drawDrawable(Canvas canvas, Drawable drawable) {
        Rect bounds = drawable.getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;
        mRect.set(bounds);
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        drawable.draw(canvas);
        canvas.restore();
    }
}
