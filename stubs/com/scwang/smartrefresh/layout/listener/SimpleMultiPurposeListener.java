// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Multi-purpose listener with empty callbacks typed with the real interface names. The layout
 * calls the callbacks of {@link com.scwang.smartrefresh.layout.b.g}; this class passes them on.
 */
public class SimpleMultiPurposeListener extends com.scwang.smartrefresh.layout.b.g {
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                               int headerHeight, int maxDragHeight) {
    }

    public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    public void onHeaderFinish(RefreshHeader header, boolean success) {
    }

    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState,
                               RefreshState newState) {
    }

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderMoving(g header, boolean isDragging, float percent, int offset,
                               int headerHeight, int maxDragHeight) {
        if (header instanceof RefreshHeader) {
            onHeaderMoving((RefreshHeader) header, isDragging, percent, offset, headerHeight,
                    maxDragHeight);
        }
    }

    @Override
    public void onHeaderReleased(g header, int headerHeight, int maxDragHeight) {
        if (header instanceof RefreshHeader) {
            onHeaderReleased((RefreshHeader) header, headerHeight, maxDragHeight);
        }
    }

    @Override
    public void onHeaderStartAnimator(g header, int headerHeight, int maxDragHeight) {
        if (header instanceof RefreshHeader) {
            onHeaderStartAnimator((RefreshHeader) header, headerHeight, maxDragHeight);
        }
    }

    @Override
    public void onHeaderFinish(g header, boolean success) {
        if (header instanceof RefreshHeader) {
            onHeaderFinish((RefreshHeader) header, success);
        }
    }

    @Override
    public void onStateChanged(j_2 refreshLayout, RefreshState oldState, RefreshState newState) {
        if (refreshLayout instanceof RefreshLayout) {
            onStateChanged((RefreshLayout) refreshLayout, oldState, newState);
        }
    }

    @Override
    public void onRefresh(j_2 refreshLayout) {
        if (refreshLayout instanceof RefreshLayout) {
            onRefresh((RefreshLayout) refreshLayout);
        }
    }

    @Override
    public void onLoadMore(j_2 refreshLayout) {
        if (refreshLayout instanceof RefreshLayout) {
            onLoadMore((RefreshLayout) refreshLayout);
        }
    }
}
