package com.tencent.gamehelper.global;

/**
 * Key-value app preferences kept in the global preferences file; {@link AppPrefsCache} does the
 * reading and writing.
 */
public class AppPreferences {

    /**
     * Key of the splash-screen JSON saved for the PG game.
     */
    public static final String KEY_PG_SPLASH = "SPLASHSCREEN_JSON_" + GlobalData.G4PGameID;

    private static final AppPreferences sInstance = new AppPreferences();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return sInstance;
    }

    private static AppPrefsCache prefs() {
        return AppPrefsCache.getInstance();
    }

    public boolean hasKey(String key) {
        return prefs().contains2(key);
    }

    public void remove(String key) {
        prefs().remove2(key);
    }

    /** An absent key reads as "". */
    public String getString(String key) {
        return prefs().getString2(key);
    }

    /** The stored string, "" when absent. */
    public String getValue(String key) {
        return prefs().getString2(key);
    }

    public void putString(String key, String value) {
        prefs().putString2(key, value);
    }

    public void setString(String key, String value) {
        prefs().putString2(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBooleanOrDefault(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().putBoolean2(key, value);
    }

    public void setInt(String key, int value) {
        prefs().putInt2(key, value);
    }

    /** An absent key reads as 0. */
    public long getLong(String key) {
        return prefs().getLong2(key);
    }

    public void putLong(String key, long value) {
        prefs().putLong2(key, value);
    }

    public void setLong(String key, long value) {
        prefs().putLong2(key, value);
    }
}
