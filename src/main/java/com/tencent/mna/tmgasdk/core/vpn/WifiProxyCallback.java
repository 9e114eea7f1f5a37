/*
 * Wi-Fi counterpart of the cellular callback: onResult ignores the config and stores the IP
 * captured when the check started into the owning checker's lastLocalIp.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import com.tencent.mna.tmgasdk.core.config.ProxyConfig;
import com.tencent.mna.tmgasdk.core.proxy.ProxyChecker;

class WifiProxyCallback implements ProxyChecker.IpCallback {
    final NetworkChangeChecker owner;
    final String currentLocalIp;

    WifiProxyCallback(NetworkChangeChecker owner,String currentLocalIp) {
        this.owner = owner;
        this.currentLocalIp = currentLocalIp;
    }

    @Override
    public void onResult(ProxyConfig config) {
        owner.lastLocalIp = currentLocalIp;
    }
}
