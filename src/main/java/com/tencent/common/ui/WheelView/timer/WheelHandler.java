/*
 * Takes the message codes posted from the timer tasks and runs the matching view calls on the
 * handler's own thread: 1000 redraws, 2000 starts the fling smoothing and 3000 reports the
 * selected item.
 */
package com.tencent.common.ui.WheelView.timer;

import android.os.Handler;
import android.os.Message;

import com.tencent.common.ui.WheelView.view.WheelView;

/**
 * 滚轮事件处理，接收消息并执行
 */
public final class WheelHandler extends Handler {

    private final WheelView wheelView;

    public WheelHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * 各种消息处理
     *
     * @param msg - 消息对象
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                wheelView.invalidate();
                break;
            case 2000:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case 3000:
                wheelView.onItemSelected();
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
