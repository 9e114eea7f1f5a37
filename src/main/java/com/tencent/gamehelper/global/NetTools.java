/*
 * Tracks whether the device is on Wi-Fi, mobile data or nothing, and tells registered listeners
 * when that changes. init keeps the Context, creates a Handler, posts one notification at once and
 * registers mBroadcastReceiver for connectivity broadcasts. Each broadcast posts an EventCenter
 * event and reschedules netRunnable for 500 ms later; netRunnable reads currentType and calls
 * onNetChange on every listener still alive. Listeners are held weakly in a list guarded by its
 * own lock. Static helpers read the IP and MAC addresses. Call getInstance and init before
 * getWifiMac or quit, which use the stored Context.
 */
package com.tencent.gamehelper.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrerex.systemcall.LocationMonitor;
import com.evrerex.systemcall.PrivacyUtils;
import com.evrerex.systemcall.Utils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.Util;
import com.tencent.tlog.b;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetTools {

    private static final String TAG = "NetTools";

    public interface OnNetworkChangedListener {
        void onNetChange(NetworkType type);
    }

    /**
     * Adds nothing to OnNetworkChangedListener; registration treats it the same way.
     */
    public interface NetChangeListener extends OnNetworkChangedListener {
    }

    /** A listener under the other callback name; registered like the others. */
    public interface NetworkChangeListener extends OnNetworkChangedListener {
        void onNetworkChanged(NetworkType type);

        /**
         * The registry only ever calls onNetChange, so this default forwards to onNetworkChanged
         * and implementers need to write only that one method.
         */
        @Override
        default void onNetChange(NetworkType type) {
            onNetworkChanged(type);
        }
    }

    public enum NetworkType {
        INVALID("unknown"),
        /**
         * The label 4G is given for every mobile connection, whatever its generation;
         * getCurrentNetWorkType tells the generations apart.
         */
        MOBILE("4G"),
        WIFI("WIFI");

        private final String value;

        NetworkType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static NetTools instance;
    /**
     * Created in init on the calling thread, which needs a Looper; netRunnable runs on that
     * thread.
     */
    private Handler mHandler;
    /**
     * Holds the last result of currentType; every call overwrites it, and nothing else in this
     * class reads it.
     */
    private static NetworkType mNetWorkType = NetworkType.INVALID;
    private Context   context;
    /**
     * 记录wifi标识，第一次的时候，允许去获取wifimac.后面不允许，防止出现其他situation导致每次都获取
     */
    private static boolean isFirstGetMacAddress = true;
    /**
     * Cache for getWifiMac; it stays empty when the single lookup finds nothing.
     */
    private static String macAddress = "";
    /**
     * 系统broadcastReceiver
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectivityManager = (ConnectivityManager) Util
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    b.a(TAG, "network change -> " + getNetworkString());
                    // Posted with whatever getActiveNetworkInfo returned, which can be null when
                    // there is no active network.
                    EventCenter.getInstance().postEvent(EventId.ON_NETWORK_STATE_CHANGE, activeNetInfo);
                }
                if (mHandler != null) {
                    // Removing the pending run first collapses a burst of broadcasts into one
                    // notification: three broadcasts 200 ms apart lead to a single run 500 ms
                    // after the last one.
                    mHandler.removeCallbacks(netRunnable);
                    mHandler.postDelayed(netRunnable, 500);
                }
            }
        }
    };
    /**
     * 把当前网络状态通知给所有监听者
     */
    private Runnable netRunnable = new Runnable() {

        @Override
        public void run() {
            synchronized (mNetworkChangedListeners) {
                NetworkType tmpType = currentType();
                // Iterates over a copy because a listener may register or unregister from inside
                // its callback. The lock is reentrant on this thread, so such a call would change
                // the original list mid-loop and throw ConcurrentModificationException.
                List<WeakReference<OnNetworkChangedListener>> list = new ArrayList<>(mNetworkChangedListeners);
                for (WeakReference<OnNetworkChangedListener> listener : list) {
                    NetTools.OnNetworkChangedListener l = listener.get();
                    // Entries whose listener has been garbage collected are skipped, not removed.
                    if (null != l) {
                        l.onNetChange(tmpType);
                    }
                }
            }
        }
    };
    /**
     * 手机型号缓存
     */
    private static String buildModel;

    /**
     * Weak references do not keep listeners alive, so a caller must hold its own strong reference
     * or callbacks stop once the listener is collected. An anonymous object passed straight in can
     * vanish at any time.
     */
    private List<WeakReference<OnNetworkChangedListener>> mNetworkChangedListeners = new ArrayList<>();

    private NetTools() {
    }

    /**
     * 请求当前网络状态 如果为空就给个无效的，最后都要改为无效状态，如果不是就告诉我是wifi还是 4G
     */
    private NetworkType currentType() {

        ConnectivityManager connectivityManager = (ConnectivityManager) Util.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            mNetWorkType = NetworkType.INVALID;
            return mNetWorkType;
        }

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A missing or disconnected network counts as INVALID, as does any connected type other
        // than Wi-Fi or mobile, so a wired connection makes isConnected return false.
        if (info == null || !info.isConnected()) {
            mNetWorkType = NetworkType.INVALID;
            return mNetWorkType;
        }
        int netType = info.getType();
        if (netType == ConnectivityManager.TYPE_WIFI) {
            mNetWorkType = NetworkType.WIFI;
        } else if (netType == ConnectivityManager.TYPE_MOBILE) {
            mNetWorkType = NetworkType.MOBILE;
        } else {
            mNetWorkType = NetworkType.INVALID;
        }
        return mNetWorkType;
    }

    /**
     * 获取当前主机IP地址(有对应的wifi权限和没有的地址)
     */
    public static String getIPAddress() {
        Context context = ContextHolder.getApplicationContext();
        if (context == null) {
            return "";
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // For mobile, returns the first non-loopback IPv4 address found across all interfaces
            // in enumeration order, which need not belong to the mobile interface.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) { // 是否连接到GPRS，获取IPv4地址
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                                .hasMoreElements(); ) {
                            InetAddress ia = enumIpAddr.nextElement();
                            if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                                return ia.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) { // 是否连接到了有效的WiFi，获取IPv4地址
                WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiinfo = LocationMonitor.getConnectionInfo(wifiService);
                int i = wifiinfo.getIpAddress();
                return intIP2StringIP(i);
            }
        }
        // Reached when there is no connection, when the type is neither Wi-Fi nor mobile, when no
        // IPv4 address exists, or after a SocketException.
        return "";
    }

    /**
     * 实例化
     *
     * @return NetTools
     */
    public synchronized static NetTools getInstance() {
        // The whole method is synchronized, so concurrent first calls still create only one
        // instance.
        if (instance == null) {
            instance = new NetTools();
        }
        return instance;
    }

    /**
     * 获取当前IP所在网卡的mac地址
     *
     * @return String
     */
    public static String getMacAddress() {
        StringBuilder sb = new StringBuilder();
        String address = "";
        try {
            // Finds the interface carrying the address that getIPAddress reports. Any failure on
            // the way, including a null interface or null bytes, lands in the catch and returns
            // empty.
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByName(NetTools.getIPAddress()));
            byte[] macBytes = PrivacyUtils.getHardwareAddress(networkInterface);
            for (byte macByte : macBytes) {
                // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                // printed unsigned. Bytes 0x0A and 0xAB give 0A:AB: after the loop, and the
                // trailing colon is then dropped.
                sb.append(String.format("%02X:", macByte));
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            address = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    private static String intIP2StringIP(int paramInt) {
        // Takes the lowest byte as the first octet: 0x0101A8C0 gives 192.168.1.1.
        return (paramInt & 0xFF) + "." + (0xFF & paramInt >> 8) + "." + (0xFF & paramInt >> 16) + "."
                + (paramInt >> 24 & 0xFF);
    }

    /**
     * 获取手机型号，不在前台时返回空串
     *
     * @return String
     */
    public synchronized String getBuildModel() {
        // In the background this returns empty without caching. The model is read on the first
        // call made while in the foreground and reused after that.
        if (!Utils.isAppOnForeground) {
            return "";
        }
        if (buildModel == null) {
            buildModel = PrivacyUtils.getModel();
        }

        return buildModel;
    }

    /**
     * get当前网络状态返回string类
     */
    public String getNetworkString() {
        return currentType().getValue();
    }

    public synchronized String getWifiMac() {
        // Cleared before the lookup, so the address is read at most once even if that lookup
        // yields nothing; later calls return the cached value. Needs init to have set context
        // first.
        if (isFirstGetMacAddress) {
            isFirstGetMacAddress = false;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiinfo = LocationMonitor.getConnectionInfo(wifiManager);
                if (wifiinfo != null) {
                    macAddress = PrivacyUtils.getMacAddress(wifiinfo);
                    if (macAddress == null) {
                        macAddress = "";
                    }
                }
            }
        }
        return macAddress;
    }

    /**
     * 立即通知一次当前网络状态，并注册网络变化广播
     */
    public void init(Context pContext) {
        context = pContext;
        mHandler = new Handler();
        // Posting at once gives listeners the current state without waiting for a broadcast.
        mHandler.post(netRunnable);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        pContext.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 网络是否连接 查看网络当前连接状态，如果是无效则是false，连接则true
     */
    public boolean isConnected() {
        return currentType() != NetworkType.INVALID;
    }

    /**
     * 本地是否是4G
     */
    public boolean isMobile() {
        return currentType() == NetworkType.MOBILE;
    }

    /**
     * 当前是否是wifi
     */
    public boolean isWifi() {
        return currentType() == NetworkType.WIFI;
    }

    /**
     * 反注册接收广播
     */
    public void quit() {
        // Needs init first, since context is null before then. A second call throws
        // IllegalArgumentException because the receiver is no longer registered.
        context.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 注册listener 防重复注册
     * @param listener OnNetworkChangedListener
     */
    public void registerNetworkChangeListener(OnNetworkChangedListener listener) {
        // Duplicates are found by the identity of the referent, so the same object registers only
        // once, whichever alias method added it.
        synchronized (mNetworkChangedListeners) {
            for (WeakReference<OnNetworkChangedListener> ref : mNetworkChangedListeners) {
                if (ref.get() == listener) {
                    return;
                }
            }
            WeakReference<OnNetworkChangedListener> reference = new WeakReference<>(listener);
            mNetworkChangedListeners.add(reference);
        }
    }

    public void unRegNetworkChangeListener(OnNetworkChangedListener listener) {
        synchronized (mNetworkChangedListeners) {
            WeakReference<OnNetworkChangedListener> weakListener = null;
            for (WeakReference<OnNetworkChangedListener> ref : mNetworkChangedListeners) {
                // Removes only the first matching entry; an unknown listener leaves the list
                // unchanged.
                if (ref.get() == listener) {
                    weakListener = ref;
                    break;
                }
            }
            if (weakListener != null) {
                mNetworkChangedListeners.remove(weakListener);
            }
        }
    }

    /**
     * 获取wifi ssid，固定返回空串
     * @return String
     */
    public String getWifiSsid() {
        return "";
    }

    /**
     * addListener and addNetworkChangeListener both go through the duplicate check in
     * registerNetworkChangeListener.
     */
    public void addListener(OnNetworkChangedListener listener) {
        registerNetworkChangeListener(listener);
    }

    public void addNetworkChangeListener(OnNetworkChangedListener listener) {
        registerNetworkChangeListener(listener);
    }

    public void removeListener(OnNetworkChangedListener listener) {
        unRegNetworkChangeListener(listener);
    }

    /**
     * Has the same requirements as quit.
     */
    public void release() {
        quit();
    }

    /**
     * isWifiState and isOperatorNetWorkType each query the connection afresh.
     */
    public boolean isWifiState() {
        return isWifi();
    }

    public boolean isOperatorNetWorkType() {
        return isMobile();
    }

    /**
     * The connection as a number: 0 none, 1 or 2 for 2G, 3 for 3G, 4 for 4G (and any other
     * mobile network), 10 for Wi-Fi.
     */
    public int getCurrentNetWorkType() {
        NetworkType type = currentType();
        if (type == NetworkType.WIFI) {
            return 10;
        }
        if (type == NetworkType.INVALID) {
            return 0;
        }
        TelephonyManager tm = (TelephonyManager) Util.getSystemService(Context.TELEPHONY_SERVICE);
        int mobileType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        try {
            if (tm != null) {
                // If tm is null or the permission is missing, mobileType stays
                // NETWORK_TYPE_UNKNOWN, falls to default and yields 4. LTE and any newer radio
                // also yield 4.
                mobileType = tm.getNetworkType();
            }
        } catch (SecurityException e) {
            b.a(TAG, "no permission for network type");
        }
        switch (mobileType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return 1;
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            default:
                return 4;
        }
    }

    /**
     * This method and the next three all return the code from getCurrentNetWorkType, recomputed on
     * each call.
     */
    public int getNetworkType() {
        return getCurrentNetWorkType();
    }

    public int getNetWorkType() {
        return getCurrentNetWorkType();
    }

    public int getNetType() {
        return getCurrentNetWorkType();
    }

    public int updateNetworkType() {
        return getCurrentNetWorkType();
    }

    /** The mobile operator's name, or "" when there is none. */
    public String getOperatorName() {
        TelephonyManager tm = (TelephonyManager) Util.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
