/*
 * A RelativeLayout that paints a small filled circle against its top-right edges, on top of its
 * children, whenever the tip flag is set. The dot's pixel geometry is computed once at
 * construction from the screen density, and dispatchDraw reads it together with isShowTip on every
 * frame. setTipOn is the only way to change the flag, and it asks for a redraw only when the value
 * actually changes.
 */
package com.tencent.tga.liveplugin.live.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Draws a red dot in the top-right corner over the children while the tip is on. The dot is drawn
 * from dispatchDraw, so it is painted after the children.
 */
public class RedPotRelativeLayout extends RelativeLayout {
    /**
     * Holds the dot's size, colour and margins in pixels; as an inner class it reads getContext(),
     * so it can only be built after the RelativeLayout constructor has run, which is why init
     * follows super.
     */
    private class Dot {
        int radius;
        int color;
        int marginTop;
        int marginRight;

        Dot() {
            // Density turns dp into pixels, so at density 3 the radius is 9 px; both margins come
            // out as 0, placing the dot flush with the top and right edges.
            float scale = getContext().getResources().getDisplayMetrics().density;
            radius = (int)(3 * scale);
            marginTop = (int)(0 * scale);
            marginRight = (int)(0 * scale);
            color = Color.RED;
        }
    }

    private Dot mDot;

    private Paint paint = new Paint();
    private boolean isShowTip = false;

    public RedPotRelativeLayout(Context context) {
        super(context);
        init();
    }

    public RedPotRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RedPotRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mDot = new Dot();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if(isShowTip) {
            // With a width of 100 and a radius of 9, the centre lands at (91, 9), so the circle
            // just touches the right and top edges.
            float cx = getWidth() - mDot.marginRight - mDot.radius;
            float cy = mDot.marginTop + mDot.radius;
            // The colour is saved and restored so that the shared Paint keeps whatever colour it
            // had before the dot was drawn.
            int oriColor = paint.getColor();
            paint.setColor(mDot.color);
            paint.setAntiAlias(true);
            canvas.drawCircle(cx, cy, mDot.radius, paint);
            paint.setColor(oriColor);
        }
    }

    public void setTipOn(boolean isOn) {
        if(isShowTip == isOn)
            return;

        isShowTip = isOn;
        invalidate();
    }
}
