/*
 * Detects single taps on a RecyclerView's children and reports the tapped view and its layout
 * position to a listener. While a finger is down it turns off scrolling on the nearest enclosing
 * ParentViewPager, so drags stay in this list. dispatchTouchEvent feeds every event to the gesture
 * detector before normal dispatch. DOWN disables the pager and UP or CANCEL enables it again.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.view.ParentViewPager;

public class StackRecyclerView extends RecyclerView {

    private GestureDetector mGestureDetector;

    private OnItemClickListener mListener;

    public StackRecyclerView(Context context) {
        super(context);
        init();
    }

    public StackRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StackRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds the child under the tap point; the tap is consumed only when both a child
                // and a listener exist.
                View childView = findChildViewUnder(e.getX(), e.getY());
                if (childView != null && mListener != null) {
                    mListener.onItemClick(childView, getChildLayoutPosition(childView));
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // The detector sees each event even if a child later consumes it, so taps on children are
        // still reported.
        mGestureDetector.onTouchEvent(ev);
        // Masking strips the pointer index so the action can be compared with the plain DOWN, UP
        // and CANCEL values.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                setViewPageScrollable(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setViewPageScrollable(true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Walks up the parent chain to the first ParentViewPager and does nothing if there is none.
     */
    public void setViewPageScrollable(boolean scrollable) {
        ViewParent currentParent = this.getParent();
        ParentViewPager target = null;
        while (currentParent != null) {
            if (currentParent instanceof ParentViewPager) {
                target = (ParentViewPager) currentParent;
                break;
            }
            currentParent = currentParent.getParent();
        }
        if (target == null){
            return;
        }
        target.enableScroll(scrollable);
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int pos);
    }
}
