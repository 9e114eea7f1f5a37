/*
 * Stores simple per-account settings in SharedPreferences whose file name is the current account's
 * uin. Every getter and setter first calls checkSharedPrefsInstance, which runs init on first use,
 * so no explicit setup call is required. Calling init again rebinds to whichever account is
 * current. Missing keys read as false, 0 or an empty string.
 */
package com.tencent.gamehelper.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.gamehelper.global.GameTools;

public class UserConfigManager {
    public static final String PARTNER_MATCH_NOTIFICATION_TIME="PARTNER_MATCH_NOTIFICATION_TIME";
    public static final String USER_CONFIRM_IGNORE_TIME="USER_CONFIRM_IGNORE_TIME";
    public static final String KEY_HONOR_PIC_CURRENT_ROLE = "key_honor_pic_current_role";
    public static final String KEY_CURRENT_SELECTED_ROLEID = "key_current_selected_roleid_";
    public static final String KEY_CURRENT_SELECTED_ACCOUNT = "key_current_selected_account_";
    public static final String KEY_CURRENT_SELECTED_GAME_ID = "key_current_selected_game_id";

    private static volatile UserConfigManager sInstance;

    private SharedPreferences mSharedPreferences;
    /**
     * Account uin used as the preferences file name; it is set only by init.
     */
    private String uin;

    private UserConfigManager() {
        uin = null;
    }

    /**
     * Lazy initialisation runs only once, so after an account switch init must be called again, or
     * reads and writes keep going to the previous account's file.
     */
    private void checkSharedPrefsInstance() {
        if (mSharedPreferences == null) {
            init();
        }
    }

    public static UserConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (UserConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new UserConfigManager();
                }
            }
        }
        return sInstance;
    }

    public boolean getBoolean(String key) {
        checkSharedPrefsInstance();
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        checkSharedPrefsInstance();
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        checkSharedPrefsInstance();
        return mSharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        checkSharedPrefsInstance();
        return mSharedPreferences.getLong(key, 0);
    }

    public String getString(String key) {
        checkSharedPrefsInstance();
        return mSharedPreferences.getString(key, "");
    }

    // 每个账号使用以 uin 命名的独立配置文件
    public void init() {
        uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        // MODE_PRIVATE makes the file readable only by this app; the AccountMgr and GameTools
        // singletons must already hold an account and a context when this runs.
        mSharedPreferences = GameTools.getInstance().getContext().getSharedPreferences(uin, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        checkSharedPrefsInstance();
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        checkSharedPrefsInstance();
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        checkSharedPrefsInstance();
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        checkSharedPrefsInstance();
        mSharedPreferences.edit().putString(key, value).apply();
    }
}
