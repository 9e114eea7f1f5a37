/*
 * Shows an AnimatedGifDrawable inline in text. A Handler loop advances the frame and posts itself
 * again after that frame's delay. getSize and draw then use the current frame's bounds. The
 * constructor casts the drawable, so anything other than an AnimatedGifDrawable fails on the first
 * run of the loop.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

public class AnimatedImageSpan extends DynamicDrawableSpan {
    private Drawable mDrawable;

    public AnimatedImageSpan(Drawable drawable) {
        mDrawable = drawable;
        // A Handler made with no arguments uses the current thread's Looper, so the span has to be
        // built on a thread that has one, such as the UI thread.
        final Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ((AnimatedGifDrawable)mDrawable).nextFrame();
                // Reposting after the new frame's own delay gives each frame its GIF timing.
                mHandler.postDelayed(this, ((AnimatedGifDrawable)mDrawable).getFrameDuration());
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return ((AnimatedGifDrawable)mDrawable).getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence c, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d != null ? d.getBounds() : new Rect();

        if (fm != null) {
            // The line is made tall enough for the image by putting all of its height above the
            // baseline: a frame 40 px tall gives ascent -40 and descent 0.
            fm.ascent = -rect.bottom;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b != null) {
            canvas.save();

            // Lines the image's bottom up with the line bottom; baseline alignment lifts it
            // further by the font descent.
            int transY = bottom - b.getBounds().bottom;

            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= paint.getFontMetricsInt().descent;
            }

            canvas.translate(x, transY);

            b.draw(canvas);

            canvas.restore();
        }
    }
}
