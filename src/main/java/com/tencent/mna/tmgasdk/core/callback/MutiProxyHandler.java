package com.tencent.mna.tmgasdk.core.callback;

import com.tencent.mna.tmgasdk.core.config.ProxyConfig;
import com.tencent.mna.tmgasdk.core.net.PrepareCallback;

/**
 * Prepares the two proxy channels of the VPN; returns 0 on success, else an error number. As a
 * PrepareCallback, onSwitch runs prepare.
 */
public interface MutiProxyHandler extends PrepareCallback {

    int prepare(ProxyConfig proxy1Config, ProxyConfig proxy2Config);

    @Override
    default int onSwitch(ProxyConfig mainConfig, ProxyConfig viceConfig) {
        return prepare(mainConfig, viceConfig);
    }
}
