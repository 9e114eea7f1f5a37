/*
 * Callback for the cellular proxy re-check that NetworkChangeChecker starts; on any result it
 * stores the IP captured when the check began as the checker's last IP, ignoring the config.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import com.tencent.mna.tmgasdk.core.config.ProxyConfig;
import com.tencent.mna.tmgasdk.core.proxy.ProxyChecker;

class CellularProxyCallback implements ProxyChecker.IpCallback {
    final String currentLocalIp;

    final NetworkChangeChecker owner;

    CellularProxyCallback(NetworkChangeChecker owner,String currentLocalIp) {
        this.owner = owner;
        this.currentLocalIp = currentLocalIp;
    }

    @Override
    public void onResult(ProxyConfig config) {
        owner.lastLocalIp = currentLocalIp;
    }
}
