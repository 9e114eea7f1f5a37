package com.tencent.tga.liveplugin.live.common;

import android.text.TextUtils;

import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the server configuration of the live room (switches, url prefixes, tips), filled from the
 * config_key object of the config response.
 */
public class ConfigHelper {

    /** Keys asked from the server. */
    private static final String[] REQ_KEYS = {
            "box_icon", "box_switch", "channel_coupon_switch", "chat_cd", "chat_switch", "community_cfg",
            "dailytask_force_switch", "dailytask_switch", "danmu_switch", "emoji_prefix", "emoji_switch",
            "functioncenter_switch", "gift_prefix", "gift_switch", "hongbao_switch", "lottery_switch",
            "min_ver_limit_android", "predict_odds_update_interval", "predict_panel_auto_close",
            "prediction_switch", "room_tips", "season_id", "smh_download_url_android",
            "support_team_url", "tab_list"
    };

    private static volatile ConfigHelper sInstance;

    private final ConcurrentHashMap<String, String> mConfigs = new ConcurrentHashMap<>();

    public static ConfigHelper getInstance() {
        if (sInstance == null) {
            synchronized (ConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new ConfigHelper();
                }
            }
        }
        return sInstance;
    }

    public static List<String> getReqCfgList() {
        return new ArrayList<>(Arrays.asList(REQ_KEYS));
    }

    /** Stores every value of the server's config_key object as a string. */
    public void initData(JSONObject configKey) {
        if (configKey == null) {
            return;
        }
        Iterator<String> keys = configKey.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            mConfigs.put(key, configKey.optString(key, ""));
        }
        // The room's chat tab and chat lines follow the room's chat switch (RoomInfo.isChatOpen).
        if (configKey.has("chat_switch")) {
            RoomInfo.getInstanc().chat_switch = configKey.optString("chat_switch").trim();
        }
    }

    /** Copies chat_cd (seconds) into the room as milliseconds. */
    public void setChatCD() {
        int seconds = getIntConfig("chat_cd", -1);
        if (seconds >= 0) {
            RoomInfo.getInstanc().chatCD = seconds * 1000;
        }
    }

    /** A switch is on when its value is "1" or "true". */
    public boolean getConfig(String key) {
        String value = getStringConfig(key).trim();
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public String getStringConfig(String key) {
        String value = key == null ? null : mConfigs.get(key);
        return value == null ? "" : value;
    }

    public int getIntConfig(String key, int defValue) {
        String value = getStringConfig(key).trim();
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
