/*
 * A ListView that cannot be dragged. It consumes every ACTION_MOVE before the list sees it, while
 * down, up and other events pass through, so taps and item clicks still work.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * @description: 拦截滑动事件、不能手动滑动的listview
 */

public class CustomScrollListView extends ListView {
    private boolean mEnable;

    public CustomScrollListView(Context context) {
        super(context);
    }

    public CustomScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super keeps the move from both the list and its children,
        // so no drag scroll starts; programmatic scrolling is unaffected.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * @description: 记录滑动开关，触摸分发时并不读取该值
     */
    public void enableScroll(boolean enable) {
        mEnable = enable;
    }
}
