/*
 * Lets callers freeze this FrameLayout at its current pixel size. setStopLayout records getWidth
 * and getHeight at the moment of the call. While the flag is on, onMeasure forces those values as
 * exact sizes, and each child is measured with an unspecified zero-size spec, so children take
 * their own desired size instead of being fitted to the parent.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoLayoutFrameLayout extends FrameLayout {

    private boolean stopLayout = false;

    private int lockedWidth;

    private int lockedHeight;

    public NoLayoutFrameLayout(@NonNull Context context) {
        super(context);
    }

    public NoLayoutFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoLayoutFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        if (stopLayout) {
            // One UNSPECIFIED spec of size 0 is passed for both width and height, so the parent's
            // limits are ignored in both directions.
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            super.measureChildWithMargins(child, heightMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        } else {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (stopLayout) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(lockedWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(lockedHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setStopLayout(boolean stopLayout) {
        this.stopLayout = stopLayout;
        // The size is captured on every call, including when the flag is turned off, and a call
        // made before the first layout locks the view at 0 by 0.
        lockedWidth = getWidth();
        lockedHeight = getHeight();
    }
}
