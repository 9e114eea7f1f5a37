package com.tencent.gamehelper.global;

import oicq.wlogin_sdk.request.Ticket;

/**
 * The app's global key-value settings under the names these callers use; the values live in
 * the same store as {@link GlobalConfig} ({@link AppPrefsCache}).
 */
public class GlobalSettings {

    /** wtlogin sig type of the skey ticket. */
    private static final int SIG_SKEY = 4096;

    private static final GlobalSettings sInstance = new GlobalSettings();

    private GlobalSettings() {
    }

    public static GlobalSettings getInstance() {
        return sInstance;
    }

    private static AppPrefsCache prefs() {
        return AppPrefsCache.getInstance();
    }

    public String getString(String key) {
        return prefs().getString2(key);
    }

    public void putString(String key, String value) {
        prefs().putString2(key, value);
    }

    public int getInt(String key) {
        return prefs().getInt2(key);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getIntOrDefault(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().putInt2(key, value);
    }

    public long getLong(String key) {
        return prefs().getLong2(key);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLongOrDefault(key, defaultValue);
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

    public void remove(String key) {
        prefs().remove2(key);
    }

    /**
     * The skey of the QQ account signed in with this uin, or "" when there is none.
     */
    public String getTokenByUin(String uin) {
        Ticket ticket = prefs().getLocalTicket(uin, SIG_SKEY);
        return ticket == null || ticket._sig == null ? "" : new String(ticket._sig);
    }
}
