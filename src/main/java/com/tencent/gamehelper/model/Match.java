/*
 * Parses match data from JSON: the two teams' names, logos and ids, their support counts, the
 * supported team and elapsed time. parseMatch fills a given or new Match, while
 * parseMatchSupportInfo always builds a fresh Match holding only the support counts and their
 * descriptions.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import org.json.JSONObject;

public class Match {
    public String logb;//b的logo
    public String loga;//a的logo
    public String nameb;//b 战队
    public String namea;//a 战队
    public String mId;
    public String eId;

    public String aid;//：A：战队ID
    public String bid;//：B：战队ID
    public int aSupNum;//A：支持人数
    public int bSupNum;//B：支持人数
    public String supTeamId;//被支持的战队ID

    public long currentTime;//比赛进行时间ms
    public String aSupNumDesc;//A：支持数
    public String bSupNumDesc;//B：支持数

    public static Match parseMatch(JSONObject json, Match match) {
        // Without both mId and eId the passed match is returned untouched, so the result is null
        // if null was passed.
        if (json == null || !json.has("mId") || !json.has("eId")) {
            return match;
        }
        if (match == null) {
            match = new Match();
        }
        match.mId = json.optString("mId");
        match.eId = json.optString("eId");
        // Each optional field is set only when its key is present, so a reused match keeps earlier
        // values; for example, a reply with only aSupNum updates that count and leaves the names
        // as before.
        if (json.has("namea")) {
            match.namea = json.optString("namea");
        }
        if (json.has("nameb")) {
            match.nameb = json.optString("nameb");
        }
        // The JSON keys are logoa and logob while the fields are loga and logb.
        if (json.has("logoa")) {
            match.loga = json.optString("logoa");
        }
        if (json.has("logob")) {
            match.logb = json.optString("logob");
        }
        if (json.has("aid")) {
            match.aid = json.optString("aid");
        }
        if (json.has("bid")) {
            match.bid = json.optString("bid");
        }
        if (json.has("aSupNum")) {
            match.aSupNum = json.optInt("aSupNum");
        }
        if (json.has("bSupNum")) {
            match.bSupNum = json.optInt("bSupNum");
        }
        if (json.has("supTeamId")) {
            match.supTeamId = json.optString("supTeamId");
        }
        if (json.has("currentTime")) {
            match.currentTime = DataUtil.accurateOptLong(json, "currentTime");
        }
        return match;
    }

    // 只拿点赞的信息
    public static Match parseMatchSupportInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        Match m = new Match();
        // Absent keys give 0 for counts and an empty string for descriptions, as optInt and
        // optString default to these.
        m.aSupNum = json.optInt("aSupNum");
        m.bSupNum = json.optInt("bSupNum");
        m.aSupNumDesc = json.optString("aSupNumDesc");
        m.bSupNumDesc = json.optString("bSupNumDesc");
        return m;
    }
}
