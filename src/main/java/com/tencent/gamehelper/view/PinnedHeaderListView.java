package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a sectioned adapter that keeps the current section's header pinned at its top
 * (unless setPinHeaders(false)); the next header pushes the pinned one up as it arrives. Item
 * clicks are reported as section header or (section, position) clicks.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /** What the list needs from its adapter to find and draw section headers. */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    /** Click on a header (onSectionClick) or on row position of section (onItemClick). */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter wrapper = (HeaderViewListAdapter) adapter;
                rawPosition -= wrapper.getHeadersCount();
                adapter = wrapper.getWrappedAdapter();
            }
            if (!(adapter instanceof PinnedSectionedHeaderAdapter) || rawPosition < 0) {
                return;
            }
            PinnedSectionedHeaderAdapter sectioned = (PinnedSectionedHeaderAdapter) adapter;
            int section = sectioned.getSectionForPosition(rawPosition);
            if (sectioned.isSectionHeader(rawPosition)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                int positionInSection = rawPosition;
                for (int p = rawPosition - 1; p >= 0; p--) {
                    if (sectioned.isSectionHeader(p)) {
                        positionInSection = rawPosition - p - 1;
                        break;
                    }
                }
                onItemClick(adapterView, view, section, positionInSection, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    private OnScrollListener mOnScrollListener;
    private PinnedSectionedHeaderAdapter mAdapter;
    private boolean mPinHeaders = true;
    private View mCurrentHeader;
    private int mCurrentHeaderViewType = -1;
    private float mHeaderOffset;
    private int mCurrentSection = -1;
    private boolean mHeaderTouched;
    private float mHeaderDownY;

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean pinHeaders) {
        mPinHeaders = pinHeaders;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mCurrentHeader = null;
        mCurrentSection = -1;
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        updateHeader(firstVisibleItem - getHeaderViewsCount(), visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void updateHeader(int first, int visibleCount) {
        if (mAdapter == null || !mPinHeaders || mAdapter.getCount() == 0 || first < 0) {
            mCurrentHeader = null;
            mCurrentSection = -1;
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        if (section < 0) {
            mCurrentHeader = null;
            mCurrentSection = -1;
            return;
        }
        int viewType = mAdapter.getSectionHeaderViewType(section);
        View reuse = viewType == mCurrentHeaderViewType ? mCurrentHeader : null;
        if (section != mCurrentSection || reuse == null) {
            mCurrentHeader = mAdapter.getSectionHeaderView(section, reuse, this);
            mCurrentHeaderViewType = viewType;
            mCurrentSection = section;
            measureHeader();
        }
        mHeaderOffset = 0;
        int headerHeight = mCurrentHeader.getMeasuredHeight();
        for (int i = 1; i < visibleCount; i++) {
            int position = first + i;
            if (position >= mAdapter.getCount()) {
                break;
            }
            if (mAdapter.isSectionHeader(position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < headerHeight) {
                    mHeaderOffset = next.getTop() - headerHeight;
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader() {
        if (mCurrentHeader == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mCurrentHeader.getLayoutParams();
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mCurrentHeader.measure(widthSpec, heightSpec);
        mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        measureHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinHeaders && mCurrentHeader != null && mAdapter != null && mCurrentSection >= 0) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), mHeaderOffset);
            canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
            mCurrentHeader.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A tap on the pinned header must not reach the row drawn beneath it.
        if (mPinHeaders && mCurrentHeader != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ev.getY() < mCurrentHeader.getMeasuredHeight() + mHeaderOffset) {
            mHeaderTouched = true;
            mHeaderDownY = ev.getY();
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mHeaderTouched = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderTouched) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE
                    && Math.abs(ev.getY() - mHeaderDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                // A drag that starts on the header still scrolls the list.
                mHeaderTouched = false;
            } else if (action == MotionEvent.ACTION_UP) {
                // A tap on the header ends as a cancel, so the row beneath it is not clicked.
                mHeaderTouched = false;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                boolean handled = super.onTouchEvent(cancel);
                cancel.recycle();
                return handled;
            }
        }
        return super.onTouchEvent(ev);
    }
}
