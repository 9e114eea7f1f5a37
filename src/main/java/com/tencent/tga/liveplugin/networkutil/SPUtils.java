package com.tencent.tga.liveplugin.networkutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the live plugin. Values go to the file named by SPTAG, which the live
 * activity sets per user, room source and environment.
 */
public class SPUtils {

    /** Preferences file of the current user and source. */
    public static String SPTAG = "tga_sp";
    /** Preferences file of the current user, for every source. */
    public static String SP_WITHOUT_SOURCEID = "tga_sp";

    public static final String netbroadcastperiod = "netbroadcastperiod";
    public static final String acitivity_daily_clicked = "acitivity_daily_clicked_";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SPTAG, Context.MODE_PRIVATE);
    }

    public static void SPSaveLong(Context context, String key, long value) {
        if (context != null) {
            sp(context).edit().putLong(key, value).apply();
        }
    }

    public static long SPGetLong(Context context, String key) {
        return context == null ? 0L : sp(context).getLong(key, 0L);
    }

    public static int SPGetInt(Context context, String key, int defValue) {
        return context == null ? defValue : sp(context).getInt(key, defValue);
    }

    public static boolean SPGetBool(Context context, String key, boolean defValue) {
        return context == null ? defValue : sp(context).getBoolean(key, defValue);
    }
}
