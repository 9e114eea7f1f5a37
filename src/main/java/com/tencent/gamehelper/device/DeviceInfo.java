package com.tencent.gamehelper.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.utils.ContextHolder;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * What the client reports about the device and its own build (request headers, sign-in, crash
 * data). Loopers and the plain system values come from TGTServer, which init sets up.
 */
public class DeviceInfo {

    private static volatile DeviceInfo instance;

    private Context context;
    private String mImei;
    private String mMac;
    private long mMemory = -1;
    private int mLastMsgId;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public static String getMemoryInfo() {
        return TGTServer.getMemoryInfo();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TGTServer.getInstance().init(context);
    }

    private Context context() {
        return context != null ? context : ContextHolder.getApplicationContext();
    }

    /** The TGT looper; null until init. */
    public Looper getLooper() {
        return TGTServer.getInstance().getTGTLooper();
    }

    /** Highest offline chat message id already handled; messages up to it are skipped. */
    public int getLastMsgId() {
        return mLastMsgId;
    }

    public void setLastMsgId(int lastMsgId) {
        mLastMsgId = lastMsgId;
    }

    public String getImei() {
        if (mImei == null) {
            mImei = TGTServer.getInstance().getImei();
        }
        return mImei;
    }

    public String getMac() {
        if (mMac == null) {
            String mac = "";
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                        continue;
                    }
                    byte[] addr = ni.getHardwareAddress();
                    if (addr == null) {
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : addr) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02X", b));
                    }
                    mac = sb.toString();
                }
            } catch (Throwable e) {
                // no interface list: reported as empty
            }
            mMac = mac;
        }
        return mMac;
    }

    public int getPPI() {
        return TGTServer.getInstance().getDeviceDpi();
    }

    public int getPpi() {
        return getPPI();
    }

    /** [width, height] in pixels. */
    public int[] getScreenSize() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** Total memory in MiB. */
    public long getMemory() {
        if (mMemory < 0) {
            try {
                ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(memoryInfo);
                mMemory = memoryInfo.totalMem / (1024 * 1024);
            } catch (Throwable e) {
                return 0;
            }
        }
        return mMemory;
    }

    public String getCpu() {
        return TGTServer.getInstance().getCUP();
    }

    public int getVersionCode() {
        return TGTServer.getInstance().getVersionCode();
    }

    public String getVersionName() {
        return TGTServer.getInstance().getVersion();
    }

    public int getClientVersionCode() {
        return getVersionCode();
    }

    public String getClientVersionName() {
        return getVersionName();
    }

    public String getAppVersion() {
        String name = getVersionName();
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getSystem() {
        return TGTServer.getInstance().getSystemName();
    }

    public String getSystemVersionCode() {
        return TGTServer.getInstance().getSystemVersionCode();
    }

    public String getSystemVersionName() {
        return TGTServer.getInstance().getSystemVersionName();
    }
}
