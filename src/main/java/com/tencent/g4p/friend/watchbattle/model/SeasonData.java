/*
 * Turns a season-statistics JSON object into a SeasonData tree. parse reads the top-level scalars,
 * then hands each nested object to its record class, and every record class fills its stat map
 * through the shared parseProData. A missing scalar falls back to the org.json default of empty
 * string or 0, while a missing nested object leaves its record null. getHonorPair then picks one
 * label and icon from the parsed ace counts for display.
 */
package com.tencent.g4p.friend.watchbattle.model;

import android.annotation.SuppressLint;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeasonData {
    public String roleName;//角色名称
    public String modeName;//模式名称
    /**
     * getHonorPair checks the three times/icon/name triples below in this order and skips any
     * triple whose count is 0 or less.
     */
    public int jswpTimes;//绝杀王牌次数
    public String jswpIcon;//绝杀王牌图标
    public String jswpName;//绝杀王牌名称
    public int cqwpTimes;//超强王牌次数
    public String cqwpIcon;//超强王牌图标
    public String cqwpName;//超强王牌名称
    public int zywpTimes;//主宰王牌次数
    public String zywpIcon;//主宰王牌图标
    public String zywpName;//主宰王牌名称
    public int wangpaiLevel;//王牌段位
    /**
     * wangpaiName, wangpaiLevelName and wangpaiIcon are the fallback that getHonorPair shows when
     * none of the three counts is positive.
     */
    public String wangpaiLevelName;//王牌段位名称
    public String wangpaiIcon;//王牌图标
    public String wangpaiName;//王牌名称
    public int watchModeType; //观战模式配置
    public ClassicRecord classicRecord;
    public ClassicRecord innovationRecord;
    public EscapeRecord escapeRecord;
    public VsTeamRecord vsTeamRecord;
    public LosttombRecord losttombRecord;
    public VsTeamRankRecord vsTeamRankRecord;

    /**
     * Returns null only for a null object; otherwise every field is set. A record is null when its
     * key is absent or not a JSON object, so callers must check each record before use.
     */
    public static SeasonData parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        SeasonData data = new SeasonData();
        data.roleName = obj.optString("roleName");
        data.modeName = obj.optString("modeName");
        data.jswpTimes = obj.optInt("jswpTimes");
        data.jswpIcon = obj.optString("jswpIcon");
        data.jswpName = obj.optString("jswpName");
        data.cqwpTimes = obj.optInt("cqwpTimes");
        data.cqwpIcon = obj.optString("cqwpIcon");
        data.cqwpName = obj.optString("cqwpName");
        data.zywpTimes = obj.optInt("zywpTimes");
        data.zywpIcon = obj.optString("zywpIcon");
        data.zywpName = obj.optString("zywpName");
        data.wangpaiLevel = obj.optInt("wangpaiLevel");
        data.wangpaiLevelName = obj.optString("wangpaiLevelName");
        data.wangpaiIcon = obj.optString("wangpaiIcon");
        data.wangpaiName = obj.optString("wangpaiName");
        data.watchModeType = obj.optInt("watchModeType");
        // The classic and innovation objects share the ClassicRecord shape, each with a primary
        // and a secondary stat map.
        data.classicRecord = SeasonData.ClassicRecord.parse(obj.optJSONObject("classicRecord"));
        data.innovationRecord = SeasonData.ClassicRecord.parse(obj.optJSONObject("innovationRecord"));
        data.escapeRecord = SeasonData.EscapeRecord.parse(obj.optJSONObject("escapeRecord"));
        data.vsTeamRecord = SeasonData.VsTeamRecord.parse(obj.optJSONObject("vsteamRecord"));
        data.losttombRecord = SeasonData.LosttombRecord.parse(obj.optJSONObject("losttombRecord"));
        data.vsTeamRankRecord = SeasonData.VsTeamRankRecord.parse(obj.optJSONObject("vsteamRecord"));

        return data;
    }

    /**
     * Flattens an array of {k, v:{v}} entries into a key-to-string map. A null array yields an
     * empty map rather than null, so every parsed record has non-null maps. A later entry
     * overwrites an earlier one with the same k; for example [{"k":"kd","v":{"v":"2.5"}}] gives
     * {kd=2.5}.
     */
    public static Map<String, String> parseProData(JSONArray array) {
        Map<String, String> proDataMap = new HashMap<>();
        if (array == null) {
            return proDataMap;
        }
        int len = array.length();
        for (int i = 0; i < len; i++) {
            try {
                // An element that is not a JSON object gives null here; the resulting exception is
                // caught below and only that element is dropped.
                JSONObject proData = array.optJSONObject(i);
                String k = proData.optString("k");
                JSONObject v = proData.optJSONObject("v");
                // Entries whose v is missing or not an object are skipped instead of being stored
                // with an empty value.
                if (v == null) {
                    continue;
                }
                String subV = v.optString("v");
                proDataMap.put(k, subV);
            } catch (Exception ignored) {

            }
        }
        return proDataMap;
    }


    @SuppressLint("DefaultLocale")
    public Pair<String, String> getHonorPair() {
        if (jswpTimes > 0) {
            return new Pair<>(String.format("%s%d次", jswpName, jswpTimes), jswpIcon);
        } else if (cqwpTimes > 0) {
            return new Pair<>(String.format("%s%d次", cqwpName, cqwpTimes), cqwpIcon);
        } else if (zywpTimes > 0) {
            return new Pair<>(String.format("%s%d次", zywpName, zywpTimes), zywpIcon);
        } else {
            // With no positive count, the label joins the ace name and level name with no
            // separator and shows no count.
            return new Pair<>(String.format("%s%s", wangpaiName, wangpaiLevelName), wangpaiIcon);
        }
    }


    /**
     * Parsed from both the classic and innovation objects; the two maps come from the pro and
     * subPro arrays.
     */
    public static class ClassicRecord {
        public String divName; //段位名称
        public String divUrl; //段位图标
        public Map<String, String> proDataMap;//主要数据
        public Map<String, String> subProDataMap;//次要数据

        /**
         * Returns null for a null object; otherwise both maps are non-null and are empty when
         * their array is missing.
         */
        public static ClassicRecord parse(final JSONObject obj) {
            if (obj == null) {
                return null;
            }
            ClassicRecord cr = new ClassicRecord();
            cr.divName = obj.optString("divName");
            cr.divUrl = obj.optString("divUrl");
            cr.proDataMap = parseProData(obj.optJSONArray("pro"));
            cr.subProDataMap = parseProData(obj.optJSONArray("subPro"));
            return cr;
        }
    }

    /**
     * Holds a rank plus one stat map read from the pro array; null input gives null.
     */
    public static class EscapeRecord {
        public String divName; //段位名称
        public String divIcon; //段位图标
        public Map<String, String> proDataMap;//主要数据

        public static EscapeRecord parse(final JSONObject obj) {
            if (obj == null) {
                return null;
            }
            EscapeRecord er = new EscapeRecord();
            er.divName = obj.optString("divName");
            er.divIcon = obj.optString("divIcon");
            er.proDataMap = parseProData(obj.optJSONArray("pro"));
            return er;
        }
    }

    /**
     * Reads levelName and levelIcon rather than divName, plus the pro map; null input gives null.
     */
    public static class VsTeamRecord {
        public String levelName; //段位名称
        public String levelIcon;//段位图标
        public Map<String, String> proDataMap;//主要数据

        public static VsTeamRecord parse(final JSONObject obj) {
            if (obj == null) {
                return null;
            }
            VsTeamRecord vr = new VsTeamRecord();
            vr.levelName = obj.optString("levelName");
            vr.levelIcon = obj.optString("levelIcon");
            vr.proDataMap = parseProData(obj.optJSONArray("pro"));
            return vr;
        }
    }

    /**
     * Stores the highest-income name and icon with the pro map; null input gives null.
     */
    public static class LosttombRecord {
        public String maxIncomeName; //最高收益名称
        public String maxIncomeIcon; //最高收益图标
        public Map<String, String> proDataMap;//主要数据

        public static LosttombRecord parse(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            LosttombRecord er = new LosttombRecord();
            er.maxIncomeName = obj.optString("maxIncomeName");
            er.maxIncomeIcon = obj.optString("maxIncomeIcon");
            er.proDataMap = parseProData(obj.optJSONArray("pro"));
            return er;
        }
    }

    /**
     * Reads divName, divIcon and pro, the same shape as EscapeRecord; null input gives null.
     */
    public static class VsTeamRankRecord {
        public String divName; //段位名称
        public String divIcon;//段位图标
        public Map<String, String> proDataMap;//主要数据

        public static VsTeamRankRecord parse(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            VsTeamRankRecord vr = new VsTeamRankRecord();
            vr.divName = obj.optString("divName");
            vr.divIcon = obj.optString("divIcon");
            vr.proDataMap = parseProData(obj.optJSONArray("pro"));
            return vr;
        }
    }
}
