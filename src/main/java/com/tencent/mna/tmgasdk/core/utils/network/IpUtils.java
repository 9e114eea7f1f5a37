package com.tencent.mna.tmgasdk.core.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.text.TextUtils;

import com.tencent.mna.tmgasdk.core.TMGASDK;

import java.net.Inet4Address;
import java.net.InetAddress;

/**
 * IPv4 checks and DNS look-ups used by the accelerator.
 */
public class IpUtils {

    /**
     * True for a dotted IPv4 address with four parts of 0..255, e.g. "10.2.0.1".
     */
    public static boolean isIpAddress(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * A usable address: a well-formed IPv4 address that is not 0.0.0.0.
     */
    public static boolean isValidIp(String ip) {
        return isIpAddress(ip) && !"0.0.0.0".equals(ip.trim());
    }

    public static boolean isValid(String ip) {
        return isValidIp(ip);
    }

    public static boolean b(String ip) {
        return isValidIp(ip);
    }

    /**
     * A route "ip/prefix": the address must be valid and the prefix a number in 0..32.
     */
    public static boolean isValidIpRange(String ip, String prefix) {
        if (!isValidIp(ip) || TextUtils.isEmpty(prefix)) {
            return false;
        }
        try {
            int p = Integer.parseInt(prefix.trim());
            return p >= 0 && p <= 32;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The first IPv4 address of domain, or "" when it does not resolve.
     */
    public static String getDomainFirstIp(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        try {
            return firstIpv4(InetAddress.getAllByName(domain));
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Like getDomainFirstIp, but resolved on the network whose id is netId; falls back to the
     * default network when no such network exists.
     */
    public static String getNetDomainFirstIp(String domain, int netId) {
        if (TextUtils.isEmpty(domain)) {
            return "";
        }
        Context context = TMGASDK.INSTANCE.getContext();
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    for (Network network : cm.getAllNetworks()) {
                        if (String.valueOf(netId).equals(network.toString())) {
                            return firstIpv4(network.getAllByName(domain));
                        }
                    }
                }
            } catch (Throwable t) {
                return "";
            }
        }
        return getDomainFirstIp(domain);
    }

    private static String firstIpv4(InetAddress[] addresses) {
        if (addresses == null) {
            return "";
        }
        for (InetAddress address : addresses) {
            if (address instanceof Inet4Address) {
                return address.getHostAddress();
            }
        }
        return "";
    }
}
