package com.tencent.mna.tmgasdk.core.utils.network;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * SIM and connection facts about the device that decide whether the cellular channel can be used.
 */
public class DeviceInfoManager {

    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    private Context context;

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public boolean isSimReady() {
        if (context == null) {
            return false;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Throwable t) {
            return false;
        }
    }

    /** True while any network is connected. */
    public boolean isConnected() {
        return NetUtils2.isNetAvailable(NetUtils2.getNetworkType(context));
    }

    /** Wi-Fi and cellular at the same time needs a ready SIM and API 21+. */
    public boolean isSupportDualChannel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isSimReady();
    }
}
