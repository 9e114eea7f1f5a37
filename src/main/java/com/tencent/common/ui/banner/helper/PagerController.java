/*
 * Drives a CBLoopViewPager as a paged, looping banner. attachToViewPager stores the pager, adds a
 * scroll listener that forwards scroll events and reports the visible page, registers a one-shot
 * layout listener that jumps to startPosition, and attaches a PagerSnapHelper so scrolling settles
 * on single pages. The snapped view's adapter position is the raw position, and that position
 * modulo the adapter's real count is the page index listeners receive. setStartPosition and the
 * offset setters must run before the first layout pass for the initial jump to use them.
 */
package com.tencent.common.ui.banner.helper;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.ui.banner.adapter.BannerAdapter;
import com.tencent.common.ui.banner.listener.PageChangeListener;
import com.tencent.common.ui.banner.view.CBLoopViewPager;

public class PagerController {

    private PageChangeListener pageListener;

    /**
     * Adapter position for the initial jump; it is read when the first global layout fires, not
     * when it is set.
     */
    private int startPosition;
    private CBLoopViewPager viewPager;
    /**
     * startOffset and endOffset are summed into one pixel offset for scrollToPositionWithOffset,
     * so 12 and 8 place the target item 20 px from the start edge.
     */
    private int startOffset = 0;
    private int endOffset = 0;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    private void onScrollSettled() {
    }

    private void scrollOnFirstLayout() {
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first limits the jump to the first layout pass, so later
                // layouts do not reset the page.
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                jumpToPosition(startPosition);
            }
        });
    }

    //监听viewPager
    public void attachToViewPager(final CBLoopViewPager pager) {
        if (pager == null) {
            return;
        }
        viewPager = pager;
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every state change, including drag and settle, so the same page can be
                // reported several times. With a real count of 5, raw position 12 reports page 2,
                // and a real count of 0 skips onPageSelected so nothing is divided by zero.
                int position = getCurrentPosition();

                BannerAdapter adapter = (BannerAdapter) pager.getAdapter();
                int count = adapter.getRealCount();

                Log.d("henryfhuang", "position = " + position);

                if (pageListener != null) {
                    pageListener.onScrollStateChanged(recyclerView, newState);

                    if( count != 0){
                        pageListener.onPageSelected(position % count);
                    }


                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                getCurrentPosition();
                if (pageListener != null) {
                    pageListener.onScrolled(recyclerView, dx, dy);
                }

                onScrollSettled();
            }
        });


        scrollOnFirstLayout();
        snapHelper.attachToRecyclerView(pager);
    }

    //获取当前实际下标
    public int getCurrentPosition() {
        // Asks the snap helper which view it would settle on and returns that view's adapter
        // position. No snap view, as with an empty list, or a NullPointerException, as when no
        // pager is attached, both give 0.
        try {
            RecyclerView.LayoutManager layoutManager = viewPager.getLayoutManager();
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                return layoutManager.getPosition(snapView);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return 0;
    }

    //获取viewpage首次定位的下标
    public int getStartPosition() {
        return startPosition;
    }

    //获取用户实际看到的下标
    public int getRealPosition() {
        // Uses the same modulo mapping as the scroll listener: real count 4 and raw position 9
        // give 1. Unlike getCurrentPosition, this dereferences viewPager directly, so
        // attachToViewPager must have run.
        BannerAdapter adapter = (BannerAdapter) viewPager.getAdapter();
        int count = adapter.getRealCount();
        if (count == 0) {
            return 0;
        }

        return getCurrentPosition() % count;
    }

    public void jumpToPosition(int position) {
        if (viewPager == null) {
            return;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) viewPager.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, startOffset + endOffset);
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                onScrollSettled();
            }
        });
    }



    public void setCurrentItem(int position) {
        setCurrentItemWithSmooth(position, false);
    }

    public void setCurrentItemWithSmooth(int position, boolean smooth) {
        if (viewPager == null) {
            return;
        }
        // The smooth path uses the pager's own scroll and ignores startOffset and endOffset, which
        // only the immediate jump applies.
        if (smooth) {
            viewPager.smoothScrollToPosition(position);
        } else {
            jumpToPosition(position);
        }
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    public void setPageListener(PageChangeListener listener) {
        pageListener = listener;
    }

    public void setStartOffset(int offset){
        startOffset = offset;
    }

    public void setEndOffset(int offset){
        endOffset = offset;
    }
}
