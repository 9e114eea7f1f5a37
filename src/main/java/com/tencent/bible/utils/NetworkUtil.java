package com.tencent.bible.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Connectivity facts from ConnectivityManager and TelephonyManager. Every check answers false (or
 * null, "") when the system service or the permission is missing.
 */
public class NetworkUtil {

    /** {@link NetworkInfo#type} values. */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 4;
    public static final int TYPE_5G = 5;

    /**
     * The active network: its kind and the system's name for it.
     */
    public static class NetworkInfo {
        public int type;
        public String typeName;
        /** TelephonyManager network type for mobile networks, else 0. */
        public int subType;
        public boolean connected;
    }

    /**
     * An HTTP proxy host and port.
     */
    public static class ProxyAddress {
        public final String host;
        public final int port;

        public ProxyAddress(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public String toString() {
            return host + ":" + port;
        }
    }

    @SuppressWarnings("deprecation")
    private static android.net.NetworkInfo active(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        android.net.NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        android.net.NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressWarnings("deprecation")
    public static boolean isMobileConnected(Context context) {
        android.net.NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Whether mobile data is switched on, connected or not.
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && Build.VERSION.SDK_INT >= 26 && tm.isDataEnabled();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The active network exists but the system blocks its traffic (e.g. background data off).
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkBlocked(Context context) {
        android.net.NetworkInfo info = active(context);
        return info != null && info.getDetailedState() == android.net.NetworkInfo.DetailedState.BLOCKED;
    }

    /** Connected over a 2G mobile network. */
    public static boolean isSlowMobileNetwork(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.type == TYPE_2G;
    }

    /**
     * Connected over mobile data with a signal level of 1 of 4 or less.
     */
    public static boolean isWeakMobileNetwork(Context context) {
        if (!isMobileConnected(context) || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SignalStrength strength = tm != null ? tm.getSignalStrength() : null;
            return strength != null && strength.getLevel() <= 1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * The active network, or null when there is none.
     */
    @SuppressWarnings("deprecation")
    public static NetworkInfo getNetworkInfo(Context context) {
        android.net.NetworkInfo active = active(context);
        if (active == null) {
            return null;
        }
        NetworkInfo info = new NetworkInfo();
        info.typeName = active.getTypeName();
        info.connected = active.isConnected();
        if (active.getType() == ConnectivityManager.TYPE_WIFI || active.getType() == ConnectivityManager.TYPE_ETHERNET) {
            info.type = TYPE_WIFI;
        } else if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
            info.subType = active.getSubtype();
            info.type = mobileType(info.subType);
        } else {
            info.type = TYPE_UNKNOWN;
        }
        return info;
    }

    static int mobileType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return TYPE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_5G;
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * The SIM's operator name, "" when unknown.
     */
    public static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm != null ? tm.getSimOperatorName() : null;
            return name != null ? name : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * The system HTTP proxy (http.proxyHost / http.proxyPort), or null when none is set.
     */
    public static ProxyAddress getProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        int port;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
        } catch (NumberFormatException e) {
            port = 80;
        }
        return new ProxyAddress(host, port);
    }
}
