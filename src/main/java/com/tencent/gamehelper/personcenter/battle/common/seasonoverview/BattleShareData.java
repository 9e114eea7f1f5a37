package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One season's battle data as shared on the role card: one ShareInfo per mode, each with its
 * division and key stats.
 */
public class BattleShareData {
    public long seasonId;
    public String seasonName;
    public List<ShareInfo> shareInfos;

    /**
     * Null input gives null. Non-object entries of "shareInfos" are skipped.
     */
    public static BattleShareData parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BattleShareData data = new BattleShareData();
        data.seasonId = json.optLong("seasonId");
        data.seasonName = json.optString("seasonName");
        JSONArray infos = json.optJSONArray("shareInfos");
        if (infos != null) {
            data.shareInfos = new ArrayList<>();
            for (int i = 0; i < infos.length(); i++) {
                ShareInfo info = ShareInfo.parse(infos.optJSONObject(i));
                if (info != null) {
                    data.shareInfos.add(info);
                }
            }
        }
        return data;
    }

    /**
     * A mode's data. mode is the person value (100 third, 400 first) plus the team size (1 solo, 2
     * duo, 3 squad), e.g. 402 for first-person duo.
     */
    public static class ShareInfo {
        public int mode;
        public String title;
        public String name;
        public String iconUrl;
        public List<StatItem> stats;

        public static ShareInfo parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            ShareInfo info = new ShareInfo();
            info.mode = json.optInt("mode");
            info.title = json.optString("title");
            info.name = json.optString("name");
            info.iconUrl = json.optString("iconUrl");
            JSONArray stats = json.optJSONArray("stats");
            if (stats != null) {
                info.stats = new ArrayList<>();
                for (int i = 0; i < stats.length(); i++) {
                    StatItem item = StatItem.parse(stats.optJSONObject(i));
                    if (item != null) {
                        info.stats.add(item);
                    }
                }
            }
            return info;
        }
    }

    /**
     * A labelled stat such as "场次", "胜场", "前十" or "K/D", with its display value.
     */
    public static class StatItem {
        public String key;
        public String value;

        public static StatItem parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            StatItem item = new StatItem();
            item.key = json.optString("key");
            item.value = json.optString("value");
            return item;
        }
    }
}
