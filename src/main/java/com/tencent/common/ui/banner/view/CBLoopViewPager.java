/*
 * RecyclerView subclass that caps fling velocity on both axes before the standard fling runs, so a
 * single fling covers a bounded distance.
 */
package com.tencent.common.ui.banner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CBLoopViewPager extends RecyclerView {


    public CBLoopViewPager(@NonNull Context context) {
        super(context);
    }

    public CBLoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CBLoopViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static and private, so the cap setting is shared by every instance and only read inside this
     * class.
     */
    private static boolean clampFlingEnabled = true;

    // 将fling速度限制在±3000以内
    private int clampVelocity(int velocity) {
        // Example: 5200 becomes 3000, -4100 becomes -3000, while 1200 and 0 pass through
        // unchanged.
        if (velocity > 0) {
            return Math.min(velocity, 3000);
        } else {
            return Math.max(velocity, -3000);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (clampFlingEnabled) {
            velocityX = clampVelocity(velocityX);
            velocityY = clampVelocity(velocityY);
        }
        return super.fling(velocityX, velocityY);
    }

}
