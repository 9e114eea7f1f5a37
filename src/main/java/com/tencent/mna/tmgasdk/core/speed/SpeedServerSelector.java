package com.tencent.mna.tmgasdk.core.speed;

import android.text.TextUtils;

import com.tencent.mna.tmgasdk.core.config.ProxyConfig;
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils;

/**
 * Picks the speed test server and the DNS server routed through the tunnel from the cloud
 * configuration.
 */
public class SpeedServerSelector {

    /**
     * The first valid address of the ';'-separated speed server list with the proxy port; null when
     * the list has none (the caller then uses the backup server).
     */
    public static SpeedServer select(ProxyConfig config, int regionId, boolean isOverSea) {
        if (config == null || config.getProxyPort() <= 0) {
            return null;
        }
        String list = config.getSpeedSvrList();
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        for (String ip : list.split(";")) {
            if (IpUtils.isValidIp(ip)) {
                return new SpeedServer(ip.trim(), config.getProxyPort());
            }
        }
        return null;
    }

    /** The oversea DNS server for oversea games, else the normal one; "" when none is set. */
    public static String getRoutedDnsServer(ProxyConfig config, int regionId, boolean isOverSea) {
        if (config == null) {
            return "";
        }
        String dns = isOverSea ? config.getOverseaRoutedDnsServer() : config.getRoutedDnsServer();
        return dns == null ? "" : dns;
    }
}
