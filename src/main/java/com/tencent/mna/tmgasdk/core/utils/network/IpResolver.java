package com.tencent.mna.tmgasdk.core.utils.network;

import android.text.TextUtils;

/**
 * Turns a cloud host name into an IPv4 address. A host that is already an address is returned
 * as it is; the tag (game id or retry count) only names the look-up in the log.
 */
public class IpResolver {

    public static String resolve(String host, String tag) {
        return resolve(host, tag, 0);
    }

    /**
     * @param flag 1 resolves on the cellular network chosen by NetworkBinder, anything else on the
     *             default network
     */
    public static String resolve(String host, String tag, int flag) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        if (IpUtils.isIpAddress(host)) {
            return host;
        }
        String ip = "";
        if (flag == 1 && com.tencent.mna.tmgasdk.core.h.NetworkBinder.getInstance().getNetId() > 0) {
            ip = IpUtils.getNetDomainFirstIp(host, com.tencent.mna.tmgasdk.core.h.NetworkBinder.getInstance().getNetId());
        }
        if (TextUtils.isEmpty(ip)) {
            ip = IpUtils.getDomainFirstIp(host);
        }
        com.tencent.mna.tmgasdk.core.log.Logger2.debug("IpResolver " + tag + ": " + host + " -> " + ip);
        return ip;
    }

    public static String resolveIp(String host, String tag, int flag) {
        return resolve(host, tag, flag);
    }
}
