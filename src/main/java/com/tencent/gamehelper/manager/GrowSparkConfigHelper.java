/*
 * Keeps two pieces of local state in ConfigManager: a guide-shown flag and a map from id to the
 * time it was hidden, stored as one JSON string. readMap and writeMap convert between that string
 * and a Map<Long, Long>, and each lookup or write reads the whole map again.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.utils.DateUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长之火的本地状态存取:
 *  - 是否已展示过引导 (key_grow_spark_guide_shown)
 *  - 每个 id 对应的"今日已隐藏"时间戳 (key_grow_spark_hide_time_map)
 *    跨天后不再视为已隐藏
 */
public final class GrowSparkConfigHelper {

    private static final String KEY_GUIDE_SHOWN = "key_grow_spark_guide_shown";
    private static final String KEY_HIDE_TIME_MAP = "key_grow_spark_hide_time_map";

    private GrowSparkConfigHelper() {
    }

    /** 是否已展示过引导 */
    public static boolean isGuideShown() {
        return ConfigManager.getInstance().getBooleanConfig(KEY_GUIDE_SHOWN, false);
    }

    public static void markGuideShown() {
        ConfigManager.getInstance().putBooleanConfig(KEY_GUIDE_SHOWN, true);
    }

    /** 指定 id 是否在今天 (本地自然日) 被隐藏过 */
    public static boolean isHiddenToday(long guildId) {
        // A missing id or a non-positive time counts as not hidden.
        Map<Long, Long> map = readMap();
        Long time = map.get(guildId);
        if (time == null || time <= 0) {
            return false;
        }
        // Compared with the current time, so an entry from an earlier day reads as not hidden
        // without being deleted.
        return DateUtil.isSameDate(time, System.currentTimeMillis());
    }

    /** 记录指定 id 在当前时间被隐藏 (同时清理非今天的条目) */
    public static void markHiddenNow(long guildId) {
        Map<Long, Long> map = readMap();
        long now = System.currentTimeMillis();
        // 清理无效或非今天的条目
        Iterator<Map.Entry<Long, Long>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Long> entry = it.next();
            Long t = entry.getValue();
            if (t == null || t <= 0 || !DateUtil.isSameDate(t, now)) {
                it.remove();
            }
        }
        // Overwrites any earlier time for this id; after the pruning above, the stored map holds
        // only ids hidden today.
        map.put(guildId, now);
        writeMap(map);
    }

    private static Map<Long, Long> readMap() {
        Map<Long, Long> map = new HashMap<>();
        String raw = ConfigManager.getInstance().getStringConfig(KEY_HIDE_TIME_MAP);
        // Missing or empty config yields an empty map.
        if (TextUtils.isEmpty(raw)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(raw);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                try {
                    // A non-numeric key is skipped on its own; the remaining entries are still
                    // read.
                    long guildId = Long.parseLong(k);
                    long time = json.optLong(k, 0L);
                    // A missing or non-numeric time reads as 0 through optLong and is dropped
                    // along with non-positive ones.
                    if (time > 0) {
                        map.put(guildId, time);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (JSONException e) {
            // Malformed JSON discards the whole map, so the next markHiddenNow writes a new one
            // holding only that id.
            return new HashMap<>();
        }
        return map;
    }

    private static void writeMap(Map<Long, Long> map) {
        String json = JsonUtils.toJson(map == null ? new HashMap<Long, Long>() : map);
        // A null result is stored as an empty string, which readMap reads back as an empty map.
        ConfigManager.getInstance().putStringConfig(KEY_HIDE_TIME_MAP, json == null ? "" : json);
    }
}
