// Stand-in for the unserved Tencent XG push SDK (com.tencent.android.tpush), for the classes the tree lacks: only the members this app calls.
package com.tencent.android.tpush.service.util;

import android.content.Context;
import android.content.SharedPreferences;

/** String values kept in the push SDK's shared preferences file. */
public final class SharePrefsUtil {
    private static final String PREFS = "tpush.shareprefs";

    private SharePrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Returns the stored value, or defValue when absent or when context is null. */
    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getString(key, defValue);
    }

    /** Stores the value; does nothing when context is null. */
    public static void setString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).apply();
    }
}
