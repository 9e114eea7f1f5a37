package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import org.json.JSONObject;

/**
 * Season summary of a role card: the server title, whether the server row is locked, and the
 * season's per-mode share data.
 */
public class SeasonOverview {
    public String title;
    public boolean serverLocked;
    public BattleShareData shareData;

    /**
     * Null input gives null. A missing "shareData" object leaves shareData null.
     */
    public static SeasonOverview parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SeasonOverview overview = new SeasonOverview();
        overview.title = json.optString("title");
        overview.serverLocked = json.optBoolean("serverLocked");
        overview.shareData = BattleShareData.parse(json.optJSONObject("shareData"));
        return overview;
    }
}
