/*
 * Lazily created singleton over the private "widget_sp" preferences file, opened with the
 * GameTools context. The getters return fixed defaults for missing keys: false, 0, 0 and "". The
 * setters commit with apply, so a value is readable at once in memory while the disk write
 * finishes in the background.
 */
package com.tencent.gamehelper.appWidget;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamehelper.global.GameTools;

/**
 * sp读取工具
 */
public class WidgetSharedPreference {

    /**
     * Volatile so that double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static WidgetSharedPreference sInstance;

    public static final String SP_NAME = "widget_sp";

    private SharedPreferences mSharedPreferences;

    /**
     * Needs GameTools to have a context ready by the first getInstance call.
     */
    private WidgetSharedPreference() {
        mSharedPreferences = GameTools.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static WidgetSharedPreference getInstance() {
        if (sInstance == null) {
            synchronized (WidgetSharedPreference.class) {
                if (sInstance == null) {
                    sInstance = new WidgetSharedPreference();
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    /**
     * A missing key and a stored empty string both come back as "".
     */
    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * Each put opens its own editor and applies it on its own, so writing several keys is not
     * atomic.
     */
    public void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
