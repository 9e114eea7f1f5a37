package com.tencent.wegame.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wegame.common.context.AppContextHolder;

/**
 * Process-wide key/value store kept in one SharedPreferences file of the app context.
 */
public class SharedKeyValueStore {
    private static final String PREF_NAME = "shared_key_value_store";
    private static volatile SharedKeyValueStore instance;

    private SharedKeyValueStore() {
    }

    public static SharedKeyValueStore getInstance() {
        if (instance == null) {
            synchronized (SharedKeyValueStore.class) {
                if (instance == null) {
                    instance = new SharedKeyValueStore();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppContextHolder.getAppContext();
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
