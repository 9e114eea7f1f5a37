package com.tencent.raftkit.common.ui.widget.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 拖动辅助布局。
 * <p>
 * Reports each gesture to an {@link OnDragListener}: onDragStart on press, onDrag with the offset
 * from the press point (in screen pixels, so a window moving under the finger does not skew it),
 * and onDragEnd on release or cancel. Once the finger moves past the touch slop the gesture is
 * taken from the children; a press that stays within the slop is a click.
 */
public class DragHelperLayout extends FrameLayout {

    public interface OnDragListener {
        void onDragStart();

        /**
         * @param dx x offset from the press point
         * @param dy y offset from the press point
         */
        void onDrag(int dx, int dy);

        void onDragEnd();
    }

    private OnDragListener onDragListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    /**
     * Wraps a view that was built without this layout, e.g. a floating window's content.
     */
    public DragHelperLayout(View child) {
        this(child.getContext());
        addView(child);
    }

    public DragHelperLayout(Context context) {
        this(context, null);
    }

    public DragHelperLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragHelperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragListener(OnDragListener listener) {
        this.onDragListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                if (onDragListener != null) {
                    onDragListener.onDragStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (ev.getRawX() - downX);
                int dy = (int) (ev.getRawY() - downY);
                if (!dragging && dx * dx + dy * dy > touchSlop * touchSlop) {
                    dragging = true;
                }
                if (onDragListener != null) {
                    onDragListener.onDrag(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onDragListener != null) {
                    onDragListener.onDragEnd();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A drag past the slop takes the rest of the gesture from the children, which get a cancel.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The press is always taken so the whole gesture arrives here; only a release that never
        // passed the slop counts as a click.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !dragging && isClickable()) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
