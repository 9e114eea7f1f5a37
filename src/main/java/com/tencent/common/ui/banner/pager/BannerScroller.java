/*
 * Scrolls a CBLoopViewPager to a page, either smoothly or by jumping with an offset, and reports
 * the page currently snapped in view through a PagerSnapHelper. Scrolling does nothing and
 * currentPage returns 0 while no pager is set.
 */
package com.tencent.common.ui.banner.pager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.common.ui.banner.view.CBLoopViewPager;

public class BannerScroller{

    private CBLoopViewPager viewPager;
    private int startOffset=0;
    private int endOffset =0;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();


    public void scrollToPage(int page,boolean needAnim) {
        if (viewPager != null) {
            if(needAnim){
                viewPager.smoothScrollToPosition(page);
            }else{
                scrollWithOffset(page);
            }
        }
    }

    public void scrollWithOffset(int page) {
        if (viewPager != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)viewPager.getLayoutManager();
            // The target item's start is placed startOffset + endOffset pixels from the list's
            // start edge.
            layoutManager.scrollToPositionWithOffset(page, startOffset + endOffset);
            // onScrollSettled is deferred to a later message on the pager's queue rather than run
            // right after the scroll request.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    onScrollSettled();
                }
            });
        }
    }

    private void onScrollSettled() {
    }

    public int currentPage() {
        try {
            RecyclerView.LayoutManager layoutManager=viewPager.getLayoutManager();
            // findSnapView picks the layout manager's child nearest the snap point; within this
            // class the snap helper is never attached to a RecyclerView and serves only this
            // lookup.
            final View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                return layoutManager.getPosition(snapView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
