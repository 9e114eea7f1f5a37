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

    private long interval = DEFAULT_INTERVAL;
    private boolean autoScrolling = false;
    private boolean stopTouchEvent = false;
    private OnTouchToScrollListener touchToScrollListener;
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
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
