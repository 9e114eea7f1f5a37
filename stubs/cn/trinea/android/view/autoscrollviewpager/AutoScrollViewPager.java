// Stand-in for AutoScrollViewPager of Trinea's android-auto-scroll-view-pager library (not
// served): only the members this app calls, written from its call sites.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page every interval milliseconds while auto scroll is on.
 * A finger on the pager is reported to the OnTouchToScrollListener; with stopTouchEvent set the
 * pager ignores touches altogether.
 */
public class AutoScrollViewPager extends ViewPager {

    public interface OnTouchToScrollListener {
        void onTouchToScroll();
    }

    public static final int DEFAULT_INTERVAL = 1500;
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long interval = DEFAULT_INTERVAL;
    private boolean autoScrolling = false;
    private boolean stopTouchEvent = false;
    private OnTouchToScrollListener touchToScrollListener;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private double autoScrollDurationFactor = 1.0;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next >= count ? 0 : next, true);
                // a duration factor above 1 holds the next step back by the slower page move
                long extra = (long) ((autoScrollDurationFactor - 1.0) * 250);
                if (extra > 0) {
                    handler.postDelayed(this, interval + extra);
                    return;
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        startAutoScroll((int) interval);
    }

    /** Starts scrolling; the first page change comes after delayTimeInMills. */
    public void startAutoScroll(int delayTimeInMills) {
        autoScrolling = true;
        handler.removeCallbacks(scrollRunnable);
        handler.postDelayed(scrollRunnable, delayTimeInMills);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /** What a finger dragging past the first or last page does: nothing, cycle, or let the parent scroll. */
    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    /** Slows (factor above 1) or speeds up the page move of auto scroll. */
    public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    public double getAutoScrollDurationFactor() {
        return autoScrollDurationFactor;
    }

    public void setStopTouchEvent(boolean stopTouchEvent) {
        this.stopTouchEvent = stopTouchEvent;
    }

    public void setOnTouchToScrollListener(OnTouchToScrollListener listener) {
        this.touchToScrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopTouchEvent) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchToScrollListener != null) {
            touchToScrollListener.onTouchToScroll();
        }
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getParent() != null) {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            int current = getCurrentItem();
            // at the first or last page the parent may take the drag over
            getParent().requestDisallowInterceptTouchEvent(count > 1 && current > 0 && current < count - 1);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
