/*
 * Turns a horizontal pager into a vertical one by feeding it touch events with X and Y swapped,
 * and by a page transformer that moves pages along Y instead of X. onPageScrolled records the
 * latest scroll state so canScroll can tell whether the first or last page is at rest.
 * setScrollable switches touch handling off, after which the pager neither intercepts nor consumes
 * touches.
 */
package com.tencent.gamehelper.immersionvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.common.widget.PGViewPager;

public class VerticalViewPager extends PGViewPager {

    static final String TAG = VerticalViewPager.class.getSimpleName();

    /**
     * Last values from onPageScrolled, read by canScroll.
     */
    private int position;
    private float offset;
    private int offsetPixels;

    private boolean mCanScrollable = true;

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(false, new DefaultTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    // 交换横纵坐标，使水平滑动逻辑作用于竖直方向
    private MotionEvent swapTouchEvent(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();

        // Coordinates swap in proportion to the view size: on a 1080 by 1920 view, a touch at
        // (540, 960) becomes x 540 and, after the scaling below, y 192.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        // Shrinks the original sideways movement to a fifth, so it counts for little in the
        // swapped event.
        swappedY = swappedY * 0.2F;

        event.setLocation(swappedX, swappedY);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = false;
        // A copy is changed and recycled, leaving the caller's event untouched.
        MotionEvent swappedEvent = swapTouchEvent(MotionEvent.obtain(event));
        if(mCanScrollable) {
            intercepted = super.onInterceptTouchEvent(swappedEvent);
        }
        swappedEvent.recycle();
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MotionEvent swappedEvent = swapTouchEvent(MotionEvent.obtain(event));
        if(mCanScrollable) {
            boolean handled = super.onTouchEvent(swappedEvent);
            swappedEvent.recycle();
            return handled;
        }

        swappedEvent.recycle();
        return false;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        this.position = position;
        this.offset = offset;
        this.offsetPixels = offsetPixels;
    }

    public boolean canScroll(int direction) {
        PagerAdapter adapter = getAdapter();

        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }

        // -1 asks about the previous page, 1 about the next; any other value gives true when the
        // adapter has pages.
        if (direction == -1) {
            if (position == 0 && offsetPixels == 0 && offset == 0) {
                return false;
            }
        } else if (direction == 1) {
            if (position == adapter.getCount() - 1 && offset == 0 && offsetPixels == 0) {
                return false;
            }
        }

        return true;
    }

    public void setScrollable(boolean canScrollable) {
        this.mCanScrollable = canScrollable;
    }

    public boolean getScrollable() {
        return this.mCanScrollable;
    }

    private static class DefaultTransformer implements PGViewPager.k_2 {
        @Override
        public void transformPage(View page, float position) {
            // The X shift cancels the pager's own horizontal placement and the Y shift stacks
            // pages, so at position -1 a page sits one full height above.
            page.setTranslationX(-position * (page.getWidth()));

            page.setTranslationY(position * page.getHeight());
        }
    }
}
