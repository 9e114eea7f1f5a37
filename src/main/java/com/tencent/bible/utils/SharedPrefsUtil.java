package com.tencent.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences. Every getter without an id returns the same default file, so a
 * key written through one name is read through any other; an id gives a file of its own.
 */
public class SharedPrefsUtil {

    public static SharedPreferences getPreferences(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * A separate file per id, e.g. per user or per feature.
     */
    public static SharedPreferences getPreferences(Context context, long id) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(app.getPackageName() + "_preferences_" + id, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return getPreferences(context);
    }
}
