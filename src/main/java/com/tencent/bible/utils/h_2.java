package com.tencent.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Short-named access to the default preferences of {@link SharedPrefsUtil}.
 */
public class h_2 {

    public static SharedPreferences b(Context context) {
        return SharedPrefsUtil.getPreferences(context);
    }
}
