/*
 * Extends HorizontalScrollView with a listener that receives each scroll position change and a
 * switch that turns off touch-driven scrolling.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 扩展HorizontalScrollView，增加水平滚动的监听
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 滚动监听回调
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * 监听对象
     */
    private OnScrollChangedListener scrollListener;

    /**
     * 是否可滚动
     */
    private boolean scrollEnabled = true;

    /**
     * The listener is called after super with the new and old scroll offsets, for touch and
     * programmatic scrolls alike.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // When disabled, touches are consumed without reaching super, so dragging and flinging do
        // nothing; scrollTo still moves the view.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        return true;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    /**
     * 设置是否允许自身滚动
     */
    public void setScrollEnable(boolean ev)
    {
        scrollEnabled = ev;
    }
}
