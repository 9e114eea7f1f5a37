/*
 * Shows a horizontally scrolling, auto-advancing banner in which the centred page is full size and
 * its neighbours peek in at the sides, scaled down and faded. init configures an
 * AutoScrollViewPager with side padding, the GalleryTransformer and a ColumnBannerPagerAdapter.
 * updateBanner supplies the data and decides whether auto scroll runs, while
 * onWindowVisibilityChanged starts and stops it as the window is shown or hidden. Taps arrive
 * through the adapter's click listener. A tap on a side page brings it to the centre, and a tap on
 * the centred page runs its button action.
 */
package com.tencent.gamehelper.ui.column.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.column.ColumnReportUtil;
import com.tencent.tlog.b;

import java.util.List;

/**
 * 横幅的view
 */
public class ColumnBannerView extends FrameLayout {
    private static final String TAG = "ColumnBannerView";
    private static final int OFF_SCREEN_PAGE_LIMIT = 4;
    private static final int BANNER_INTERVAL = 5000;
    private static final int BANNER_SCROLL_DURATION = 3;
    private static final int ITEM_MULTIPLE = 100;

    private AutoScrollViewPager viewPager;
    private ColumnBannerPagerAdapter pagerAdapter;

    public ColumnBannerView(@NonNull Context context) {
        this(context, null);
    }

    public ColumnBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.column_banner_view, this);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageTransformer(true, new GalleryTransformer());
        viewPager.setOffscreenPageLimit(OFF_SCREEN_PAGE_LIMIT);
        viewPager.setSlideBorderMode(2);
        viewPager.setInterval(BANNER_INTERVAL);
        viewPager.setAutoScrollDurationFactor(BANNER_SCROLL_DURATION);
        int padding = getViewPagerPadding(context);
        viewPager.setPadding(padding, 0, padding, 0);

        pagerAdapter = new ColumnBannerPagerAdapter(getContext());
        pagerAdapter.setOnItemClickListener(position -> handleBannerClick(position));
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Pads both sides so exactly one item width sits in the middle, e.g. a 1080px screen with a
     * 700px item gives (1080 - 700) / 2 = 190px of padding per side, where the neighbouring pages
     * show.
     */
    private int getViewPagerPadding(Context context) {
        int itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.column_banner_item_width);
        return (DeviceUtils.getScreenWidth(context) - itemWidth) / 2;
    }

    /**
     * Positions here are pager positions, so they can be compared directly with getCurrentItem.
     */
    private void handleBannerClick(int position) {
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position, true);
            ColumnReportUtil.reportBannerScroll();
        } else {
            // Only the centred page triggers navigation and a click report carrying the columnId
            // read from the entry's param.
            HomePageFunction data = pagerAdapter.getData(position);
            ButtonHandler.handleButtonClick(getContext(), data);
            ColumnReportUtil.reportBannerClick(data.param.optLong("columnId"));
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public HomePageFunction getData(int position) {
        return pagerAdapter.getData(position);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Auto scroll runs only while the window is VISIBLE, so the banner does not keep paging
        // while hidden.
        if (visibility != INVISIBLE && visibility != GONE) {
            viewPager.startAutoScroll();
        } else {
            viewPager.stopAutoScroll();
        }
    }

    public void updateBanner(List<HomePageFunction> dataList) {
        b.a(TAG, "updateBanner dataList.size = " + (dataList == null ? 0 : dataList.size()));
        // Setting the adapter again makes the pager rebuild its pages against the new data.
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setData(dataList);
        // With no entries the banner stops scrolling and takes no space in the layout.
        if (dataList == null || dataList.isEmpty()) {
            viewPager.stopAutoScroll();
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        pagerAdapter.setData(dataList);
        // One entry gives a pager count of 1, so there is nothing to scroll and the page stays at
        // 0.
        if (dataList.size() == 1) {
            viewPager.stopAutoScroll();
            viewPager.setCurrentItem(0);
        } else {
            viewPager.startAutoScroll(BANNER_INTERVAL);
            // Starting deep inside the virtual range leaves room to swipe backwards. For example,
            // 5 entries start at 500, which maps to list index 500 % 5 = 0, the first entry.
            viewPager.setCurrentItem(dataList.size() * ITEM_MULTIPLE);
        }
    }

    /**
     * page transformer
     * 中间页+左右部分页
     * 有缩放和透明度渐变的效果
     */
    private class GalleryTransformer implements ViewPager.PageTransformer {
        //缩放中心的偏移比例
        private static final float PIVOT_SCALE = 0.35f;
        //相邻页面的缩放比例
        private static final float SCALE = 0.8095238f;
        //每页透明度的递减值
        private static final float ALPHA_SCALE = 0.4f;

        /**
         * Shifts the pager-supplied position by paddingLeft / width, since that position counts
         * the padding and would otherwise not be 0 for the centred page. For example, padding 190
         * and content width 700 turn a raw 0.271 into about 0. The offset is truncated to whole
         * pixels before the division.
         */
        private float calculatePositionByPadding(View page, float position) {
            ViewParent parent = page.getParent();
            if (parent == null || !(parent instanceof ViewPager)) {
                return position;
            }
            ViewPager viewPager = (ViewPager) parent;
            int paddingLeft = viewPager.getPaddingLeft();
            int paddingRight = viewPager.getPaddingRight();
            final int width = viewPager.getMeasuredWidth() - paddingLeft - paddingRight;
            final int scrollX = viewPager.getScrollX();
            final int offsetPixels = (int) (position * width + scrollX);
            return (offsetPixels - paddingLeft - scrollX) * 1.0f / width;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void transformPage(@NonNull View page, float position) {
            position =  calculatePositionByPadding(page, position);

            float scaleVaLue;
            // Scale falls linearly from 1 at the centre to SCALE at one page away. It then falls
            // to 0 at two pages, because OFF_SCREEN_PAGE_LIMIT / 2 is integer division giving 2.
            // Pages further away get 0.
            if (Math.abs(position) <= 1) {
                scaleVaLue = 1f - Math.abs(position) * (1 - SCALE);
            } else if (Math.abs(position) <= (OFF_SCREEN_PAGE_LIMIT/2)) {
                scaleVaLue = SCALE - (Math.abs(position) - 1f) * SCALE;
            } else {
                scaleVaLue = 0f;
            }

            page.setScaleX(scaleVaLue);
            page.setScaleY(scaleVaLue);

            // Alpha drops by 0.4 per page: 0.6 at one page away, 0.2 at two, and it is clamped to
            // 0 from 2.5 onward.
            float alphaValue = 1f - Math.abs(position) * ALPHA_SCALE;
            if (alphaValue > 0f) {
                page.setAlpha(alphaValue);
            } else {
                page.setAlpha(0f);
            }

            // The pivot lies outside the page on the side facing the centre, e.g. -0.35 × width
            // for position 1 and 1.35 × width for position -1, so shrinking pulls each side page
            // toward the middle.
            float offset = position > 0f ? PIVOT_SCALE : 1 - PIVOT_SCALE;
            page.setPivotX(page.getWidth() * (1f - position - offset));
            page.setPivotY(page.getHeight() / 2f);
            // Negative elevation by distance keeps the centred page drawn above its neighbours.
            // setElevation is the reason for the API 21 requirement.
            page.setElevation(-Math.abs(position));
        }
    }
}
