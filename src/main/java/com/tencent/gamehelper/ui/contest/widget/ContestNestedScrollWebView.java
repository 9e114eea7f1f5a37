/*
 * A WebView that takes part in AndroidX nested scrolling as a child. dispatchTouchEvent works on a
 * copy of each event. It offers the vertical finger delta to a nested parent first, splits what is
 * left between the page's own scroll and the parent, and feeds a velocity tracker. On release, a
 * fast enough gesture starts the OverScroller, and computeScroll reports each frame's delta to the
 * parent as non-touch nested scroll. Two flags set from outside stop the parent from intercepting;
 * clearing the horizontal one makes the next move inject a cancel and a down into the root view,
 * so every ancestor restarts the gesture.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.tencent.smtt.sdk.WebView;

public class ContestNestedScrollWebView extends WebView implements NestedScrollingChild2 {

    private static final String TAG = ContestNestedScrollWebView.class.getSimpleName();

    /**
     * Drives the fling started on ACTION_UP; its y runs in the inner view's scroll coordinates and
     * is read once per frame in computeScroll.
     */
    private OverScroller mScroller;

    /**
     * Obtained lazily on the first tracked event and recycled on UP or CANCEL, so each gesture
     * gets a fresh tracker.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Raw screen y of the last tracked event, so the move delta does not depend on where the
     * parent has moved this view.
     */
    private int mLastMotionY;
    /**
     * Scroller y already reported; computeScroll subtracts it from the current y to get each
     * frame's delta, and it is reset to 0 when the scroller finishes.
     */
    private int mLastScrollerY;

    /**
     * Fling limits in pixels per second from ViewConfiguration; an UP at or below the minimum
     * starts no fling.
     */
    private int mMinimumVelocity;
    private int mMaximumVelocity;

    /**
     * Reused output arrays for the nested calls; index 1 of mScrollConsumed receives the y the
     * parent took.
     */
    private final int[] mScrollConsumed = new int[2];
    private final int[] mScrollOffset = new int[2];

    /**
     * Written by the public setters and read on every touch event; while either is true the parent
     * is asked not to intercept.
     */
    private volatile boolean mDisallowHorizontal = false;
    private volatile boolean mDisallowVertical = false;
    /**
     * Raised when horizontal blocking is lifted; the next ACTION_MOVE consumes it, and DOWN, UP
     * and CANCEL clear it.
     */
    private volatile boolean mNeedResetParentMotion = false;
    /**
     * True only while injectCancelAndDown dispatches its synthetic events, so dispatchTouchEvent
     * hands them straight to the WebView without tracking them.
     */
    private boolean mIsInjecting = false;

    private final NestedScrollingChildHelper mChildHelper;

    public ContestNestedScrollWebView(Context context) {
        this(context, null);
    }

    public ContestNestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContestNestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper must exist before setNestedScrollingEnabled, because that override delegates
        // to it.
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        mScroller = new OverScroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        init();
    }

    /**
     * Removes three named JavaScript interfaces and keeps the scrollbar visible instead of fading
     * it.
     */
    private void init() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        setScrollbarFadingEnabled(false);
    }

    private void initVelocityTrackerIfNotExists() {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Sends a synthetic ACTION_CANCEL and then ACTION_DOWN, both timestamped now and placed at the
     * event's raw position, to the root view, so the views on that path end the current gesture
     * and begin a new one here. Resetting mLastMotionY stops the next move from jumping by the
     * distance travelled since the last tracked event. The finally block clears mIsInjecting even
     * if dispatch throws.
     */
    private void injectCancelAndDown(MotionEvent event) {
        mIsInjecting = true;
        try {
            View superWindow = getRootView();
            long eventTime = SystemClock.uptimeMillis();
            MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, event.getRawX(), event.getRawY(), 0);
            superWindow.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();

            MotionEvent downEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, event.getRawX(), event.getRawY(), 0);
            superWindow.dispatchTouchEvent(downEvent);
            downEvent.recycle();

            mLastMotionY = (int) event.getRawY();
        }
        finally {
            mIsInjecting = false;
        }
    }

    private void recycleVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Works on a copy (vtev), so offsets applied for nested scrolling leave the caller's event
     * untouched; each path recycles the copy once.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsInjecting) {
            return super.dispatchTouchEvent(ev);
        }
        initVelocityTrackerIfNotExists();
        MotionEvent vtev = MotionEvent.obtain(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = (int) ev.getRawY();
                // A new gesture drops any reset still pending from setDisallowHorizontal.
                mNeedResetParentMotion = false;
                if ((mDisallowHorizontal || mDisallowVertical) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // With vertical blocked, no nested scroll is started, and MOVE and UP skip the
                // nested calls as well.
                if (!mDisallowVertical) {
                    startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                }
                mVelocityTracker.addMovement(vtev);
                // computeScrollOffset refreshes the scroller state so that isFinished sees a fling
                // still running, and touching down stops it.
                mScroller.computeScrollOffset();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDisallowHorizontal && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDisallowVertical && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // First move after horizontal blocking was lifted: restart the gesture for all
                // ancestors, let the parent intercept again, and swallow this move.
                if (mNeedResetParentMotion) {
                    mNeedResetParentMotion = false;
                    injectCancelAndDown(ev);
                    if (!mDisallowHorizontal && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    vtev.recycle();
                    return true;
                }
                int y = (int) ev.getRawY();
                // A positive dy means the finger moved up; for example, a last y of 500 and a
                // current y of 470 give dy 30.
                int dy = mLastMotionY - y ;
                // Vertical blocked: the event goes straight to the WebView with no nested
                // scrolling.
                if (mDisallowVertical) {
                    mLastMotionY = y;
                    mVelocityTracker.addMovement(vtev);
                    boolean handled = super.dispatchTouchEvent(vtev);
                    vtev.recycle();
                    return handled;
                }
                // The parent gets first claim on dy; the part it took is removed from dy, and the
                // copied event is shifted by that same amount.
                if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                    vtev.offsetLocation(0, mScrollConsumed[1]);
                    dy -= mScrollConsumed[1];
                }
                mLastMotionY = y;
                // Scroll position of the inner view returned by getView(), not of this wrapper.
                int curScrollY    = getView().getScrollY();

                int consumed;

                // At scroll 0 nothing is reported as consumed, and the whole dy goes to the parent
                // as unconsumed while the event still reaches the page.
                if (curScrollY == 0) {
                    consumed = 0;
                } else {
                    // Example: scroll 30 and dy -50 give toPullUp -20, so 30 is reported as
                    // consumed, 20 goes to the parent as unconsumed, and the copy is offset by
                    // -dy, here 20; with dy -10, all of it counts as consumed.
                    int toPullUp = curScrollY + dy;
                    if (toPullUp < 0) {
                        consumed = -curScrollY;
                        dy = toPullUp;
                        vtev.offsetLocation(0, -dy);
                    } else {
                        consumed = dy;
                        dy       = 0;
                    }
                }
                mVelocityTracker.addMovement(vtev);
                // The WebView scrolls from the event itself; the split computed above is only
                // reported to the parent afterwards.
                boolean ret = super.dispatchTouchEvent(vtev);
                vtev.recycle();
                dispatchNestedScroll(0, consumed, 0, dy, mScrollOffset);
                return ret;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is used only on UP. computeCurrentVelocity(1000, ...) gives pixels per
                // second capped at mMaximumVelocity, and the sign is flipped because a finger
                // moving down (positive velocity) means the scroll value decreases.
                if (action == MotionEvent.ACTION_UP) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                    int initialVelocity = (int) velocityTracker.getYVelocity();

                    if (Math.abs(initialVelocity) > mMinimumVelocity) {
                        fling(-initialVelocity);
                    }
                }
                mNeedResetParentMotion = false;
                // Ends the touch-type nested scroll only when DOWN started one; the non-touch one
                // started by fling() stays alive.
                if (!mDisallowVertical) {
                    stopNestedScroll();
                }
                recycleVelocityTracker();
            // UP and CANCEL fall through to the shared dispatch below, so the WebView still
            // receives them.
            default:
        }
        boolean result = super.dispatchTouchEvent(vtev);
        vtev.recycle();
        return result;
    }

    /**
     * Runs each frame while a fling is active. The new scroller y minus mLastScrollerY is split by
     * the same rule as ACTION_MOVE and reported to the parent as TYPE_NON_TOUCH, and
     * postInvalidateOnAnimation schedules the next frame. When the scroller is done, the non-touch
     * nested scroll is stopped and the base is reset.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            mScroller.getCurrX();
            int y = mScroller.getCurrY();
            int dy = y - mLastScrollerY;
            if (dy != 0) {
                int consumed;
                int curScrollY = getView().getScrollY();
                if (curScrollY == 0) {
                    consumed = 0;
                } else {
                    int toPullUp = curScrollY + dy;
                    if (toPullUp < 0) {
                        consumed = -curScrollY;
                        dy = toPullUp;
                    } else {
                        consumed = dy;
                        dy       = 0;
                    }
                }
                dispatchNestedScroll(0, consumed, 0, dy, null, ViewCompat.TYPE_NON_TOUCH);
            }
            mLastScrollerY = y;
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
                stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
            }
            mLastScrollerY = 0;
        }
    }

    /**
     * Ignored while vertical blocking is on. The fling starts at the inner view's scroll y with no
     * x movement and an unbounded y range, and mLastScrollerY starts at that same y, so the first
     * frame's delta is only the distance moved since the start.
     */
    public void fling(int velocityY) {
        if (mDisallowVertical) return;
        startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        mScroller.fling(getScrollX(), getView().getScrollY(), 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        mLastScrollerY = getView().getScrollY();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Reads getWebScrollY(), while the scroll logic above reads getView().getScrollY().
     */
    public boolean isScrollAtTop() {
        return (getWebScrollY() == 0);
    }

    public boolean isDisallowVertical() {
        return mDisallowVertical;
    }

    /**
     * Blocking takes effect at once; unblocking only arms mNeedResetParentMotion, and interception
     * is handed back on the next move together with the restarted gesture.
     */
    public void setDisallowHorizontal(boolean disallowHorizontal) {
        final boolean wasDisallowHorizontal = mDisallowHorizontal;
        mDisallowHorizontal = disallowHorizontal;
        if (mDisallowHorizontal && null != getParent()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (wasDisallowHorizontal && !disallowHorizontal) {
            mNeedResetParentMotion = true;
        }
    }

    public void setDisallowVertical(boolean disallowVertical) {
        // The flag is passed through unchanged, so clearing it also lets the parent intercept
        // again at once, without restarting the gesture.
        mDisallowVertical = disallowVertical;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mDisallowVertical);
        }
    }

    // NestedScrolling.

    @Override
    public boolean hasNestedScrollingParent() {
        // Every NestedScrollingChild2 method below forwards to mChildHelper, which records the
        // nested parent for each scroll type; the overloads without a type use the touch type.
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        mChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

}
