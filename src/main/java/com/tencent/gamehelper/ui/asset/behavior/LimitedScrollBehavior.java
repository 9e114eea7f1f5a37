/*
 * Extends the AppBarLayout behavior so the bar collapses by at most maxScrollOffset pixels and
 * reports collapse progress. Both nested-scroll hooks first refuse further upward scrolling once
 * the cap is reached, then let the base behavior run, clamp any overshoot back to the cap, and
 * notify the listener with currentOffset / maxScrollOffset. A cap of 0 or less, the default, turns
 * off both the clamp and the progress callbacks, so setMaxScrollOffset must receive a positive
 * value for either to take effect.
 */
package com.tencent.gamehelper.ui.asset.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 自定义AppBarLayout.Behavior，限制最大滚动偏移量
 */
public class LimitedScrollBehavior extends AppBarLayout.Behavior {
    
    /**
     * Pixel cap on collapse; offsets are compared as absolute values because a collapsing bar has
     * a negative top offset.
     */
    private int maxScrollOffset = 0; // 最大滚动偏移量
    private OnScrollProgressListener scrollProgressListener;
    
    public interface OnScrollProgressListener {
        /**
         * After clamping, progress is between 0 and 1; currentOffset 150 with maxOffset 300
         * reports 0.5.
         */
        void onScrollProgress(float progress, int currentOffset, int maxOffset);
    }
    
    public LimitedScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setMaxScrollOffset(int maxScrollOffset) {
        this.maxScrollOffset = maxScrollOffset;
    }
    
    public void setOnScrollProgressListener(OnScrollProgressListener listener) {
        this.scrollProgressListener = listener;
    }
    
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, 
                                @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        android.util.Log.d("GameAssetScroll", "LimitedScrollBehavior onNestedPreScroll called - dy: " + dy + ", maxScrollOffset: " + maxScrollOffset);
        
        // 计算当前滚动位置
        if (maxScrollOffset > 0) {
            int currentOffset = Math.abs(getTopAndBottomOffset());
            
            // 如果试图向上滚动且已经达到最大限制，则不消费滚动事件
            if (dy > 0 && currentOffset >= maxScrollOffset) {
                android.util.Log.d("GameAssetScroll", "LimitedScrollBehavior Reached max offset, not consuming scroll");
                // Leaving consumed[1] at 0 hands the whole dy to the scrolling child, so the list
                // moves while the bar stays put.
                consumed[1] = 0;
                
                // 确保AppBarLayout处于固定位置
                if (currentOffset != maxScrollOffset) {
                    // Only reached when the bar overshot; an offset of -320 with a cap of 300
                    // snaps to -300.
                    setTopAndBottomOffset(-maxScrollOffset);
                }
                
                // 通知进度监听器
                if (scrollProgressListener != null) {
                    android.util.Log.d("GameAssetScroll", "LimitedScrollBehavior Notifying listener with progress: " + 1.0f + " (max reached)");
                    scrollProgressListener.onScrollProgress(1.0f, maxScrollOffset, maxScrollOffset);
                }
                return;
            }
        }
        
        // 正常处理滚动
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        
        // 计算当前滚动位置
        if (maxScrollOffset > 0) {
            int currentOffset = Math.abs(getTopAndBottomOffset());
            
            // 如果滚动超过限制，强制回到最大偏移量位置
            if (currentOffset > maxScrollOffset) {
                // If the bar sits at 280 and the base call moves it to 330, it is pulled back to
                // 300 and progress reports 1.0.
                setTopAndBottomOffset(-maxScrollOffset);
                currentOffset = maxScrollOffset;
            }
            
            // 通知进度变化
            if (scrollProgressListener != null) {
                // maxScrollOffset is positive inside this block, so the divisor is never zero.
                float progress = (float) currentOffset / maxScrollOffset;
                android.util.Log.d("GameAssetScroll", "LimitedScrollBehavior onNestedPreScroll - progress: " + progress + ", currentOffset: " + currentOffset + ", maxScrollOffset: " + maxScrollOffset);
                scrollProgressListener.onScrollProgress(progress, currentOffset, maxScrollOffset);
            }
        }
    }
    
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, 
                             @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, 
                             int dyUnconsumed, int type) {
        // 计算当前滚动位置
        if (maxScrollOffset > 0) {
            int currentOffset = Math.abs(getTopAndBottomOffset());
            
            // 如果试图向上滚动且已经达到最大限制，则不处理滚动
            if (currentOffset >= maxScrollOffset && dyUnconsumed > 0) {
                if (scrollProgressListener != null) {
                    scrollProgressListener.onScrollProgress(1.0f, maxScrollOffset, maxScrollOffset);
                }
                return;
            }
        }
        
        // 正常处理滚动
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        
        // 计算当前滚动位置
        if (maxScrollOffset > 0) {
            int currentOffset = Math.abs(getTopAndBottomOffset());
            
            // 如果滚动超过限制，强制回到最大偏移量位置
            if (currentOffset > maxScrollOffset) {
                // Same clamp as in onNestedPreScroll, since the base handling of leftover scroll
                // can also push the bar past the cap.
                setTopAndBottomOffset(-maxScrollOffset);
                currentOffset = maxScrollOffset;
            }
            
            // 通知进度变化
            if (scrollProgressListener != null) {
                float progress = (float) currentOffset / maxScrollOffset;
                android.util.Log.d("GameAssetScroll", "LimitedScrollBehavior onNestedPreScroll - progress: " + progress + ", currentOffset: " + currentOffset + ", maxScrollOffset: " + maxScrollOffset);
                scrollProgressListener.onScrollProgress(progress, currentOffset, maxScrollOffset);
            }
        }
    }
}
