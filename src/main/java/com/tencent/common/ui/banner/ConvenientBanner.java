/*
 * Wraps a RecyclerView-based looping pager into a banner with optional dot indicators and timed
 * auto-advance. setPages builds a BannerAdapter from a HolderFactory and a data list and hands
 * paging to a PagerController, which is created once and afterwards only repositioned to the
 * adapter's start position. Page-change callbacks go to an IndicatorPageListener when dots exist,
 * which forwards to the caller's PageChangeListener; otherwise they go straight to that listener.
 * Auto-turning is driven by AutoTurnTask reposting itself on the view's handler, and touches pause
 * and resume it once startTurning has run.
 */
package com.tencent.common.ui.banner;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.common.ui.banner.adapter.BannerAdapter;
import com.tencent.common.ui.banner.helper.PagerController;
import com.tencent.common.ui.banner.holder.HolderFactory;
import com.tencent.common.ui.banner.listener.IndicatorPageListener;
import com.tencent.common.ui.banner.listener.PageChangeListener;
import com.tencent.common.ui.banner.pager.BannerScroller;
import com.tencent.common.ui.banner.view.CBLoopViewPager;
import com.tencent.gamehelper.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    private CBLoopViewPager viewPager;
    private ViewGroup indicatorContainer;
    private boolean canLoop = true;
    private AutoTurnTask autoTurnTask;
    /**
     * -1 means no auto-turn interval; startTurning ignores negative values.
     */
    private long autoTurningTime = -1L;
    private boolean turning;
    /**
     * Set once startTurning runs with a non-negative time and never reset in this class, so touch
     * handling keeps resuming turning even after stopTurning.
     */
    private boolean autoTurningStarted = false;
    private boolean loopFlag = false;
    private BannerScroller pageScroller;
    private int showLeftCardWidth;//显示出的卡片宽度：左边的卡片宽度
    private int pagePadding;


    private ArrayList<ImageView> indicators = new ArrayList<ImageView>();
    private BannerAdapter<T> adapter;
    private PagerController pagerController;
    private PageChangeListener onPageChangeListener;
    private IndicatorPageListener indicatorPageListener;
    private int[] indicatorResIds;
    private LinearLayout indicatorRow;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Loop mode and auto-turn interval come from the ConvenientBanner styleable attributes;
        // the array is recycled before the views are built.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ConvenientBanner);
        canLoop = typedArray.getBoolean(R.styleable.ConvenientBanner_canLoop, true);
        autoTurningTime = typedArray.getInteger(R.styleable.ConvenientBanner_autoTurningTime, -1);
        pagePadding = typedArray.getDimensionPixelOffset(R.styleable.ConvenientBanner_pagePadding, 0);
        showLeftCardWidth = typedArray.getDimensionPixelOffset(R.styleable.ConvenientBanner_showLeftCardWidth, 0);
        typedArray.recycle();
        initViews(context);
    }

    private void initViews(Context context) {
        View hView = LayoutInflater.from(context).inflate(R.layout.include_viewpager, ConvenientBanner.this, true);
        viewPager = (CBLoopViewPager) hView.findViewById(R.id.cbLoopViewPager);
        indicatorContainer = (ViewGroup) hView.findViewById(R.id.loPageTurningPoint);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layoutManager);
        pageScroller = new BannerScroller();
        // The task reaches the banner only through a weak reference.
        autoTurnTask=new AutoTurnTask(this);
    }
    /**
     * 开始自动翻页
     * @param autoTurningTime 自动翻页时间
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if(autoTurningTime < 0){
            return this;
        }
        // Restarting removes the pending post first so two task chains never run side by side and
        // the new interval takes effect.
        if (turning) {
            stopTurning();
        }
        autoTurningStarted = true;
        this.autoTurningTime = autoTurningTime;
        turning = true;
        // The first page change happens one full interval after this call, not immediately.
        postDelayed(autoTurnTask,autoTurningTime);
        return this;
    }

    /**
     * 停止自动翻页
     */
    public void stopTurning() {
        turning = false;
        removeCallbacks(autoTurnTask);
    }

    /**
     * Shows datas, one page each, in holders the factory builds.
     */
    public ConvenientBanner setPages(HolderFactory holderFactory, List<T> datas) {
        // A new adapter is built on every call, taking the current canLoop value.
        adapter = new BannerAdapter<>(holderFactory, datas, canLoop);
        viewPager.setAdapter(adapter);
        // The controller is attached to the pager only once; later calls reuse it and jump to the
        // new adapter's start position instead of attaching again.
        if (pagerController == null) {
            pagerController = new PagerController();
            pagerController.setStartPosition(adapter.getStartPosition());
            pagerController.attachToViewPager(viewPager);
        } else {
            pagerController.setStartPosition(adapter.getStartPosition());
            pagerController.jumpToPosition(adapter.getStartPosition());
        }
        // The indicator listener wins when dots were configured, because it updates the dots and
        // forwards to onPageChangeListener itself.
        pagerController.setPageListener(indicatorPageListener != null ? indicatorPageListener : onPageChangeListener);
        if (indicatorResIds != null) {
            // Dots are rebuilt so their count matches the new data.
            setPageIndicator(indicatorResIds);
        }
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(PageChangeListener listener) {
        onPageChangeListener = listener;
        // When dots exist the listener becomes the indicator listener's delegate so the dots keep
        // updating; with no controller yet it is only stored and picked up by setPages.
        if (indicatorPageListener != null) {
            indicatorPageListener.setDelegate(listener);
        } else if (pagerController != null) {
            pagerController.setPageListener(listener);
        }
        return this;
    }

    public boolean isCanLoop() {
        return canLoop;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        // Only acts when the flag differs from the adapter's, then re-renders and jumps to the
        // start position for the new mode; before setPages the value is just stored for the next
        // adapter.
        if (adapter != null && adapter.isCanLoop() != canLoop) {
            adapter.setCanLoop(canLoop);
            adapter.notifyDataSetChanged();
            if (pagerController != null) {
                pagerController.jumpToPosition(adapter.getStartPosition());
            }
        }
    }

    /**
     * One dot per page: indicatorResIds[0] for the other pages, [1] for the selected one.
     */
    public ConvenientBanner setPageIndicator(int[] indicatorResIds) {
        this.indicatorResIds = indicatorResIds;
        indicatorContainer.removeAllViews();
        indicators.clear();
        indicatorRow = new LinearLayout(getContext());
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.addView(indicatorRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, indicatorGravity));
        // With no adapter yet the row is created empty but the resource ids are kept, so setPages
        // later fills it.
        int count = adapter == null ? 0 : adapter.getRealCount();
        // selected is the data index of the current page: with 3 pages and real position 2, the
        // third dot gets indicatorResIds[1] and the other two get indicatorResIds[0].
        int selected = pagerController == null || count == 0 ? 0 : pagerController.getRealPosition();
        for (int i = 0; i < count; i++) {
            ImageView pointView = new ImageView(getContext());
            // Padding is in raw pixels, not dp.
            pointView.setPadding(5, 0, 5, 0);
            pointView.setImageResource(indicatorResIds[i == selected ? 1 : 0]);
            indicators.add(pointView);
            indicatorRow.addView(pointView);
        }
        // A new listener replaces any previous one and is bound to the freshly built dot views.
        indicatorPageListener = new IndicatorPageListener(indicators, indicatorResIds);
        indicatorPageListener.setDelegate(onPageChangeListener);
        if (pagerController != null) {
            pagerController.setPageListener(indicatorPageListener);
        }
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        if (align == PageIndicatorAlign.ALIGN_PARENT_LEFT) {
            indicatorGravity = Gravity.START;
        } else if (align == PageIndicatorAlign.ALIGN_PARENT_RIGHT) {
            indicatorGravity = Gravity.END;
        } else {
            indicatorGravity = Gravity.CENTER_HORIZONTAL;
        }
        if (indicatorRow != null) {
            // Existing dots are moved at once; otherwise the gravity applies when setPageIndicator
            // next builds the row.
            indicatorRow.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, indicatorGravity));
        }
        return this;
    }

    /**
     * Redraws the pages after the data list changed, and the dots when they are shown.
     */
    public void notifyDataSetChanged() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        if (indicatorResIds != null) {
            setPageIndicator(indicatorResIds);
        }
    }

    public static enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // UP, CANCEL and OUTSIDE resume turning with the last interval while DOWN pauses it, so
        // the banner does not move under the user's finger; the event always continues to normal
        // dispatch.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
            if (autoTurningStarted)
                startTurning(autoTurningTime);
        } else if (action == MotionEvent.ACTION_DOWN) {
            if (autoTurningStarted)
                stopTurning();
        }
        return super.dispatchTouchEvent(event);
    }

    static class AutoTurnTask implements Runnable{
        private final WeakReference<ConvenientBanner> bannerViewRef;

        AutoTurnTask(ConvenientBanner banner) {
            this.bannerViewRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            ConvenientBanner convenientBanner = bannerViewRef.get();
            // Returns without reposting when the banner was collected or turning was cleared,
            // which ends the repost chain.
            if (convenientBanner != null && convenientBanner.viewPager != null && convenientBanner.turning) {
                int page = convenientBanner.pageScroller.currentPage() + 1;
                if (convenientBanner.pagerController != null) {
                    // Advances one position past the controller's current one with a smooth
                    // scroll.
                    convenientBanner.pagerController.setCurrentItemWithSmooth(convenientBanner.pagerController.getCurrentPosition() + 1, true);
                } else {
                    convenientBanner.pageScroller.scrollToPage(page,true);
                }
                // Reposting after each step keeps turning at autoTurningTime intervals until
                // stopTurning removes the callback.
                convenientBanner.postDelayed(convenientBanner.autoTurnTask,convenientBanner.autoTurningTime);
            }
        }
    }

}
