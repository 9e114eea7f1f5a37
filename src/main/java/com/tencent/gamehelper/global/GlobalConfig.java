package com.tencent.gamehelper.global;

import oicq.wlogin_sdk.request.Ticket;

/**
 * The app's global settings store under the names its callers use: the same preferences file
 * ("TGT_GLOBAL_SPF_NEW") and login-ticket and WeChat-token lookups as {@link AppPrefsCache},
 * which does the work.
 */
public class GlobalConfig {

    private static final GlobalConfig sInstance = new GlobalConfig();

    private GlobalConfig() {
    }

    public static GlobalConfig getInstance() {
        return sInstance;
    }

    private static AppPrefsCache prefs() {
        return AppPrefsCache.getInstance();
    }

    // ---- strings; an absent key reads as "" ----

    public String get(String key) {
        return prefs().getString2(key);
    }

    public String getString(String key) {
        return prefs().getString2(key);
    }

    public String getConfig(String key) {
        return prefs().getString2(key);
    }

    public String getConfigValue(String key) {
        return prefs().getString2(key);
    }

    /**
     * The stored value as text, whatever type it was saved with.
     */
    public String getConfigString(String key) {
        Object value = prefs().getAllPrefs().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void putString(String key, String value) {
        prefs().putString2(key, value);
    }

    public void setString(String key, String value) {
        prefs().putString2(key, value);
    }

    public void setConfig(String key, String value) {
        prefs().putString2(key, value);
    }

    // ---- numbers and flags ----

    public int getInt(String key) {
        return prefs().getInt2(key);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getIntOrDefault(key, defaultValue);
    }

    public int getIntValue(String key) {
        return prefs().getInt2(key);
    }

    /**
     * The stored value as an int: a number as is, text parsed (0 when it is not a number).
     */
    public int getConfigInt(String key) {
        Object value = prefs().getAllPrefs().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public void putInt(String key, int value) {
        prefs().putInt2(key, value);
    }

    public long getLong(String key) {
        return prefs().getLong2(key);
    }

    public void putLong(String key, long value) {
        prefs().putLong2(key, value);
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean2(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBooleanOrDefault(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().putBoolean2(key, value);
    }

    public void setBoolean(String key, boolean value) {
        prefs().putBoolean2(key, value);
    }

    public void remove(String key) {
        prefs().remove2(key);
    }

    // ---- login tickets and WeChat tokens ----

    public Ticket getTicket(String account, int sigType) {
        return prefs().getLocalTicket(account, sigType);
    }

    public String getWxAccessToken(String appId) {
        return prefs().getWxAccessToken(appId);
    }

    public String getWxRefreshToken(String appId) {
        return prefs().getWxRefreshToken(appId);
    }

    public String getWxOpenId(String appId) {
        return prefs().getWxOpenId(appId);
    }
}
