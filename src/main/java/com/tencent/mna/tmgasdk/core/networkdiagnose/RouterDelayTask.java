package com.tencent.mna.tmgasdk.core.networkdiagnose;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;

/**
 * Measures the delay to the Wi-Fi gateway (InetAddress.isReachable).
 */
public class RouterDelayTask implements Runnable {

    private static final int TIMEOUT_MS = 1000;

    private final Context context;
    private volatile int delay = -1;

    public RouterDelayTask(Context context) {
        this.context = context;
    }

    /** Delay in milliseconds, -1 before the run or when the gateway did not answer. */
    public int getDelay() {
        return delay;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        if (context == null) {
            return;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
            if (dhcp == null || dhcp.gateway == 0) {
                return;
            }
            int g = dhcp.gateway;
            byte[] addr = {(byte) (g & 0xff), (byte) ((g >> 8) & 0xff), (byte) ((g >> 16) & 0xff), (byte) ((g >> 24) & 0xff)};
            InetAddress gateway = InetAddress.getByAddress(addr);
            long start = System.currentTimeMillis();
            if (gateway.isReachable(TIMEOUT_MS)) {
                delay = (int) (System.currentTimeMillis() - start);
            }
        } catch (Exception e) {
            delay = -1;
        }
    }
}
