package com.tencent.common.ui.stacklayout;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out the items of a RecyclerView as a stack of cards: the current item in front and the
 * next visibleCount - 1 items behind it. Scrolling right to left moves the front card away and
 * brings the next one forward; a scroll that stops between two items snaps to the nearer one.
 * Where the cards go is decided by a {@link StackLayout}, how they look by a
 * {@link StackAnimation}.
 */
public class StackLayoutManager extends RecyclerView.LayoutManager {

    public enum ScrollOrientation {
        RIGHT_TO_LEFT
    }

    public interface ItemChangedListener {
        void onItemChanged(int curPos);
    }

    private final ScrollOrientation mOrientation;
    private final int mVisibleCount;
    private final StackAnimation mAnimation;
    private final StackLayout mLayout;

    private int mItemOffset;
    /** Scrolled distance in pixels; item n is in front when it equals n * mUnit. */
    private int mScrollOffset;
    /** Width of one card, the distance of one scroll step; 0 until the first layout. */
    private int mUnit;
    private int mPendingPosition = RecyclerView.NO_POSITION;
    private int mLastNotifiedPosition = RecyclerView.NO_POSITION;
    private ItemChangedListener mItemChangedListener;
    private RecyclerView mRecyclerView;
    private ValueAnimator mScrollAnimator;

    public StackLayoutManager() {
        this(ScrollOrientation.RIGHT_TO_LEFT, 3, ShopDefaultAnimation.class, DefaultLayout.class);
    }

    public StackLayoutManager(ScrollOrientation orientation, int visibleCount,
                              Class<? extends StackAnimation> animation, Class<? extends StackLayout> layout) {
        mOrientation = orientation;
        mVisibleCount = Math.max(1, visibleCount);
        mAnimation = newInstance(animation);
        mLayout = newInstance(layout);
    }

    private static <T> T newInstance(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz, e);
        }
    }

    public void setItemOffset(int itemOffset) {
        mItemOffset = itemOffset;
        requestLayout();
    }

    public void setItemChangedListener(ItemChangedListener listener) {
        mItemChangedListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mRecyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        cancelScrollAnimator();
        mRecyclerView = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mScrollOffset = 0;
            return;
        }
        if (mUnit == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            mUnit = getDecoratedMeasuredWidth(first);
            recycler.recycleView(first);
        }
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mScrollOffset = mPendingPosition * mUnit;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, getMaxOffset(state.getItemCount())));
        fill(recycler, state.getItemCount());
    }

    private int getMaxOffset(int itemCount) {
        return Math.max(0, (itemCount - 1) * mUnit);
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        if (mUnit <= 0 || itemCount == 0) {
            return;
        }
        int current = mScrollOffset / mUnit;
        float fraction = (mScrollOffset % mUnit) / (float) mUnit;
        int last = Math.min(itemCount - 1, current + mVisibleCount);
        // Added from the back of the stack to the front, so the front card is drawn on top.
        for (int position = last; position >= current; position--) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            int left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            float stackIndex = position - current - fraction;
            mLayout.doLayout(child, stackIndex, mUnit, mItemOffset);
            mAnimation.doAnimation(child, stackIndex, mVisibleCount);
        }
        for (int i = recycler.getScrapList().size() - 1; i >= 0; i--) {
            recycler.recycleView(recycler.getScrapList().get(i).itemView);
        }
        int front = Math.round(mScrollOffset / (float) mUnit);
        if (front != mLastNotifiedPosition && mScrollOffset % mUnit == 0) {
            mLastNotifiedPosition = front;
            if (mItemChangedListener != null) {
                mItemChangedListener.onItemChanged(front);
            }
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == ScrollOrientation.RIGHT_TO_LEFT;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (mUnit <= 0 || getItemCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(mScrollOffset + dx, getMaxOffset(getItemCount())));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        fill(recycler, getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        cancelScrollAnimator();
        if (mUnit > 0) {
            mScrollOffset = position * mUnit;
        } else {
            mPendingPosition = position;
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (mUnit <= 0) {
            scrollToPosition(position);
            return;
        }
        animateScrollTo(recyclerView, position * mUnit);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A drag or fling that stops between two cards snaps to the nearer one.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mUnit > 0 && mScrollOffset % mUnit != 0
                && mRecyclerView != null && (mScrollAnimator == null || !mScrollAnimator.isRunning())) {
            animateScrollTo(mRecyclerView, Math.round(mScrollOffset / (float) mUnit) * mUnit);
        }
    }

    private void animateScrollTo(final RecyclerView recyclerView, int targetOffset) {
        cancelScrollAnimator();
        final int[] lastValue = {mScrollOffset};
        mScrollAnimator = ValueAnimator.ofInt(mScrollOffset, targetOffset);
        mScrollAnimator.setDuration(300);
        mScrollAnimator.setInterpolator(new DecelerateInterpolator());
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                recyclerView.scrollBy(value - lastValue[0], 0);
                lastValue[0] = value;
            }
        });
        mScrollAnimator.start();
    }

    private void cancelScrollAnimator() {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
            mScrollAnimator = null;
        }
    }
}
