// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A layout that holds one content view and an optional header. Pulling the content down past the
 * header's height, or {@link #autoRefresh()}, starts a refresh and calls the refresh listener;
 * pulling up at the end, or scrolling to the end with auto load-more on, calls the load-more
 * listener. The finish calls close the header again.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    protected RefreshState mState = RefreshState.None;
    protected g mRefreshHeader;
    protected View mRefreshContent;
    /** Current pull offset in px: positive while the header shows, negative while pulled up. */
    protected int mSpinner;
    protected int mHeaderHeight;
    protected int mFooterHeight;
    protected int mHeaderInsetStart;
    protected float mDragRate = 0.5f;
    protected float mHeaderTriggerRate = 1f;
    protected float mHeaderMaxDragRate = 2.5f;
    protected int mReboundDuration = 300;
    protected Interpolator mReboundInterpolator =
            new com.scwang.smartrefresh.layout.c.b(com.scwang.smartrefresh.layout.c.b.c);
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = false;
    protected boolean mEnableAutoLoadMore = true;
    protected boolean mEnableLoadMoreWhenContentNotFull = true;
    protected boolean mEnableOverScrollBounce = true;
    protected boolean mEnableOverScrollDrag = false;
    protected boolean mEnableHeaderTranslationContent = true;
    protected boolean mFooterNoMoreData;
    protected com.scwang.smartrefresh.layout.b.d mRefreshListener;
    protected com.scwang.smartrefresh.layout.b.b mLoadMoreListener;
    protected com.scwang.smartrefresh.layout.b.g mOnMultiPurposeListener;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected ValueAnimator mReboundAnimator;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullingDown;
    private View mTouchTarget;
    private long mRefreshStartTime;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = this::checkAutoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterHeight = com.scwang.smartrefresh.layout.c.b.d(60);
        setClipToPadding(false);
    }

    // ---- children and layout ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringHeaderToFrontIfNeeded();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == headerView()) {
            return;
        }
        if (child instanceof g && mRefreshHeader == null) {
            mRefreshHeader = (g) child;
        } else if (mRefreshContent == null) {
            mRefreshContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mRefreshContent) {
            mRefreshContent = null;
        }
    }

    private View headerView() {
        return mRefreshHeader == null ? null : mRefreshHeader.getView();
    }

    private void bringHeaderToFrontIfNeeded() {
        View hv = headerView();
        if (hv != null && hv.getParent() == this && mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedFront) {
            bringChildToFront(hv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View hv = headerView();
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (child == hv) {
                int widthSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
                int heightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(widthSpec, heightSpec);
                mHeaderHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View hv = headerView();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            if (child == hv) {
                ct += mHeaderInsetStart;
                if (mRefreshHeader.getSpinnerStyle() != SpinnerStyle.FixedBehind) {
                    ct -= mHeaderHeight;
                }
            }
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
        }
        applySpinner();
    }

    /** Layout parameters of the children: margins. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            LayoutParams lp = new LayoutParams(p);
            MarginLayoutParams m = (MarginLayoutParams) p;
            lp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            return lp;
        }
        return new LayoutParams(p);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mReboundAnimator != null) {
            // Jump to the end so that the state the animation leads to is still reached.
            mReboundAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    // ---- spinner and state ----

    private int triggerHeight() {
        int h = mHeaderHeight > 0 ? mHeaderHeight : com.scwang.smartrefresh.layout.c.b.d(100);
        return (int) (h * mHeaderTriggerRate);
    }

    private int maxDragHeight() {
        int h = mHeaderHeight > 0 ? mHeaderHeight : com.scwang.smartrefresh.layout.c.b.d(100);
        return (int) (h * mHeaderMaxDragRate);
    }

    private void applySpinner() {
        View hv = headerView();
        boolean translateContent = mSpinner < 0 || mEnableHeaderTranslationContent && (mRefreshHeader == null
                || mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Translate
                || mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Scale
                || mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == hv) {
                boolean fixed = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.FixedBehind;
                child.setTranslationY(fixed ? 0 : Math.max(mSpinner, 0));
            } else {
                child.setTranslationY(translateContent ? mSpinner : 0);
            }
        }
    }

    /** Moves the header and content to the given pull offset and tells the header and listener. */
    protected void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner >= 0 && mRefreshHeader != null) {
            int height = Math.max(mHeaderHeight, 1);
            float percent = spinner / (float) height;
            mRefreshHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, maxDragHeight());
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, spinner,
                        mHeaderHeight, maxDragHeight());
            }
        }
    }

    /** Animates the pull offset to the given value, then runs the given action. */
    protected void animSpinner(int to, final Runnable end) {
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
            mReboundAnimator = null;
        }
        if (mSpinner == to) {
            if (end != null) {
                end.run();
            }
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to);
        animator.setDuration(mReboundDuration);
        animator.setInterpolator(mReboundInterpolator);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mReboundAnimator == animation) {
                    mReboundAnimator = null;
                }
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        mReboundAnimator = animator;
        animator.start();
    }

    /** Sets the state and tells the header and the multi-purpose listener. */
    protected void notifyStateChanged(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onStateChanged(this, old, state);
        }
    }

    private void startRefresh(boolean notify) {
        notifyStateChanged(RefreshState.RefreshReleased);
        mRefreshStartTime = SystemClock.uptimeMillis();
        animSpinner(mHeaderHeight, null);
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, maxDragHeight());
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, maxDragHeight());
            }
        }
        if (notify) {
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
            if (mOnMultiPurposeListener != null) {
                mOnMultiPurposeListener.onRefresh(this);
            }
        }
    }

    private void startLoadMore() {
        notifyStateChanged(RefreshState.LoadReleased);
        notifyStateChanged(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onLoadMore(this);
        }
    }

    private void checkAutoLoadMore() {
        if (!mEnableLoadMore || !mEnableAutoLoadMore || mFooterNoMoreData || mState != RefreshState.None
                || mRefreshContent == null || !isEnabled()) {
            return;
        }
        // Only a list that was scrolled to its end loads more by itself; one that does not fill
        // the layout loads more on a pull up.
        View scrollable = findScrollable(mRefreshContent);
        if (scrollable != null && !scrollable.canScrollVertically(1) && scrollable.canScrollVertically(-1)
                && scrollable.isShown()) {
            mHandler.post(() -> {
                if (mState == RefreshState.None && mEnableLoadMore && !mFooterNoMoreData) {
                    startLoadMore();
                }
            });
        }
    }

    private static boolean isScrollable(View v) {
        return v instanceof AbsListView || v instanceof ScrollView || v instanceof WebView
                || v instanceof ScrollingView;
    }

    /** The first scrollable view inside the given one, searched breadth first, or null. */
    private static View findScrollable(View root) {
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (isScrollable(v)) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return null;
    }

    /** The deepest scrollable view under the point (in this layout's coordinates), else the content. */
    private View findTouchTarget(float x, float y) {
        View target = mRefreshContent;
        View v = mRefreshContent;
        float lx = x - v.getLeft() - v.getTranslationX();
        float ly = y - v.getTop() - v.getTranslationY();
        while (v instanceof ViewGroup && !(v instanceof AbsListView)) {
            ViewGroup group = (ViewGroup) v;
            View hit = null;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View c = group.getChildAt(i);
                float cx = lx + group.getScrollX() - c.getLeft() - c.getTranslationX();
                float cy = ly + group.getScrollY() - c.getTop() - c.getTranslationY();
                if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                    hit = c;
                    lx = cx;
                    ly = cy;
                    break;
                }
            }
            if (hit == null) {
                break;
            }
            if (isScrollable(hit)) {
                target = hit;
            }
            v = hit;
        }
        return target;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                mTouchTarget = findTouchTarget(ev.getX(), ev.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev);
            default:
                return mDragging;
        }
    }

    private boolean startDragIfPulled(MotionEvent ev) {
        if (mDragging) {
            return true;
        }
        if (mState != RefreshState.None || mTouchTarget == null) {
            return false;
        }
        float dy = ev.getY() - mTouchY;
        if (dy > mTouchSlop && mEnableRefresh && !mTouchTarget.canScrollVertically(-1)) {
            mPullingDown = true;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mFooterNoMoreData
                && !mTouchTarget.canScrollVertically(1)
                && (mEnableLoadMoreWhenContentNotFull || mTouchTarget.canScrollVertically(-1))) {
            mPullingDown = false;
        } else {
            return false;
        }
        mDragging = true;
        mTouchY = ev.getY();
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshContent == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mTouchTarget = findTouchTarget(ev.getX(), ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!startDragIfPulled(ev)) {
                    return true;
                }
                float dy = (ev.getY() - mTouchY) * mDragRate;
                if (mPullingDown) {
                    int spinner = (int) Math.min(Math.max(0, dy), maxDragHeight());
                    moveSpinner(spinner, true);
                    notifyStateChanged(spinner >= triggerHeight() ? RefreshState.ReleaseToRefresh
                            : RefreshState.PullDownToRefresh);
                } else {
                    int spinner = (int) Math.max(Math.min(0, dy), -mFooterHeight * 2);
                    moveSpinner(spinner, true);
                    notifyStateChanged(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad
                            : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return true;
                }
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    if (mRefreshHeader != null) {
                        mRefreshHeader.onReleased(this, mHeaderHeight, maxDragHeight());
                        if (mOnMultiPurposeListener != null) {
                            mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, mHeaderHeight, maxDragHeight());
                        }
                    }
                    startRefresh(true);
                } else if (mState == RefreshState.ReleaseToLoad) {
                    animSpinner(0, null);
                    startLoadMore();
                } else {
                    notifyStateChanged(mPullingDown ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    animSpinner(0, () -> notifyStateChanged(RefreshState.None));
                }
                return true;
            default:
                return true;
        }
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    @Override
    public RefreshLayout setRefreshHeader(g header) {
        View old = headerView();
        if (old != null && old.getParent() == this) {
            removeView(old);
        }
        mRefreshHeader = header;
        mHeaderHeight = 0;
        if (header != null) {
            View hv = header.getView();
            ViewGroup.LayoutParams lp = hv.getLayoutParams();
            LayoutParams mlp = lp == null
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                    : generateLayoutParams(lp);
            addView(hv, 0, mlp);
            bringHeaderToFrontIfNeeded();
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.b.d listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(com.scwang.smartrefresh.layout.b.b listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(com.scwang.smartrefresh.layout.b.g listener) {
        mOnMultiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderInsetStart(float insetDp) {
        mHeaderInsetStart = com.scwang.smartrefresh.layout.c.b.d(insetDp);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    @Override
    public RefreshLayout setReboundInterpolator(Interpolator interpolator) {
        mReboundInterpolator = interpolator;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mFooterNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The header shows its refreshing look for at least 300 ms.
        long elapsed = SystemClock.uptimeMillis() - mRefreshStartTime;
        return finishRefresh((int) Math.max(0, Math.min(300, 300 - elapsed)), success);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        mHandler.postDelayed(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            int closeDelay = 0;
            if (mRefreshHeader != null) {
                closeDelay = mRefreshHeader.onFinish(this, success);
                if (mOnMultiPurposeListener != null) {
                    mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
                }
            }
            notifyStateChanged(RefreshState.RefreshFinish);
            mHandler.postDelayed(() -> animSpinner(0, () -> {
                if (mState == RefreshState.RefreshFinish) {
                    notifyStateChanged(RefreshState.None);
                }
            }), Math.max(0, closeDelay));
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    protected RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        mHandler.postDelayed(() -> {
            if (noMoreData) {
                mFooterNoMoreData = true;
            }
            if (mState != RefreshState.Loading) {
                return;
            }
            notifyStateChanged(RefreshState.LoadFinish);
            animSpinner(0, () -> {
                if (mState == RefreshState.LoadFinish) {
                    notifyStateChanged(RefreshState.None);
                }
            });
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(true);
    }

    @Override
    public boolean autoRefreshAnimationOnly() {
        return autoRefresh(false);
    }

    private boolean autoRefresh(boolean notify) {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        notifyStateChanged(RefreshState.PullDownToRefresh);
        notifyStateChanged(RefreshState.ReleaseToRefresh);
        startRefresh(notify);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != RefreshState.None || !mEnableLoadMore || mFooterNoMoreData) {
            return false;
        }
        startLoadMore();
        return true;
    }
}
