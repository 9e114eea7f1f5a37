/*
 * Stands in for the system settings string lookup. Without consent every name yields "". For
 * "android_id" it serves the memory cache, then the Utils store, then a single system read, saving
 * "0" when that read is empty. context is separate from PrivacyUtils.init; while it is null, store
 * access fails inside Utils, so the value is only cached in memory.
 */
package com.evrerex.systemcall;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tlog.b;

public class Settings {
    private static final Object GETSTRING = new Object();
    public static final String KEY_ANDROID_ID = "android_id";
    public static String androidId = "";
    public static String ANDROID_ID = "ANDROID_ID";
    public static Context context;

    public static synchronized String getString(ContentResolver cr, String name) {
        if (!PrivacyUtils.getUserPrivacyAuthority()) return "";

        if (TextUtils.equals("android_id", name)) {
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            } else if (Utils.getString(context, ANDROID_ID).isEmpty()) {

                b.o("PrivacyUtils", "hook getString " + PrivacyUtils.getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));

                androidId = android.provider.Settings.System.getString(cr, name);
                // "0" marks an empty result so later calls and processes skip the system read.
                if (androidId == null || androidId.isEmpty()) {
                    androidId = "0";
                }
                Utils.save(context, ANDROID_ID, androidId);
            } else {
                androidId = Utils.getString(context, ANDROID_ID);
            }

            b.a("PrivacyUtils", "hook getString == " + name);
            return androidId;
        }

        // Any name other than "android_id" is read from the system settings.
        return android.provider.Settings.System.getString(cr, name);
    }


}
