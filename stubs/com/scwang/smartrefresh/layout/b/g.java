// Stand-in for the unserved SmartRefreshLayout 1.x library (com.scwang.smartrefresh): only the members this app calls.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Shrunk name of the multi-purpose listener with empty callbacks; override the ones needed.
 */
public class g {
    public void onHeaderMoving(com.scwang.smartrefresh.layout.a.g header, boolean isDragging,
                               float percent, int offset, int headerHeight, int maxDragHeight) {
    }

    public void onHeaderReleased(com.scwang.smartrefresh.layout.a.g header, int headerHeight,
                                 int maxDragHeight) {
    }

    public void onHeaderStartAnimator(com.scwang.smartrefresh.layout.a.g header, int headerHeight,
                                      int maxDragHeight) {
    }

    public void onHeaderFinish(com.scwang.smartrefresh.layout.a.g header, boolean success) {
    }

    public void onStateChanged(j_2 refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    public void onRefresh(j_2 refreshLayout) {
    }

    public void onLoadMore(j_2 refreshLayout) {
    }
}
