package com.tencent.common.ui.WheelView.listener;

/**
 * 滚动回调接口
 */
public interface ScrollCallback {

    /**
     * 滚动回调
     */
    void onScroll(int offset);
}
