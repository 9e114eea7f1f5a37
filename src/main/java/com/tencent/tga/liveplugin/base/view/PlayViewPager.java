/*
 * Auto-advancing banner: a ViewPager with a row of dot indicators overlaid at the bottom centre,
 * where a Handler message fires every mPlayDuration milliseconds to move one page forward and
 * schedule the next tick. setViews loads the pages, sizes the indicator and starts the timer. A
 * page-change listener maps the pager position to an indicator index; in unlimited mode it jumps
 * from the two edge pages back into the inner range so paging appears to loop. User dragging
 * cancels the timer, settling restarts it, and detaching from the window stops it; mIsPlay and
 * mUnlimit, set through setPlay, steer both the timer and the mapping.
 */
package com.tencent.tga.liveplugin.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.tga.R;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放viewpager, 循环显示viewpager
 */
public class PlayViewPager extends FrameLayout {
    private static final int PLAY_BANNER_WHAT = 1;
    /**
     * Each tick advances one page and posts the next tick, so the chain runs until stop() removes
     * the message or mIsPlay turns false; the Handler is bound to the looper of the thread that
     * constructs the view.
     */
    private Handler mBannerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            play(true);
            return false;
        }
    });

    private ViewPager mViewPager;
    private Indicator mIndicator;
    private List<View> mViews = new ArrayList<>();
    private boolean mIsPlay = true;
    private boolean mUnlimit = true;
    /**
     * Delay between automatic page changes in milliseconds; setPlayDuration accepts only positive
     * values.
     */
    private long mPlayDuration = 3000;

    public PlayViewPager(Context context) {
        this(context, null);
    }

    public PlayViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The pager is added first so the indicator, added second, draws on top of it in the
     * FrameLayout.
     */
    public PlayViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIndicator = new Indicator(getContext());
        mViewPager = new ViewPager(getContext());
        addView(mViewPager);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(mIndicator, params);
    }

    /**
     * changeIndex true moves one page forward, false only restarts the countdown; removing any
     * pending message first keeps at most one tick queued, so repeated calls never speed up the
     * rotation.
     */
    private void play(boolean changeIndex) {
        if (!mIsPlay) {
            return;
        }
        if (changeIndex) {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
        }
        mBannerHandler.removeMessages(PLAY_BANNER_WHAT);
        mBannerHandler.sendEmptyMessageDelayed(PLAY_BANNER_WHAT, mPlayDuration);
    }

    private void stop() {
        mBannerHandler.removeMessages(PLAY_BANNER_WHAT);
    }

    /**
     * The adapter holds this same list, so clearing it after detaching the adapter leaves no page
     * references; with no dots left, Indicator.setPosition does nothing until setViews runs again.
     */
    public void clear() {
        mViewPager.setAdapter(null);
        mViews.clear();
        mViewPager.clearOnPageChangeListeners();
        mViewPager.removeAllViews();
        mIndicator.removeAllViews();
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public void setCurrentItem(int position) {
        // Positions index the full page list, edge pages included in unlimited mode, not the
        // indicator dots.
        if (position < 0 || position >= mViews.size()) {
            return;
        }
        mViewPager.setCurrentItem(position);
    }

    public void setIndicatorBottomMargin(int indicatorBottomMargin) {
        // Edits in place the FrameLayout params the indicator received in the constructor; the
        // cast relies on that params type.
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        params.bottomMargin = indicatorBottomMargin;
    }

    private PlayPagerChangerListener mListener;

    /**
     * With no views there is nothing to rotate, so the timer is stopped even if playing is
     * requested; mUnlimit is read on each page selection and by the next setViews.
     */
    public void setPlay(boolean isPlay, boolean unlimit) {
        mIsPlay = isPlay;
        mUnlimit = unlimit;
        if (!mIsPlay || mViews.size() <= 0) {
            stop();
        } else {
            play(false);
        }
    }

    public void setPlayDuration(long duration) {
        if (duration <= 0) {
            return;
        }
        mPlayDuration = duration;
        // Only an already pending tick is rescheduled with the new delay, so changing the duration
        // never starts a stopped carousel.
        if (mBannerHandler.hasMessages(PLAY_BANNER_WHAT)) {
            mBannerHandler.removeMessages(PLAY_BANNER_WHAT);
            mBannerHandler.sendEmptyMessageDelayed(PLAY_BANNER_WHAT, mPlayDuration);
        }
    }

    /**
     * Replaces every pager listener with one that forwards indicator positions to the given
     * callback.
     */
    public void setViewPagerListener(PlayPagerChangerListener listener) {
        mListener = listener;
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new PagerChangeListener(mIndicator, mListener));
    }

    public void setViews(List<View> views) {
        mViews.clear();
        mViews.addAll(views);
        mViewPager.setAdapter(new PlayViewPagerAdapter(mViews));
        mViewPager.addOnPageChangeListener(new PagerChangeListener(mIndicator, mListener));
        // In unlimited mode with more than two pages, the first and last pages are edge pages that
        // get no dot: 5 views give 3 dots, while 2 views give 2 dots.
        if (mUnlimit && mViews.size() > 2) {
            mIndicator.setSize(mViews.size() - 2);
        } else {
            mIndicator.setSize(mViews.size());
        }
        // Leaves exactly one page-change listener, whatever the earlier lines or previous calls
        // had added.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new PagerChangeListener(mIndicator, mListener));
        if (mUnlimit) {
            // Unlimited mode starts on page 1, the first inner page, shown as dot 0.
            mViewPager.setCurrentItem(1);
            mIndicator.setPosition(0);
        } else {
            mViewPager.setCurrentItem(0);
            mIndicator.setPosition(0);
        }
        // Schedules the first advance after a full delay, unless playing is off.
        play(false);
    }

    public void showIndicator(boolean show) {
        if (show) {
            mIndicator.setVisibility(VISIBLE);
        } else {
            mIndicator.setVisibility(GONE);
        }
    }

    private class PagerChangeListener implements ViewPager.OnPageChangeListener {

        private Indicator mIndicator;
        private PlayPagerChangerListener mListener;

        private PagerChangeListener(Indicator indicator, PlayPagerChangerListener listener) {
            mIndicator = indicator;
            mListener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            AppLogUtil.log("TAG", "position==" + position);
            int realPosition = position;
            // Example with 5 views: selecting page 0 jumps without animation to page 3, selecting
            // page 4 jumps to page 1, and the selection callback for the new page updates the
            // indicator; pages 1 to 3 map to dots 0 to 2.
            if (mUnlimit && mViews.size() > 2) {
                if (position == 0) {
                    mViewPager.setCurrentItem(mViews.size() - 2, false);
                    return;
                }
                if (position == mViews.size() - 1) {
                    mViewPager.setCurrentItem(1, false);
                    return;
                }
                realPosition -= 1;
            }
            if (mIndicator != null) {
                mIndicator.setPosition(realPosition);
            }
            if (mListener != null) {
                mListener.pagerChangerListener(realPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging cancels the pending tick; settling after a drag or page change restarts a
            // full delay; the idle state leaves the timer as it is.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                stop();
            } else if (state != ViewPager.SCROLL_STATE_IDLE) {
                play(false);
            }
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so changes to the outer mViews
     * are seen here.
     */
    private static class PlayViewPagerAdapter extends PagerAdapter {

        private List<View> mViews;

        private PlayViewPagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are their own keys because instantiateItem returns the page view itself.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = mViews.get(position);
            if (view.getParent() != null) {
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            // A page that already has a parent is not added again, since adding a view that has a
            // parent throws.
            if (view.getParent() == null) {
                container.addView(view);
            }
            return view;
        }
    }

    /**
     * Row of dot images where one dot, at position modulo mSize, shows the selected drawable.
     */
    private static class Indicator extends LinearLayout {

        private int position = 0;
        private int mSize = 0;

        public Indicator(Context context) {
            super(context);
            setOrientation(LinearLayout.HORIZONTAL);
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            // Skips when there are no dots; otherwise it resets the previously selected dot before
            // marking the new one, so with mSize 3 a position of 4 selects dot 1.
            if (mSize != 0 && getChildCount() > (position % mSize)) {
                getChildAt(this.position % mSize).setBackgroundResource(R.drawable.tga_page_unsletcet);
                this.position = position;
                getChildAt(this.position % mSize).setBackgroundResource(R.drawable.tga_page_select);
            }
        }

        /**
         * Rebuilds all dots as unselected, so setPosition is needed afterwards to mark one; each
         * dot, the first included, gets a 20-pixel left margin through its params object.
         */
        public void setSize(int size) {
            mSize = size;
            removeAllViews();
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.drawable.tga_page_unsletcet);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                addView(imageView, params);
                params.setMargins(20, 0, 0, 0);
            }
        }
    }

    /**
     * Receives the indicator index, not the raw pager position.
     */
    public interface PlayPagerChangerListener {
        void pagerChangerListener(int position);
    }

}
