/*
 * Horizontally scrolling tab strip bound to a ViewPager. setViewPager makes the strip the pager's
 * page listener and rebuilds the tabs. notifyDataSetChanged asks OnGetViewListener for one tab
 * view per adapter page from listData; selectTab then marks the chosen child, moves the pager and
 * centres that tab with a posted scroll. Page changes return through onPageSelected and go on to
 * an optional outer listener, while onScrollChanged reports, after a short delay, whether the last
 * tab has come into view. Bind the pager and set the view listener before pushing data, because
 * both are used without null checks.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.Util;

import java.util.List;

public class ScrollablePageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public interface OnGetViewListener {
        View createTabView(ViewGroup rootView, Object obj, int position);
        void setTabSelected(View tabView, boolean bSelect);
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    public interface OnReachMostRightListener {
        void onReachMostRight(ScrollablePageIndicator indicator, boolean reached);
    }

    /**
     * Tabs are looked up by child index in selectTab and scrollToTab, so each child's index must
     * equal its page position.
     */
    private IcsLinearLayout tabContainer;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabReselectedListener tabReselectedListener;
    private OnGetViewListener onGetViewListener;
    private OnReachMostRightListener reachMostRightListener;

    /**
     * Last selected position, kept so notifyDataSetChanged and onMeasure can reselect it.
     */
    private int currentItem;
    /**
     * At most one pending centring scroll; the reference lets a newer request or a detach cancel
     * it and a reattach post it again.
     */
    private Runnable scrollRunnable;
    /**
     * Last state sent to reachMostRightListener, compared in onScrollChanged so that only changes
     * are reported.
     */
    private boolean reachedMostRight;
    private Rect visibleRect = new Rect();
    private Rect parentRect = new Rect();
    private List<Object> listData;

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A click jumps without animation; tapping the tab that is already current fires the
            // reselect listener instead.
            int oldSelected = viewPager.getCurrentItem();
            int newSelected = (Integer) view.getTag();
            viewPager.setCurrentItem(newSelected, false/* smoothScroll */);

            if (oldSelected == newSelected && tabReselectedListener != null) {
                tabReselectedListener.onTabReselected(newSelected);
            }
        }
    };

    /**
     * Reads reachedMostRight when it runs, so after the delay only the latest state is delivered.
     */
    private Runnable reachMostRightNotifier = new Runnable() {
        @Override
        public void run() {
            if (reachMostRightListener != null) {
                reachMostRightListener.onReachMostRight(ScrollablePageIndicator.this, reachedMostRight);
            }
        }
    };

    public ScrollablePageIndicator(Context context) {
        super(context);
        init(context);
    }

    public ScrollablePageIndicator(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public ScrollablePageIndicator(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    private void addTabView(int position) {
        if (onGetViewListener == null) {
            return;
        }

        // Positions beyond listData are skipped, so an adapter with more pages than list entries
        // gets fewer tabs.
        if (listData == null || position >= listData.size()) {
            return;
        }
        Object obj = listData.get(position);

        // This method does not add the returned view to tabContainer itself; the container is only
        // handed to the listener.
        View tabView = onGetViewListener.createTabView(tabContainer, obj, position);
        if (tabView == null) {
            return;
        }
        tabView.setFocusable(true);
        // The tag carries the position back to tabClickListener, which casts it to Integer.
        tabView.setTag(position);
        tabView.setOnClickListener(tabClickListener);
    }

    private void scrollToTab(final int position) {
        // The first tab needs no measurement: any pending centring is cancelled and the strip
        // scrolls straight to the start.
        if (position == 0) {
            if (scrollRunnable != null) {
                removeCallbacks(scrollRunnable);
                scrollRunnable = null;
            }
            smoothScrollTo(0, 0);
            return;
        }

        final View tabView = tabContainer.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        // The scroll is posted so that the tab's left and width are read after layout. Example:
        // tab left 600, tab width 100 and strip width 400 give 600 - (400 - 100) / 2 = 450, which
        // puts the tab in the middle.
        scrollRunnable = new Runnable() {
            public void run() {
                final int scrollPos = tabView.getLeft() - (ScrollablePageIndicator.this.getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);

        tabContainer = new IcsLinearLayout(context, R.style.CustomTabPagerIndicator);
        tabContainer.setClipChildren(false);
        tabContainer.setClipToPadding(false);

        // A WRAP_CONTENT width lets the row grow wider than the strip, which makes it scrollable.
        addView(tabContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabs(int position) {
        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            tabContainer.getChildAt(i);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // On every press, Util.showKeyboard is called with false before normal dispatch.
        if (action == MotionEvent.ACTION_DOWN) {
            Util.showKeyboard(this, false);
        }
        return super.dispatchTouchEvent(event);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemSize() {
        return tabContainer.getChildCount();
    }

    public ViewGroup getTabContainer() {
        return tabContainer;
    }

    /**
     * Throws until setViewPager has run; it also calls onGetViewListener for every child, so that
     * listener must be set.
     */
    public void selectTab(int position, boolean smoothScroll) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentItem = position;
        // ViewPager reports onPageSelected only when its index changes, so the re-entry through
        // onPageSelected runs selectTab once more with the same position and stops there.
        viewPager.setCurrentItem(position);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabContainer.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            onGetViewListener.setTabSelected(child, isSelected);

            if (isSelected) {
                scrollToTab(position);
            }
        }

        updateTabs(position);
    }

    public void notifyDataSetChanged() {
        // Rebuilds from scratch, taking the tab count from the pager adapter rather than listData;
        // after the loop the listener gets one more call with null data and position -1.
        tabContainer.removeAllViews();
        int tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTabView(i);
        }
        onGetViewListener.createTabView(tabContainer, null, -1);

        // Clamping example: currentItem 5 with 3 pages becomes 2; with 0 pages it becomes 0.
        if (currentItem >= tabCount) {
            currentItem = Math.max(tabCount - 1, 0);
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll requested before attachment is posted again on attach; detach removes it but
        // keeps the reference so that a later attach can repost it.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width, the content fills the viewport when the tabs are narrower than the
        // strip; other modes let the content wrap.
        final boolean lockedExpanded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth && viewPager != null) {
            // Recenter the tab display if we're at a new (scrollable)
            // size.
            setCurrentItem(currentItem);
        }
    }

    /**
     * Page scroll callbacks are only forwarded to the outer listener.
     */
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * The strip is synced before the outer listener is told, so that listener already sees the new
     * getCurrentItem.
     */
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (tabContainer == null) {
            return;
        }
        final int count = tabContainer.getChildCount();
        if (count == 0) {
            return;
        }
        final View lastView = tabContainer.getChildAt(count - 1);
        boolean isGlobalVisible = lastView.getGlobalVisibleRect(visibleRect, null);
        boolean reachedPageLeft = false;
        getGlobalVisibleRect(parentRect);

        final int TEST_DELTA = DeviceUtils.dp2px(getContext(), 20f);

        // The end counts as reached when the last tab's visible left edge is at least 20dp inside
        // the strip's right edge. Example at density 3: strip right 1080, visible left 1040, 1040
        // + 60 = 1100 > 1080, so not reached.
        if (isGlobalVisible && (visibleRect.left + TEST_DELTA) <= parentRect.right) {
            reachedPageLeft = true;
        } else {
            reachedPageLeft = false;
        }
        // Reports only transitions, delayed 100 ms on the main-looper handler; removing before
        // posting merges rapid flips into one callback.
        if (reachedMostRight != reachedPageLeft) {
            reachedMostRight = reachedPageLeft;

            Handler handler = MainLooper.getInstance();
            handler.removeCallbacks(reachMostRightNotifier);
            handler.postDelayed(
                    reachMostRightNotifier, 100);
        }
    }

    public void setCurrentItem(int index) {
        selectTab(index, true);
    }

    /**
     * Rebuilds at once, so the pager must already be bound.
     */
    public void setListData(List data) {
        listData = data;
        notifyDataSetChanged();
    }

    public void setOnGetViewListener(OnGetViewListener onGetViewListener) {
        this.onGetViewListener = onGetViewListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        pageChangeListener = l;
    }

    public void setOnReachMostRightTabChangeListener(OnReachMostRightListener listener) {
        reachMostRightListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing. A pager without an adapter throws before any
        // field changes. Binding rebuilds the tabs from whatever listData is set at that moment.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // This is ViewPager's single-listener setter, so registering the strip replaces any
            // listener set on the pager the same way.
            viewPager.setOnPageChangeListener(null);
        }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        view.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

}
