package com.tencent.game.pluginmanager;

import com.tencent.common.settings.SettingManager;
import com.tencent.gamehelper.global.PushRegistrar;

/**
 * Values the plugin side keeps between calls (e.g. cur_game_id, the game last started).
 */
public class PluginPreferences {

    public static void putString(String key, String value) {
        SettingManager.getInstance(PushRegistrar.getInstance().getContext()).put(key, value);
    }
}
