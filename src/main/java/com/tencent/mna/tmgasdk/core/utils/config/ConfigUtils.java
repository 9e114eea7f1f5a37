package com.tencent.mna.tmgasdk.core.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mna.tmgasdk.core.TMGASDK;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Key/value settings of the accelerator, kept in the "mna_config" shared preferences. Before the
 * SDK has a context the values live only in memory.
 */
public class ConfigUtils {

    private static final String PREFS_NAME = "mna_config";

    private static final Map<String, Object> sMemory = new ConcurrentHashMap<>();

    private static SharedPreferences prefs() {
        Context context = TMGASDK.INSTANCE.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            return sp.getString(key, def);
        }
        Object v = sMemory.get(key);
        return v instanceof String ? (String) v : def;
    }

    public static void setString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        } else if (value == null) {
            sMemory.remove(key);
        } else {
            sMemory.put(key, value);
        }
    }

    public static int getInt(String key, int def) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            try {
                return sp.getInt(key, def);
            } catch (ClassCastException e) {
                return def;
            }
        }
        Object v = sMemory.get(key);
        return v instanceof Integer ? (Integer) v : def;
    }

    public static void setInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        } else {
            sMemory.put(key, value);
        }
    }

    public static String readConfig(String key, String def) {
        return getString(key, def);
    }

    public static int readConfig(String key, int def) {
        return getInt(key, def);
    }

    public static void writeConfig(String key, String value) {
        setString(key, value);
    }

    public static void writeConfig(String key, int value) {
        setInt(key, value);
    }
}
