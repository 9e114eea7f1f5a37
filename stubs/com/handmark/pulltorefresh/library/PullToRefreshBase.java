// Stand-in for the unserved Android-PullToRefresh library (com.handmark.pulltorefresh.library): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A layout around one scrollable view (made by {@link #b(Context, AttributeSet)}) with a text
 * header and footer hidden beyond its edges. Pulling the view past its start (or end) while it
 * is scrolled there shows the header (or footer); releasing far enough starts a refresh and
 * calls the listener, until {@link #onRefreshComplete()}.
 * Shrunk member names: b(Context, AttributeSet) creates the view, a() gives the scroll
 * orientation, b()/c() tell whether the view is at its start/end, d() pull, e() release-to-refresh,
 * f() reset, a(boolean) refreshing, a(Bundle)/b(Bundle) restore/save state, k() mode,
 * l() the refreshable view, A() re-measures the loading views.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;
    private static final String STATE_STATE = "ptr_state";
    private static final String STATE_MODE = "ptr_mode";
    private static final String STATE_SUPER = "ptr_super";

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private float mInitialMotion;
    private float mLastMotion;
    private boolean mBeingDragged;
    private ValueAnimator mScrollAnimator;
    private int mLoadingSize;

    @SuppressWarnings("unchecked")
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(a() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = newLoadingView(context);
        mFooter = newLoadingView(context);
        mRefreshableView = (T) b(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = a() == Orientation.HORIZONTAL
                ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        addView(mRefreshableView, lp);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        A();
    }

    private TextView newLoadingView(Context context) {
        TextView view = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** Creates the view that is pulled; called once from the constructor. */
    protected abstract View b(Context context, AttributeSet attrs);

    /** The direction the refreshable view scrolls in. */
    public abstract Orientation a();

    /** Whether the refreshable view is scrolled to its start, so a pull may begin. */
    protected abstract boolean b();

    /** Whether the refreshable view is scrolled to its end, so a pull may begin. */
    protected abstract boolean c();

    /** The current mode. */
    public final Mode k() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        A();
    }

    /** The refreshable view. */
    public final T l() {
        return mRefreshableView;
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Ends a refresh and hides the header or footer again. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, false);
        }
    }

    /**
     * Re-measures the header and footer and hides them beyond the edges by padding, as far as
     * the mode needs them.
     */
    public void A() {
        mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mLoadingSize = a() == Orientation.HORIZONTAL ? mHeader.getMeasuredWidth() : mHeader.getMeasuredHeight();
        int start = mMode.permitsPullFromStart() ? -mLoadingSize : 0;
        int end = mMode.permitsPullFromEnd() ? -mLoadingSize : 0;
        mHeader.setVisibility(mMode.permitsPullFromStart() ? VISIBLE : GONE);
        mFooter.setVisibility(mMode.permitsPullFromEnd() ? VISIBLE : GONE);
        if (a() == Orientation.HORIZONTAL) {
            setPadding(start, 0, end, 0);
        } else {
            setPadding(0, start, 0, end);
        }
    }

    private void setState(State state, boolean doScroll) {
        mState = state;
        switch (state) {
            case RESET:
                f();
                break;
            case PULL_TO_REFRESH:
                d();
                break;
            case RELEASE_TO_REFRESH:
                e();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                a(doScroll);
                break;
            default:
                break;
        }
    }

    private TextView currentLoadingView() {
        return mCurrentMode == Mode.PULL_FROM_END ? mFooter : mHeader;
    }

    /** Called when the pull starts and has not yet gone far enough to refresh. */
    protected void d() {
        currentLoadingView().setText("Pull to refresh");
    }

    /** Called when the pull has gone far enough that releasing refreshes. */
    protected void e() {
        currentLoadingView().setText("Release to refresh");
    }

    /** Called when the view returns to rest. */
    protected void f() {
        mBeingDragged = false;
        mHeader.setText(null);
        mFooter.setText(null);
        smoothScrollTo(0);
    }

    /** Called when a refresh starts: shows the loading view and calls the listener. */
    protected void a(boolean doScroll) {
        currentLoadingView().setText("Refreshing…");
        if (doScroll) {
            smoothScrollTo(mCurrentMode == Mode.PULL_FROM_END ? mLoadingSize : -mLoadingSize);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /** Restores this view's own state from the bundle. */
    protected void a(Bundle savedState) {
    }

    /** Saves this view's own state into the bundle. */
    protected void b(Bundle saveState) {
    }

    /** Moves the header/footer into view by the given offset (negative shows the header). */
    protected final void setHeaderScroll(int value) {
        int max = mLoadingSize * 2;
        value = Math.max(-max, Math.min(max, value));
        if (a() == Orientation.HORIZONTAL) {
            scrollTo(value, 0);
        } else {
            scrollTo(0, value);
        }
    }

    private int headerScroll() {
        return a() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
    }

    protected final void smoothScrollTo(int value) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofInt(headerScroll(), value);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(a -> setHeaderScroll((Integer) a.getAnimatedValue()));
        mScrollAnimator.start();
    }

    private float motion(MotionEvent event) {
        return a() == Orientation.HORIZONTAL ? event.getX() : event.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isEnabled() || mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = mLastMotion = motion(event);
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = motion(event) - mLastMotion;
                if (Math.abs(diff) > mTouchSlop) {
                    if (diff > 0 && mMode.permitsPullFromStart() && b()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mBeingDragged = true;
                    } else if (diff < 0 && mMode.permitsPullFromEnd() && c()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mBeingDragged = true;
                    }
                    mLastMotion = motion(event);
                }
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = mLastMotion = motion(event);
                return b() || c();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    return onInterceptTouchEvent(event);
                }
                mLastMotion = motion(event);
                int value = mCurrentMode == Mode.PULL_FROM_START
                        ? Math.round(Math.min(mInitialMotion - mLastMotion, 0) / FRICTION)
                        : Math.round(Math.max(mInitialMotion - mLastMotion, 0) / FRICTION);
                setHeaderScroll(value);
                State next = Math.abs(value) >= mLoadingSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                if (value != 0 && next != mState) {
                    setState(next, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                    setState(State.REFRESHING, true);
                } else {
                    setState(State.RESET, false);
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        b(bundle);
        bundle.putInt(STATE_STATE, mState.ordinal());
        bundle.putInt(STATE_MODE, mMode.ordinal());
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        setMode(Mode.values()[bundle.getInt(STATE_MODE, 0)]);
        super.onRestoreInstanceState(bundle.getParcelable(STATE_SUPER));
        State saved = State.values()[bundle.getInt(STATE_STATE, 0)];
        if (saved == State.REFRESHING || saved == State.MANUAL_REFRESHING) {
            setState(saved, true);
        }
        a(bundle);
    }
}
