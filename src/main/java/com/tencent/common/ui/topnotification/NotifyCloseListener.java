package com.tencent.common.ui.topnotification;

/**
 * A root view implementing this gets TopNotificationWindow.dismiss's call on every dismiss,
 * whatever caused it.
 */
public interface NotifyCloseListener {
    /**
     * 悬浮条关闭时触发
     * @param swipedUp 是否向上滑动关闭
     */
    void onClose(boolean swipedUp);
}
