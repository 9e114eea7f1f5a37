/*
 * Adapter passed to AccelerateManager.prepareAccelerate; prepare forwards both proxy configs to
 * CapCapture.mcPrepareProxy and returns its result code.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import com.tencent.mna.tmgasdk.core.callback.MutiProxyHandler;
import com.tencent.mna.tmgasdk.core.config.ProxyConfig;

class MutiProxyCallback implements MutiProxyHandler {
    final CapCapture capture;

    MutiProxyCallback(CapCapture capture) {
        this.capture = capture;
    }

    @Override
    public int prepare(ProxyConfig proxy1Config, ProxyConfig proxy2Config) {
        return capture.mcPrepareProxy(proxy1Config, proxy2Config);
    }
}
