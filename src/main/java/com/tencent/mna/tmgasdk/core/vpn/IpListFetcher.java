package com.tencent.mna.tmgasdk.core.vpn;

import android.text.TextUtils;

import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.utils.config.ConfigUtils;
import com.tencent.mna.tmgasdk.core.utils.digest.DigestUtils;
import com.tencent.mna.tmgasdk.core.utils.network.NetworkUtils;

/**
 * Downloads the list of game server addresses to route through the VPN. The list is text with
 * one entry ("ip" or "ip/prefix") per line or ';'-separated; it is cached per game and version.
 */
class IpListFetcher {

    private static final String KEY_PREFIX = "iplist.";

    /** The entries, or null when no list could be obtained or its MD5 did not match. */
    static String[] fetch(String appId, String md5, int version, String url) {
        String cacheKey = KEY_PREFIX + appId + "." + version;
        String text = ConfigUtils.getString(cacheKey, "");
        if (TextUtils.isEmpty(text) || !matches(text, md5)) {
            text = TextUtils.isEmpty(url) ? "" : NetworkUtils.fetch(url);
            if (TextUtils.isEmpty(text) || !matches(text, md5)) {
                Logger2.log("IpListFetcher::: no valid ip list for " + appId);
                return null;
            }
            ConfigUtils.setString(cacheKey, text);
        }
        String[] parts = text.trim().split("[;\\r\\n]+");
        return parts.length == 0 ? null : parts;
    }

    private static boolean matches(String text, String md5) {
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(DigestUtils.md5(text));
    }
}
