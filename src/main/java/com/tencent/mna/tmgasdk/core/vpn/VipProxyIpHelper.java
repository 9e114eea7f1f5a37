package com.tencent.mna.tmgasdk.core.vpn;

import android.text.TextUtils;

import com.tencent.mna.tmgasdk.core.config.ProxyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP address group of a game: the "specialVipListH52" of the cloud configuration, a
 * ';'-separated list of "ip/prefix" ranges routed through the tunnel.
 */
class VipProxyIpHelper {

    static class Result {
        private final int code;
        private final String vipGroup;

        Result(int code, String vipGroup) {
            this.code = code;
            this.vipGroup = vipGroup;
        }

        /** 0 when a VIP group is configured, -1 when not. */
        int getCode() {
            return code;
        }

        String getVipGroup() {
            return vipGroup;
        }
    }

    static class IpRange {
        private final String ip;
        private final String prefix;

        IpRange(String ip, String prefix) {
            this.ip = ip;
            this.prefix = prefix;
        }

        String getIp() {
            return ip;
        }

        String getPrefix() {
            return prefix;
        }
    }

    static Result getVipProxyIp(ProxyConfig config, String appId) {
        String group = config == null ? "" : config.getSpecialVipListH52();
        if (TextUtils.isEmpty(group)) {
            return new Result(-1, "");
        }
        return new Result(0, group);
    }

    /** "1.2.3.0/24;5.6.7.8" gives (1.2.3.0, 24) and (5.6.7.8, 32). */
    static List<IpRange> parseIpRanges(String list) {
        List<IpRange> ranges = new ArrayList<>();
        if (TextUtils.isEmpty(list)) {
            return ranges;
        }
        for (String item : list.split(";")) {
            String s = item.trim();
            if (s.isEmpty()) {
                continue;
            }
            int slash = s.indexOf('/');
            if (slash < 0) {
                ranges.add(new IpRange(s, "32"));
            } else {
                ranges.add(new IpRange(s.substring(0, slash), s.substring(slash + 1)));
            }
        }
        return ranges;
    }
}
