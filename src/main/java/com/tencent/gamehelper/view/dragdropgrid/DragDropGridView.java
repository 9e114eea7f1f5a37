package com.tencent.gamehelper.view.dragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square tiles from a DragDropGridViewAdapter. When dragging is enabled a long press picks
 * a tile up; it follows the finger and is dropped into the cell under the finger, the other tiles
 * shifting to make room. Each tile's tag is its adapter item, so getOrderItemList gives the items
 * in their current order.
 */
public class DragDropGridView extends ViewGroup {
    private DragDropGridViewAdapter mAdapter;
    private OnClickListener mClickListener;
    private OnTouchListener mTouchUpListener;
    private boolean mDragEnable;
    private final List<View> mOrder = new ArrayList<>();
    private View mDragging;
    private float mDownX;
    private float mDownY;

    public DragDropGridView(Context context) {
        super(context);
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragDropGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(DragDropGridViewAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    public void setClickListener(OnClickListener listener) {
        mClickListener = listener;
        for (View child : mOrder) {
            child.setOnClickListener(listener);
        }
    }

    public void setTouchUpListener(OnTouchListener listener) {
        mTouchUpListener = listener;
    }

    public void setDragEnable(boolean enable) {
        mDragEnable = enable;
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        mOrder.clear();
        mDragging = null;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.itemCount(); i++) {
            final View child = mAdapter.view(i);
            if (child == null) {
                continue;
            }
            child.setTag(mAdapter.getItemAt(i));
            child.setOnClickListener(mClickListener);
            child.setOnLongClickListener(v -> startDrag(v));
            mOrder.add(child);
            addView(child);
        }
    }

    public List<Object> getOrderItemList() {
        List<Object> items = new ArrayList<>();
        for (View child : mOrder) {
            items.add(child.getTag());
        }
        return items;
    }

    private int columns() {
        return mAdapter == null ? 1 : Math.max(1, mAdapter.columnCount());
    }

    private boolean startDrag(View v) {
        if (!mDragEnable || mAdapter == null || mAdapter.canNotDragView(v)) {
            return false;
        }
        mDragging = v;
        v.bringToFront();
        v.setAlpha(0.7f);
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return mDragging != null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean dropped = mDragging != null;
            endDrag();
            if (dropped && mTouchUpListener != null) {
                mTouchUpListener.onTouch(this, ev);
            }
        }
        return handled || mDragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragging == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging.setTranslationX(ev.getX() - mDownX);
            mDragging.setTranslationY(ev.getY() - mDownY);
            int target = cellAt(ev.getX(), ev.getY());
            int from = mOrder.indexOf(mDragging);
            if (target >= 0 && target < mOrder.size() && target != from
                    && !mAdapter.canNotDragView(mOrder.get(target))) {
                mOrder.remove(from);
                mOrder.add(target, mDragging);
                float left = mDragging.getLeft() + mDragging.getTranslationX();
                float top = mDragging.getTop() + mDragging.getTranslationY();
                requestLayout();
                layoutChildren();
                mDownX = ev.getX() - (left - mDragging.getLeft());
                mDownY = ev.getY() - (top - mDragging.getTop());
            }
        }
        return true;
    }

    private void endDrag() {
        if (mDragging != null) {
            mDragging.setTranslationX(0);
            mDragging.setTranslationY(0);
            mDragging.setAlpha(1f);
            mDragging = null;
            requestLayout();
        }
    }

    private int cellSize() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / columns();
    }

    private int cellAt(float x, float y) {
        int size = cellSize();
        if (size <= 0) {
            return -1;
        }
        int col = (int) ((x - getPaddingLeft()) / size);
        int row = (int) ((y - getPaddingTop()) / size);
        if (col < 0 || col >= columns() || row < 0) {
            return -1;
        }
        return row * columns() + col;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = (width - getPaddingLeft() - getPaddingRight()) / columns();
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        int rows = (mOrder.size() + columns() - 1) / columns();
        setMeasuredDimension(width, rows * size + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int size = cellSize();
        for (int i = 0; i < mOrder.size(); i++) {
            View child = mOrder.get(i);
            int left = getPaddingLeft() + (i % columns()) * size;
            int top = getPaddingTop() + (i / columns()) * size;
            child.layout(left, top, left + size, top + size);
        }
    }
}
