/*
 * Runs on the background handler, posted by CapCapture.runInVpnThread. It fetches the route IP
 * list unless the game uses package filtering, then calls establishVpn. Any exception stops the
 * VPN and reports failure 81013.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.manager.SpeedTestState;

class ExecInVpnTask implements Runnable {
    final CapCapture capture;

    ExecInVpnTask(CapCapture capture) {
        this.capture = capture;
    }

    @Override
    public void run() {
        try {
            Logger2.log("CapCapture:::execInVpn..." + Thread.currentThread().getName());
            if (!capture.accGameInfo.usePackageFilter) {
                capture.routeIpList = IpListFetcher.fetch(capture.appId, capture.ipListMd5, capture.ipListVersion, capture.ipListUrl);
                // A null list reports 81008 and returns without calling stopVpn.
                if (capture.routeIpList == null) {
                    SpeedTestState.INSTANCE.notifyFailed(81008);
                    return;
                }
            }
            capture.establishVpn();
            Logger2.log("CapCapture:::establish finished");
        } catch (Exception e) {
            // 出现异常时停止VPN并上报失败
            Logger2.log("CapCapture:::*****error******* " + e.toString());
            capture.stopVpn();
            SpeedTestState.INSTANCE.notifyFailed(81013);
        }
    }
}
