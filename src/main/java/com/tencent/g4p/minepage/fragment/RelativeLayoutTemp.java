/*
 * A RelativeLayout that behaves exactly like its parent but logs every measure, layout and draw
 * pass. Each log entry is written under the "voken" tag with the view instance and the current
 * time in milliseconds, so the passes can be timed against each other.
 */
package com.tencent.g4p.minepage.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class RelativeLayoutTemp extends RelativeLayout {
    public RelativeLayoutTemp(Context context) {
        super(context);
    }

    public RelativeLayoutTemp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutTemp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The log entry comes after super, so its timestamp marks the end of the pass rather than
        // its start.
        Log.w("voken", this + "onDraw " + System.currentTimeMillis());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        Log.w("voken", this + "onLayout " + System.currentTimeMillis());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.w("voken", this + "onMeasure " + System.currentTimeMillis());
    }
}
