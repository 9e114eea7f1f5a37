package com.tencent.mna.tmgasdk.core.vpn;

import com.tencent.mna.tmgasdk.core.game.GameStatusHelper;
import com.tencent.mna.tmgasdk.core.log.Logger2;

/**
 * Runs on the background handler after the VPN service stopped: clears the battle state.
 */
class PostStopTask implements Runnable {
    final CapCapture capture;

    PostStopTask(CapCapture capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        GameStatusHelper.INSTANCE.reset();
        Logger2.log("CapCapture::: stopped");
    }
}
