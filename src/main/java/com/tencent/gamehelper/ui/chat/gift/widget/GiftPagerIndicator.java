/*
 * Draws a centered row of thin bars marking gift pages, and hides itself when there is one page or
 * fewer. The caller supplies the total item count, which is turned into pages at eight items each,
 * and the current page index. Bars are rebuilt only when the page count changes; a page change
 * only recolors them.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class GiftPagerIndicator extends LinearLayout {
    /**
     * Pages are counted at eight items each, the same as the gift list adapter's 4 × 2 grid.
     */
    private static final int ITEMS_PER_PAGE = 8;
    /**
     * With more than six pages, pages from index 6 onward light no bar.
     */
    private static final int MAX_DOTS = 6;
    private static final int DOT_WIDTH_DP = 10;
    private static final int DOT_HEIGHT_DP = 2;
    private static final int DOT_MARGIN_DP = 4;

    private int totalPages = 0;
    private int currentPage = 0;

    public GiftPagerIndicator(Context context) {
        super(context);
        init();
    }

    public GiftPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GiftPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCurrentPage(int currentPage) {
        // A repeated page is skipped only once bars exist; otherwise the value is stored and
        // recoloring loops over whatever children exist.
        if (currentPage == this.currentPage && getChildCount() > 0) {
            return;
        }

        this.currentPage = currentPage;
        updateDotStates();
    }

    public void setTotalItems(int totalItems) {
        // For example, 17 items give 3 pages, and 0 items give 0 pages, which hides the row.
        int totalPages = (int) Math.ceil(totalItems / (float) ITEMS_PER_PAGE);
        if (totalPages == this.totalPages) {
            return;
        }

        this.totalPages = totalPages;
        buildDots();
    }

    private void buildDots() {
        removeAllViews();
        if (totalPages <= 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        int visibleDots = Math.min(totalPages, MAX_DOTS);
        int width = DeviceUtils.dp2px(getContext(), DOT_WIDTH_DP);
        int height = DeviceUtils.dp2px(getContext(), DOT_HEIGHT_DP);
        int margin = DeviceUtils.dp2px(getContext(), DOT_MARGIN_DP);

        for (int i = 0; i < visibleDots; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(width, height);
            // The margin goes only between bars, so there is no trailing space to shift the
            // centered row.
            if (i > 0) {
                params.leftMargin = margin;
            }
            dot.setLayoutParams(params);
            addView(dot);
        }

        updateDotStates();
    }

    private void updateDotStates() {
        for (int i = 0; i < getChildCount(); i++) {
            View dot = getChildAt(i);
            // The current page's bar uses the brand color, and all other bars use translucent
            // black.
            if (i == currentPage) {
                dot.setBackgroundColor(getResources().getColor(R.color.CgBrand_600));
            } else {
                dot.setBackgroundColor(getResources().getColor(R.color.Black_A15));
            }
        }
    }
}
