/*
 * Callbacks a header or footer view gets to follow an over-drag.
 */
package com.tencent.common.ui.overdragscroll;

public interface OverDragListener {
    /**
     * 更新控件展示
     */
    void updateDragLength(int direction, int length);

    /**
     * 拖动结束事件
     */
    void onOverDragFinish();
}
