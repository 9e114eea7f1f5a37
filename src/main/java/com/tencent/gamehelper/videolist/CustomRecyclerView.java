/*
 * RecyclerView that multiplies vertical fling velocity by a factor set through setFlingScale,
 * leaving horizontal velocity unchanged.
 */
package com.tencent.gamehelper.videolist;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.gamehelper.view.STRecyclerView;

public class CustomRecyclerView extends STRecyclerView {
    private double scale;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * scale defaults to 0.0, so until setFlingScale is called the vertical velocity passed on is
     * 0. The product is truncated, so 3000 × 0.5 gives 1500.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, (int) (velocityY * scale));
    }

    public void setFlingScale(double scale) {
        this.scale = scale;
    }
}
