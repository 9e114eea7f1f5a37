package com.tencent.mna.tmgasdk.core.utils.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Device identity of the accelerator: the device id (see DeviceUtils) and a device key, a random
 * UUID created once and kept in the "mna_device" preferences.
 */
public class DeviceUtils2 {

    private static final String PREFS = "mna_device";
    private static final String KEY_DEVKEY = "devkey";

    private static volatile String sDevKey;

    public static String getDevKey(Context context) {
        if (sDevKey != null) {
            return sDevKey;
        }
        if (context == null) {
            return "";
        }
        synchronized (DeviceUtils2.class) {
            if (sDevKey == null) {
                SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String key = sp.getString(KEY_DEVKEY, "");
                if (TextUtils.isEmpty(key)) {
                    key = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString(KEY_DEVKEY, key).apply();
                }
                sDevKey = key;
            }
        }
        return sDevKey;
    }

    public static String getDeviceKey(Context context) {
        return getDevKey(context);
    }

    public static String getDevId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /** MD5 (hex) of the device id. */
    public static String getDeviceIdHash(Context context) {
        String id = DeviceUtils.getDeviceId(context);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(id.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return id;
        }
    }
}
