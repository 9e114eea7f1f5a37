package com.tencent.mna.tmgasdk.core.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device as the accelerator sees it.
 * Network types: NET_NONE, NET_WIFI, or one of the cellular types NET_2G..NET_5G / NET_MOBILE.
 */
public class NetUtils2 {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    public static final int NET_5G = 5;
    /** cellular of unknown generation */
    public static final int NET_MOBILE = 6;

    /** Snapshot flag bits. */
    public static final int FLAG_VALIDATED = 1;
    public static final int FLAG_SIM_CHANGED = 2;
    public static final int FLAG_VPN = 4;

    /** Cellular data type of the current connection. */
    public static class DtTypeInfo {
        public int dtType;
        public String name;

        public DtTypeInfo(int dtType, String name) {
            this.dtType = dtType;
            this.name = name;
        }

        public int getDtType() {
            return dtType;
        }

        @Override
        public String toString() {
            return "DtTypeInfo(dtType=" + dtType + ", name=" + name + ")";
        }
    }

    /** Network type, flag bits and local IPv4 address taken at one moment. */
    public static class NetworkSnapshot {
        public int networkType;
        public int capabilities;
        public String localIp = "";
    }

    public static boolean isFlagSet(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static boolean isUnavailable(int netType) {
        return netType == NET_NONE;
    }

    public static boolean isNetAvailable(int netType) {
        return netType != NET_NONE;
    }

    public static boolean isWifi(int netType) {
        return netType == NET_WIFI;
    }

    public static boolean isMobile(int netType) {
        return netType >= NET_2G && netType <= NET_MOBILE;
    }

    public static boolean isCellular(int netType) {
        return isMobile(netType);
    }

    public static int getNetType(Context context) {
        return getNetworkType(context);
    }

    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        if (context == null) {
            return NET_NONE;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return NET_NONE;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NET_WIFI;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return mobileType(info.getSubtype());
            }
            return NET_MOBILE;
        } catch (Throwable t) {
            return NET_NONE;
        }
    }

    private static int mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_5G;
            default:
                return NET_MOBILE;
        }
    }

    public static DtTypeInfo getDtTypeInfo(Context context) {
        int type = getNetworkType(context);
        String name;
        switch (type) {
            case NET_WIFI: name = "wifi"; break;
            case NET_2G: name = "2g"; break;
            case NET_3G: name = "3g"; break;
            case NET_4G: name = "4g"; break;
            case NET_5G: name = "5g"; break;
            case NET_MOBILE: name = "mobile"; break;
            default: name = "none"; break;
        }
        return new DtTypeInfo(type, name);
    }

    /**
     * Signal level 0..4 of the current Wi-Fi; -1 for other network types or when unknown.
     */
    @SuppressWarnings("deprecation")
    public static int getSignalLevel(Context context, int netType) {
        if (context == null || !isWifi(netType)) {
            return -1;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? -1 : WifiManager.calculateSignalLevel(info.getRssi(), 5);
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * The IPv4 address of the active network, else of the first non-loopback interface; "" if none.
     */
    public static String getLocalIp(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = cm == null ? null : cm.getActiveNetwork();
                LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
                if (lp != null) {
                    for (LinkAddress la : lp.getLinkAddresses()) {
                        if (la.getAddress() instanceof Inet4Address && !la.getAddress().isLoopbackAddress()) {
                            return la.getAddress().getHostAddress();
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static NetworkSnapshot getNetworkSnapshot(Context context) {
        NetworkSnapshot snapshot = new NetworkSnapshot();
        snapshot.networkType = getNetworkType(context);
        snapshot.localIp = getLocalIp(context);
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = cm == null ? null : cm.getActiveNetwork();
                NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
                if (caps != null) {
                    if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                        snapshot.capabilities |= FLAG_VALIDATED;
                    }
                    if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        snapshot.capabilities |= FLAG_VPN;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return snapshot;
    }
}
