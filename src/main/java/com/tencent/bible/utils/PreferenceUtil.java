package com.tencent.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Same default preferences as {@link SharedPrefsUtil}.
 */
public class PreferenceUtil {

    public static SharedPreferences getSharedPreferences(Context context) {
        return SharedPrefsUtil.getPreferences(context);
    }
}
