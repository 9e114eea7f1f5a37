/*
 * Lets a horizontal strip of adapter items be dragged past either end. The FrameLayout stacks a
 * HorizontalScrollViewEx, which holds a horizontal LinearLayout of header, items and footer, under
 * a hidden footer overlay. Every touch goes through dispatchTouchEvent into a GestureDetector. Its
 * onScroll turns drags at the start or end, as tracked in scrollState by the scroll-change
 * listener, into a clamped, signed dragOffset that it passes to the header or footer listener.
 * Lifting or cancelling the touch calls onOverDragFinish on whichever side was dragged.
 */
package com.tencent.common.ui.overdragscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.common.ui.HorizontalScrollViewEx;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * 可越界拖动的横向滚动控件
 */
public class OverDragHorizontalScrollView extends FrameLayout {

    private HorizontalScrollViewEx scrollView      = null;
    private OverDragListener headerListener      = null;
    private OverDragListener footerListener      = null;
    private View             footerCopy             = null;
    private OverDragAdapter  adapter                = null;

    private LinearLayout     contentLayout          = null;
    private FrameLayout      footerContainer        = null;

    /**
     * The sign tells the side: below zero is a pull past the start (header), above zero a pull
     * past the end (footer). It is reset to 0 on each down, up and cancel.
     */
    private float            dragOffset         = 0; //拖动偏移量

    public static int        STATE_START        = 1;
    public static int        STATE_END          = 2;
    public static int        STATE_MIDDLE       = 3;
    /**
     * Written only by the scroll-change listener; it stays STATE_START until the first scroll
     * change.
     */
    private int              scrollState        = STATE_START; //滑动的状态

    /**
     * A negative value means unset; onLayout fills it in once.
     */
    private int              maxDragLength      = -1; //允许的最大拖动距离，默认是View高的一半

    private GestureDetector gestureDetector = null;
    private GestureDetector.SimpleOnGestureListener gestureListener = null;

    private OnCanScrollListener   canScrollListener = null;

    /**
     * Told true on each touch down and false on each touch up.
     */
    public interface OnCanScrollListener {
        void onCanScroll(boolean canScroll);
    }

    public OverDragHorizontalScrollView(Context context) {
        super(context);
        initView();
    }

