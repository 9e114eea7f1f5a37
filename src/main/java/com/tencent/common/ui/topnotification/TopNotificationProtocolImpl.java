package com.tencent.common.ui.topnotification;

import android.app.Activity;

import com.tencent.gamehelper.PGProtocol;

public class TopNotificationProtocolImpl implements PGProtocol.ITopNotificationProtocol {
    @Override
    public void showTopNotificationView(Activity act, boolean resetPosition) {
        SlidingTopNotification.getInstance().show(act, resetPosition);
    }

    @Override
    public void hideTopNotificationView() {
        SlidingTopNotification.getInstance().hide();
    }
}
