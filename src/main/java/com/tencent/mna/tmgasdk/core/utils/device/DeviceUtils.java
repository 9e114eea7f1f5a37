package com.tencent.mna.tmgasdk.core.utils.device;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id used by the accelerator: Settings.Secure.ANDROID_ID, "" when unavailable.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable t) {
            return "";
        }
    }
}