    public OverDragHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OverDragHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.Black_Bg));
        if(null == scrollView) {
            // Added before footerContainer, so the footer overlay draws above the scroll view.
            scrollView =  new HorizontalScrollViewEx(getContext());

            LayoutParams scrollViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(scrollView, scrollViewLp);
        }

        if(null == footerContainer) {
            footerContainer =  new FrameLayout(getContext());
            footerContainer.setBackgroundColor(getContext().getResources().getColor(R.color.Black_Bg));

            LayoutParams footerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Overlays the right edge of the strip. It starts GONE and is shown only while the
            // scroll sits at the end.
            footerLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(footerContainer, footerLp);
            footerContainer.setVisibility(GONE);
        }

        if(null == contentLayout) {
            contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams contentLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scrollView.addView(contentLayout, contentLp);
        }

        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Computed from the offset left by earlier events of this gesture, before the
                // update below, so true is passed only while no over-drag has built up.
                scrollView.setScrollEnable(Math.abs(dragOffset) <= 0);

                if(scrollState == STATE_START ) {
                    // distanceX is the previous x minus the current x, so moving the finger right
                    // gives a negative value. With maxDragLength 150, moves of -100 and -80 sum to
                    // -180; offset is clamped to 150 and dragOffset to -150. A positive sum drops
                    // to 0, so pushing back toward the content can't go past zero.
                    dragOffset += distanceX;
                    int offset = (int)Math.abs(dragOffset);
                    if(dragOffset <= 0) {
                        if(offset > maxDragLength) {
                            offset = maxDragLength;
                            dragOffset = 0 - maxDragLength;
                        }
                    } else {
                        dragOffset = 0;
                        offset = 0;
                    }

                    if(headerListener != null) {
                        headerListener.updateDragLength(1, offset);
                    }
                } else if(scrollState == STATE_END) {
                    // Here moving the finger left gives positive values that grow the footer pull.
                    // A negative sum is reset to 0, and a larger one is clamped to maxDragLength.
                    dragOffset += distanceX;
                    int offset = (int)Math.abs(dragOffset);
                    if(dragOffset >= 0) {
                        if(offset > maxDragLength) {
                            offset = maxDragLength;
                            dragOffset = maxDragLength;
                        }
                    } else {
                        dragOffset = 0;
                        offset = 0;
                    }

                    if(footerListener != null) {
                        footerListener.updateDragLength(3, offset);
                    }

                    // Keeps the strip scrolled to its right end after the footer's length is
                    // updated.
                    scrollView.fullScroll(View.FOCUS_RIGHT);
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        };

        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        scrollView.setOnScrollChangedListener(new HorizontalScrollViewEx.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // At the left end the footer overlay is hidden.
                if(scrollView.getScrollX() == 0) {
                    scrollState = STATE_START;
                    setFooterVisible(false);
                } else if(scrollView.getScrollX() + scrollView.getWidth() == contentLayout.getWidth()) {
                    scrollState = STATE_END;
                    setFooterVisible(true);
                } else {
                    scrollState = STATE_MIDDLE;
                    setFooterVisible(false);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                ev.getX();
                // A new gesture starts with no over-drag.
                dragOffset = 0;
                if(canScrollListener != null) {
                    canScrollListener.onCanScroll(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only the side that was pulled gets the finish call, judged by the sign of
                // dragOffset.
                if(headerListener != null && dragOffset < 0) {
                    headerListener.onOverDragFinish();
                }

                if(footerListener != null && dragOffset > 0) {
                    footerListener.onOverDragFinish();
                }

                if(canScrollListener != null) {
                    canScrollListener.onCanScroll(false);
                }

                dragOffset = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if(headerListener != null && dragOffset < 0) {
                    headerListener.onOverDragFinish();
                }

                if(footerListener != null && dragOffset > 0) {
                    footerListener.onOverDragFinish();
                }

                dragOffset = 0;
                break;
        }

        // Fed before super, so the detector sees every event, including ones a child consumes.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Leaves contentLayout and footerContainer null, and they are not recreated here, so a later
     * populateViews builds nothing.
     */
    public void clearViews() {
        if(null != contentLayout) {
            contentLayout.removeAllViews();
            contentLayout = null;
        }

        if(null != footerContainer) {
            footerContainer.removeAllViews();
            footerContainer = null;
        }
    }

    public void setFooterVisible(boolean visible) {
        if(null != footerContainer) {
            footerContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void resetScroll() {
        if(scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Does nothing without an adapter or after clearViews. The header and footer come from the
     * adapter on every call, but the footer copy is fetched once and then reused. Children are
     * rebuilt from scratch in the order header, items, footer, each centered vertically.
     */
    public void populateViews() {
        if(adapter == null || contentLayout == null) {
            return;
        }

        headerListener = adapter.getHeaderView();
        if(footerCopy == null) {
            footerCopy = adapter.copyFooterView();
        }
        footerListener = adapter.getFooterView();
        contentLayout.removeAllViews();
        footerContainer.removeAllViews();

        // Items and the footer get this left gap; the header gets none.
        int leftMargin = DeviceUtils.dp2px(getContext(), 8.0F);
        // A header that isn't a View still receives drag updates but isn't added to the layout.
        if(headerListener != null && headerListener instanceof View) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            contentLayout.addView((View)headerListener, lp);
        }

        int count = adapter.getCount();
        for(int i = 0; i < count; i++) {
            View child = adapter.getView(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.leftMargin = leftMargin;
            contentLayout.addView(child, lp);
        }

        if(footerListener != null && footerListener instanceof View) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            lp.leftMargin = leftMargin;
            contentLayout.addView((View)footerListener, lp);
        }

        if(footerCopy != null && footerCopy instanceof View) {
            FrameLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The copy sits in the overlay, apart from the footer inside the scrolling content.
            footerContainer.addView(footerCopy, lp1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(maxDragLength < 0) {
            // For example, a 300 px tall view allows 150 px of over-drag. This applies only while
            // no value has been set.
            maxDragLength = (b - t) / 2;
        }
    }

    /**
     * 设置适配器
     */
    public void setAdapter(OverDragAdapter adapter) {
        // Children are built at once, so items added to the adapter later need another
        // populateViews call.
        this.adapter = adapter;
        populateViews();
    }

    /**
     * 设置最大允许拖动距离
     */
    public void setMaxDragLength(int maxDragLength) {
        // A non-negative value set before the first layout keeps onLayout from replacing it.
        this.maxDragLength = maxDragLength;
    }

    public void setOnCanScrollListener(OnCanScrollListener listener) {
        this.canScrollListener = listener;
    }

    /**
     * Supplies the items and the end views; the header and footer are placed in the layout only
     * when they are Views.
     */
    public interface OverDragAdapter {
        int getCount();

        View getView(int index);

        OverDragListener getHeaderView();

        OverDragListener getFooterView();

        View copyFooterView(); //复制OverDragListener对象展示在界面
    }
}
