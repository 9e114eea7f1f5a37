package com.tencent.gamehelper.feedback;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择控件：条目视图由 WheelAdapter 提供，居中的一项为当前项。
 * 拖动与惯性滑动由 WheelScroller 驱动，停下后对齐到最近一项；条目视图经 ViewRecycler 复用。
 */
public class WheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private int itemHeight = 0;

    // 内容相对当前项的偏移，正值表示内容向下移
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed = false;

    private LinearLayout itemsLayout;
    private int firstItem;
    private final ViewRecycler recycler = new ViewRecycler(this);
    private final WheelScroller scroller;

    private Drawable wheelBackground;
    private Drawable wheelForeground;
    private int[] shadowColors = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    private final WheelScroller.ScrollListener scrollListener = new WheelScroller.ScrollListener() {
        @Override
        public void onBeginScroll() {
            isScrollingPerformed = true;
        }

        @Override
        public void onScroll2(int distanceY) {
            doScroll(distanceY);
            // Past the ends of a non-cyclic wheel the content stops one item away and settles back.
            int limit = getHeight() / 2;
            if (scrollingOffset > limit) {
                scrollingOffset = limit;
                scroller.stopScroll();
            } else if (scrollingOffset < -limit) {
                scrollingOffset = -limit;
                scroller.stopScroll();
            }
        }

        @Override
        public void onEndScroll() {
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
            }
            scrollingOffset = 0;
            invalidate();
        }

        @Override
        public void onScrollSettled() {
            if (Math.abs(scrollingOffset) > 1) {
                scroller.smoothScrollBy(scrollingOffset, 0);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new WheelScroller(context, scrollListener);
    }

    public interface OnWheelChangedListener {
        /**
         * Called when the centred item changes, by dragging or by setCurrentItem.
         */
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public WheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerObserver(dataObserver);
        }
        invalidateItems();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidateItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public void setWheelBackground(int resId) {
        wheelBackground = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setWheelForeground(int resId) {
        wheelForeground = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * The three colours of the fades drawn over the top and bottom rows, from the edge inward.
     */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        topShadow = null;
        bottomShadow = null;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the items wraps on a cyclic wheel and is ignored otherwise. Animated
     * changes scroll through the rows between; the listeners hear each row passed.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated && getItemHeight() > 0) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
                if (Math.abs(other) < Math.abs(itemsToScroll)) {
                    itemsToScroll = other;
                }
            }
            scroller.smoothScrollBy(itemsToScroll * getItemHeight() + scrollingOffset, 0);
        } else {
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getCount();
    }

    private void invalidateItems() {
        if (itemsLayout != null) {
            firstItem = recycler.recycleViews(itemsLayout, firstItem, new ItemRange());
        }
        recycler.clearCache();
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Moves the content by delta pixels; when the centre passes half a row the current item
     * changes and the offset is taken back by whole rows.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int height = getItemHeight();
        int count = getItemsCount();
        if (height <= 0 || count == 0) {
            invalidate();
            return;
        }
        int rows = Math.round((float) scrollingOffset / height);
        int pos = currentItem - rows;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            rows = currentItem;
            pos = 0;
        } else if (pos >= count) {
            rows = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= rows * height;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        if (itemHeight <= 0) {
            itemHeight = 0;
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_ITEM_HEIGHT_DP,
                    getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    /**
     * Fills itemsLayout with the rows from one above the top visible row to one below the last,
     * reusing the views the recycler kept. Rows outside the data show the adapter's empty view.
     */
    private void buildItems(int width) {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        ItemRange range = new ItemRange(first, half * 2 + 1);
        // All rows go to the recycler and are rebound in order; the adapter reuses their views.
        recycler.recycleViews(itemsLayout, firstItem, new ItemRange());
        firstItem = first;
        for (int i = range.getStart(); i <= range.getEnd(); i++) {
            itemsLayout.addView(getItemView(i), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        itemsLayout.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        // The row height is taken from a real row when one exists.
        itemHeight = 0;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            int h = itemsLayout.getChildAt(i).getMeasuredHeight();
            if (isValidIndex(firstItem + i) && h > 0) {
                itemHeight = h;
                break;
            }
        }
    }

    private boolean isValidIndex(int index) {
        int count = getItemsCount();
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }

    private View getItemView(int index) {
        View view = null;
        int count = getItemsCount();
        if (isValidIndex(index)) {
            int position = ((index % count) + count) % count;
            view = viewAdapter.getView(position, recycler.pollInRangeView(), itemsLayout);
        } else if (viewAdapter != null) {
            view = viewAdapter.getEmptyView(recycler.pollOutOfRangeView(), itemsLayout);
        }
        if (view == null) {
            // A blank row of the item height keeps the first and last items centrable.
            view = new View(getContext());
            view.setMinimumHeight(getItemHeight());
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        buildItems(widthSize);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? itemsLayout.getMeasuredWidth() : widthSize;
        int desired = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int height;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desired, heightSize);
        } else {
            height = desired;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (wheelBackground != null) {
            wheelBackground.setBounds(0, 0, width, height);
            wheelBackground.draw(canvas);
        }
        if (getItemsCount() > 0) {
            buildItems(width);
            drawItems(canvas);
        }
        int rowHeight = getItemHeight();
        int centre = height / 2;
        if (wheelForeground != null) {
            wheelForeground.setBounds(0, centre - rowHeight / 2, width, centre + rowHeight / 2);
            wheelForeground.draw(canvas);
        }
        drawShadows(canvas, width, height, rowHeight);
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        // Row (currentItem - firstItem) sits centred, moved by the scrolling offset.
        int rowHeight = getItemHeight();
        int top = (currentItem - firstItem) * rowHeight + (rowHeight - getHeight()) / 2;
        canvas.translate(0, -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawShadows(Canvas canvas, int width, int height, int rowHeight) {
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        }
        // Each fade covers the rows above or below the centre one, up to one and a half rows.
        int shadowHeight = Math.max(0, Math.min((int) (rowHeight * 1.5f), (height - rowHeight) / 2));
        topShadow.setBounds(0, 0, width, shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, height - shadowHeight, width, height);
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scroller.onTouchEvent(event);
    }
}
