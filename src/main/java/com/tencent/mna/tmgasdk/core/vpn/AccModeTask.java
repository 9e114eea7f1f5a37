package com.tencent.mna.tmgasdk.core.vpn;

import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager;

/**
 * For the dual-channel mode: prepares the cellular network while the capture is set up.
 */
class AccModeTask implements Runnable {
    final CapCapture capture;

    AccModeTask(CapCapture capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        boolean ok = AccelerateManager.INSTANCE.prepareNetwork();
        Logger2.log("AccModeTask::: prepareNetwork " + ok);
    }
}
