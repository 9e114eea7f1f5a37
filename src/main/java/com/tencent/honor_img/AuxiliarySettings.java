package com.tencent.honor_img;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the in-game helper (float window options such as "against_skill", "hero_jiadian",
 * "hero_chuzhao", "hero_chuzhuang", "game_player_info"), kept in one preferences file. canBtInvited
 * (whether others may invite the user to play together) comes from the server and is saved with
 * {@link #save}.
 */
public class AuxiliarySettings {
    private static final String PREFS_NAME = "auxiliary_settings";
    private static final String KEY_CAN_BT_INVITED = "can_bt_invited";

    public static boolean canBtInvited;

    static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return getPreferences(context).getBoolean(key, defValue);
    }

    /**
     * Writes canBtInvited under a key ending with suffix (an account, or "" for the device).
     */
    public static void save(Context context, String suffix) {
        if (context == null) {
            return;
        }
        getPreferences(context).edit().putBoolean(KEY_CAN_BT_INVITED + (suffix == null ? "" : suffix), canBtInvited).apply();
    }
}
