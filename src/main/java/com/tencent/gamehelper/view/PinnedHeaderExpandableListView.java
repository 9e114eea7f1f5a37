package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * ExpandableListView that keeps the header of the expanded group being scrolled through pinned at
 * its top (drawn with the adapter's group view); the next group pushes it up, and a tap on it
 * collapses the group. It can also keep a SwipeRefreshLayout from pulling unless the list is at
 * its top.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private OnScrollListener mOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mHeaderView;
    private int mHeaderGroup = -1;
    private int mHeaderOffset;
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    /** Lets layout pull-to-refresh only while the list is scrolled to its top. */
    public void solveConfictSwipeRefreshLayout(SwipeRefreshLayout layout) {
        mSwipeRefreshLayout = layout;
        updateSwipeEnabled();
    }

    /** Rebuilds the pinned header from the adapter (e.g. after the data changed). */
    public void requestRefreshHeader() {
        mHeaderGroup = -1;
        updateHeader();
    }

    /** Rebuilds the pinned header if it is groupPosition's (e.g. after it collapsed). */
    public void refreshHeaderView(int groupPosition) {
        if (groupPosition == mHeaderGroup) {
            mHeaderGroup = -1;
        }
        updateHeader();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updateSwipeEnabled();
        updateHeader();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void updateSwipeEnabled() {
        if (mSwipeRefreshLayout == null) {
            return;
        }
        boolean atTop = getChildCount() == 0
                || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
        mSwipeRefreshLayout.setEnabled(atTop);
    }

    private void updateHeader() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int first = getFirstVisiblePosition();
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        int type = getPackedPositionType(packed);
        boolean show = adapter != null && group >= 0 && group < adapter.getGroupCount() && isGroupExpanded(group)
                && !(type == PACKED_POSITION_TYPE_GROUP && getChildCount() > 0 && getChildAt(0).getTop() >= 0);
        if (!show) {
            if (mHeaderView != null) {
                mHeaderView = null;
                invalidate();
            }
            mHeaderGroup = -1;
            return;
        }
        if (group != mHeaderGroup || mHeaderView == null) {
            mHeaderView = adapter.getGroupView(group, true, mHeaderView, this);
            mHeaderGroup = group;
            measureHeader();
        }
        mHeaderOffset = 0;
        int headerHeight = mHeaderView.getMeasuredHeight();
        int nextGroupFlat = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int index = nextGroupFlat - first;
        if (group + 1 < adapter.getGroupCount() && index >= 0 && index < getChildCount()) {
            View next = getChildAt(index);
            if (next.getTop() < headerHeight) {
                mHeaderOffset = next.getTop() - headerHeight;
            }
        }
        invalidate();
    }

    private void measureHeader() {
        if (mHeaderView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeaderView.measure(widthSpec, heightSpec);
        mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measureHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mHeaderGroup >= 0) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), mHeaderOffset);
            canvas.clipRect(0, 0, getWidth(), mHeaderView.getMeasuredHeight());
            mHeaderView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHeaderView != null && mHeaderGroup >= 0) {
            boolean inHeader = ev.getY() < mHeaderView.getMeasuredHeight() + mHeaderOffset;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mHeaderTouched = inHeader;
                    if (inHeader) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mHeaderTouched && inHeader) {
                        mHeaderTouched = false;
                        int group = mHeaderGroup;
                        collapseGroup(group);
                        setSelectedGroup(group);
                        refreshHeaderView(group);
                        return true;
                    }
                    mHeaderTouched = false;
                    break;
                default:
                    if (mHeaderTouched) {
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
