// Stand-in for HorizontalListView of the MeetMe HorizontalListView library (com.meetme.android.horizontallistview; not served).
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * AdapterView that lays its items out in one row from left to right, with a gap of
 * dividerWidth pixels between items, and scrolls horizontally by dragging and flinging. Only the
 * items inside the visible area are attached; items that leave it are recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private int mDividerWidth;
    /** Scroll offset of the content applied at the last layout. */
    protected int mCurrentX;
    /** Scroll offset the next layout moves to. */
    protected int mNextX;
    /** Largest scroll offset; unknown (MAX_VALUE) until the last item has been laid out. */
    private int mMaxX = Integer.MAX_VALUE;
    /** Adapter position just left of the first attached child. */
    private int mLeftViewIndex = -1;
    /** Adapter position just right of the last attached child. */
    private int mRightViewIndex = 0;
    /** Left of the first attached child relative to the left padding. */
    private int mDisplayOffset = 0;
    private boolean mDataChanged = false;
    private boolean mIsScrolling = false;
    private boolean mDownFed = false;
    private OnClickListener mClickListener;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final List<ArrayDeque<View>> mRecycled = new ArrayList<>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mIsScrolling && Math.abs(distanceX) < Math.abs(distanceY)) {
                    return false;
                }
                mIsScrolling = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mNextX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = childIndexAt(e.getX(), e.getY());
                if (index >= 0 && getOnItemLongClickListener() != null && mAdapter != null) {
                    int position = mLeftViewIndex + 1 + index;
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(index),
                            position, mAdapter.getItemId(position));
                }
            }
        });
        mGesture.setOnDoubleTapListener(null);
        setWillNotDraw(false);
    }

    private void reset() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
        for (int i = 0; i < getChildCount(); i++) {
            recycle(mLeftViewIndex + 1 + i, getChildAt(i));
        }
        removeAllViewsInLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        removeAllViewsInLayout();
        mAdapter = adapter;
        mRecycled.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
            for (int i = 0; i < mAdapter.getViewTypeCount(); i++) {
                mRecycled.add(new ArrayDeque<View>());
            }
        }
        reset();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at position is the first one. */
    @Override
    public void setSelection(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        int x = 0;
        for (int i = 0; i < position; i++) {
            x += measureItemWidth(i) + mDividerWidth;
        }
        scrollTo(x);
    }

    public void setDividerWidth(int width) {
        mDividerWidth = Math.max(0, width);
        requestLayout();
        invalidate();
    }

    public int getDividerWidth() {
        return mDividerWidth;
    }

    /** Current horizontal scroll offset of the content, 0 at the start. */
    public int getCurrentX() {
        return mCurrentX;
    }

    /** Scrolls smoothly to the content offset x. */
    public void scrollTo(int x) {
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    @Override
    public int getFirstVisiblePosition() {
        return mLeftViewIndex + 1;
    }

    @Override
    public int getLastVisiblePosition() {
        return mRightViewIndex - 1;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        mClickListener = listener;
    }

    /** Starts a fling with the given velocity; returns true as the event is consumed. */
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        requestLayout();
        return true;
    }

    /** Scrolls back inside [0, max] when the offset has gone past either end. */
    protected void rebound() {
        int target = Math.max(0, Math.min(mNextX, mMaxX));
        if (target != mNextX) {
            mScroller.startScroll(mNextX, 0, target - mNextX, 0);
            requestLayout();
        }
    }

    private boolean onTap(MotionEvent e) {
        int index = childIndexAt(e.getX(), e.getY());
        if (index >= 0 && mAdapter != null) {
            int position = mLeftViewIndex + 1 + index;
            if (getOnItemClickListener() != null) {
                performItemClick(getChildAt(index), position, mAdapter.getItemId(position));
                return true;
            }
        } else if (mClickListener != null) {
            mClickListener.onClick(this);
            return true;
        }
        return false;
    }

    private int childIndexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mGesture.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownFed = true;
            mIsScrolling = false;
        }
        return mIsScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!(action == MotionEvent.ACTION_DOWN && mDownFed)) {
            mGesture.onTouchEvent(ev);
        }
        mDownFed = false;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsScrolling = false;
            if (mScroller.isFinished()) {
                rebound();
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View child = obtainView(0);
            ViewGroup.LayoutParams p = child.getLayoutParams();
            int wSpec = p != null && p.width > 0
                    ? MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(wSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            recycle(0, child);
            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            int oldX = mCurrentX;
            reset();
            mNextX = oldX;
            mDataChanged = false;
        }
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        if (mNextX < 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX > mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        mCurrentX = mNextX;
        if (mNextX > mMaxX) {
            // The end became known in this pass: move back to it on the next one.
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        if (!mScroller.isFinished() || mNextX != mCurrentX) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private int visibleRight() {
        return getWidth() - getPaddingRight();
    }

    private void fillList(int dx) {
        int rightEdge = getPaddingLeft() + mDisplayOffset;
        View last = getChildAt(getChildCount() - 1);
        if (last != null) {
            rightEdge = last.getRight() + mDividerWidth;
        }
        int count = mAdapter.getCount();
        while (rightEdge + dx < visibleRight() && mRightViewIndex < count) {
            View child = obtainView(mRightViewIndex);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (mRightViewIndex == count - 1) {
                // The whole content is known once the last item is in: its right edge sets the
                // largest offset.
                mMaxX = Math.max(0, mCurrentX + rightEdge - visibleRight());
            }
            rightEdge += mDividerWidth;
            mRightViewIndex++;
        }
        int leftEdge = getPaddingLeft() + mDisplayOffset;
        View first = getChildAt(0);
        if (first != null) {
            leftEdge = first.getLeft();
        }
        while (leftEdge + dx > getPaddingLeft() && mLeftViewIndex >= 0) {
            View child = obtainView(mLeftViewIndex);
            addAndMeasureChild(child, 0);
            int w = child.getMeasuredWidth() + mDividerWidth;
            leftEdge -= w;
            mDisplayOffset -= w;
            mLeftViewIndex--;
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= getPaddingLeft() && getChildCount() > 1) {
            mDisplayOffset += child.getMeasuredWidth() + mDividerWidth;
            recycle(mLeftViewIndex + 1, child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= visibleRight() && getChildCount() > 1) {
            recycle(mRightViewIndex - 1, child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() == 0) {
            return;
        }
        mDisplayOffset += dx;
        int left = getPaddingLeft() + mDisplayOffset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(left, top, left + w, top + child.getMeasuredHeight());
            left += w + mDividerWidth;
        }
    }

    private View obtainView(int position) {
        View convertView = null;
        int type = mAdapter.getItemViewType(position);
        if (type >= 0 && type < mRecycled.size()) {
            convertView = mRecycled.get(type).poll();
        }
        return mAdapter.getView(position, convertView, this);
    }

    private void recycle(int position, View child) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
            return;
        }
        int type = mAdapter.getItemViewType(position);
        if (type >= 0 && type < mRecycled.size()) {
            mRecycled.get(type).offer(child);
        }
    }

    private int measureItemWidth(int position) {
        View child = obtainView(position);
        measureChild(child);
        int w = child.getMeasuredWidth();
        recycle(position, child);
        return w;
    }

    private void addAndMeasureChild(View child, int index) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, p, true);
        measureChild(child);
    }

    private void measureChild(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        int available = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
        int hSpec;
        if (p != null && p.height > 0) {
            hSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
        } else if (p == null || p.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            hSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        } else {
            hSpec = MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST);
        }
        int wSpec = p != null && p.width > 0
                ? MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(wSpec, hSpec);
    }
}
