/*
 * RecyclerView that settles touch conflicts with its parent and adds item-exposure tracking when
 * its adapter implements RecyclerItemExposeHelper.OnItemExposeListener. dispatchTouchEvent picks
 * one of two modes: a forced mode that blocks the parent during drags, and a default mode that
 * decides by drag direction. This view owns the expose helper. The helper is created by setAdapter
 * or on re-attach, and released on detach or when the adapter is replaced.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

public class STRecyclerView extends RecyclerView {

    /**
     * Turns on the direction-based mode. It is on by default and ignored while
     * disallowParentIntercept is true.
     */
    private boolean slidingConflict = true;
    /**
     * When true, it takes priority over slidingConflict and keeps the parent from intercepting on
     * every move of a gesture.
     */
    private boolean disallowParentIntercept;

    public STRecyclerView(@NonNull Context context) {
        super(context);
    }

    public STRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public STRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Last touch point seen in the direction-based mode, used to get the change between one event
     * and the next.
     */
    private int mLastX;
    private int mLastY;

    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (disallowParentIntercept) {
            ViewParent parent = getParent();
            // The parent is blocked on each MOVE and released on DOWN, UP and CANCEL. So the
            // parent can still intercept at the start of a gesture and is freed again once the
            // gesture ends.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
            }
        } else {
            if (slidingConflict) {
                switch (event.getAction()) {
                    // The parent is blocked from the start of the gesture and gets interception
                    // back only on a move that is more horizontal than vertical. For example,
                    // moving from (100,100) to (130,110) gives deltaX 30 > deltaY 10, which hands
                    // the drag to the parent.
                    case MotionEvent.ACTION_DOWN:
                        getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaX = x - mLastX;
                        int deltaY = y - mLastY;
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                // Recorded for every action, so each MOVE is measured against the previous event
                // rather than the DOWN point.
                mLastX = x;
                mLastY = y;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private RecyclerItemExposeHelper itemExposeHelper;

    /**
     * Restores exposure tracking when the view comes back to the window with the same adapter.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Adapter adapter = getAdapter();
        // Only rebuilds the helper after onDetachedFromWindow has released it. An adapter set
        // while the view is attached already has one.
        if (itemExposeHelper == null && adapter instanceof RecyclerItemExposeHelper.OnItemExposeListener) {
            itemExposeHelper = new RecyclerItemExposeHelper(this);
            itemExposeHelper.setExposeListener((RecyclerItemExposeHelper.OnItemExposeListener) adapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (itemExposeHelper != null) {
            itemExposeHelper.release();
            itemExposeHelper = null;
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Releases the helper tied to the old adapter first, so two helpers never track this view
        // at once.
        if (itemExposeHelper != null) {
            itemExposeHelper.release();
            itemExposeHelper = null;
        }
        super.setAdapter(adapter);
        // A null adapter, or one that does not implement the listener, leaves the view with no
        // helper.
        if (adapter instanceof RecyclerItemExposeHelper.OnItemExposeListener) {
            itemExposeHelper = new RecyclerItemExposeHelper(this);
            itemExposeHelper.setExposeListener((RecyclerItemExposeHelper.OnItemExposeListener) adapter);
        }
    }

    public void setDisallowParentIntercept(boolean disallowParentIntercept) {
        this.disallowParentIntercept = disallowParentIntercept;
    }

    public void setSlidingConflict(boolean slidingConflict) {
        this.slidingConflict = slidingConflict;
    }
}
