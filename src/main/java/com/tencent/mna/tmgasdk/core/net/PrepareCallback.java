package com.tencent.mna.tmgasdk.core.net;

import com.tencent.mna.tmgasdk.core.config.ProxyConfig;

/**
 * Called by AccelerateManager.prepareAccelerate once the main and secondary channel
 * configurations are known; returns 0 when the channels were switched to them, else an error.
 */
public interface PrepareCallback {
    int onSwitch(ProxyConfig mainConfig, ProxyConfig viceConfig);
}
