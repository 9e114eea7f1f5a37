/*
 * Parses a shared game-record card from JSON into two optional sections, an escape-mode record and
 * a classic-mode record. Each section has headline fields plus two insertion-ordered key/value
 * maps built from its "pro" and "subPro" arrays. Getter methods look up fixed Chinese labels in
 * those maps through the shared getValue helper, which falls back to "0" when a label is absent or
 * empty. Revenue figures then go through formatNum, which splits a number into a display value and
 * a unit suffix for ten-thousands or hundred-millions. The top-level parse builds both sections,
 * and either one is null when its JSON object is missing.
 */
package com.tencent.gamehelper.ui.chat.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareRecordCard {

    /**
     * Escape-mode section; the int fields come straight from optInt and are 0 when their key is
     * missing.
     */
    public static class EscapeRecord {
        public String seasonName;
        public String title;
        public String featLevel;
        public String divName;
        public String divIcon;

        public String currentFeat;
        public int levelUpFeat; // 当前段位升级积分
        public int levelProc;
        public int sevenDayRating; // 7日评级

        /**
         * Insertion order follows the source array; a repeated key keeps its first position but
         * takes the later value.
         */
        public LinkedHashMap<String, String> profileMap = new LinkedHashMap<>();
        public LinkedHashMap<String, String> subProFileMap = new LinkedHashMap<>();

        /**
         * Returns null for a null input, so callers can tell an absent section from an empty one.
         */
        public static EscapeRecord parse(JSONObject json) {
            if (json == null) {
                return null;
            }

            EscapeRecord record = new EscapeRecord();
            // Every occurrence of the season word becomes a space, so "S5赛季" is stored as "S5 ".
            record.seasonName = json.optString("seasonName").replace("赛季", " ");
            record.title = json.optString("title");
            record.featLevel = json.optString("featLevel");
            record.divName = json.optString("divName");
            record.divIcon = json.optString("divIcon");
            record.currentFeat = json.optString("currentFeat");
            record.levelUpFeat = json.optInt("levelUpFeat");
            record.levelProc = json.optInt("levelProc");
            record.sevenDayRating = json.optInt("sevenDayRating");

            // optJSONArray gives null when the key is missing or not an array, and the loops below
            // are skipped in that case.
            JSONArray jsonProArr = json.optJSONArray("pro");
            JSONArray jsonSubProArr = json.optJSONArray("subPro");

            if (jsonProArr != null) {
                for (int i = 0; i < jsonProArr.length(); i++) {
                    try {
                        // A non-object element makes optJSONObject return null, so the next call
                        // throws; the catch drops only that element and parsing goes on with the
                        // rest.
                        JSONObject jsonItem = jsonProArr.optJSONObject(i);
                        String key = jsonItem.optString("k");
                        JSONObject jsonValue = jsonItem.optJSONObject("v");
                        if (jsonValue != null) {
                            // Prefers "i" whenever the key exists, even if its value is empty, and
                            // otherwise reads "v"; {"i":"12","v":"x"} stores "12".
                            String value = jsonValue.has("i") ? jsonValue.optString("i") : jsonValue.optString("v");
                            record.profileMap.put(key, value);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
            if (jsonSubProArr != null) {
                for (int i = 0; i < jsonSubProArr.length(); i++) {
                    try {
                        JSONObject jsonItem = jsonSubProArr.optJSONObject(i);
                        String key = jsonItem.optString("k");
                        JSONObject jsonValue = jsonItem.optJSONObject("v");
                        if (jsonValue != null) {
                            // Sub-profile values are always read from "v"; any "i" is ignored.
                            String value = jsonValue.optString("v");
                            record.subProFileMap.put(key, value);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
            return record;
        }

        /**
         * Reads the season total revenue label as a long and formats it; 123456 becomes ["12.3",
         * "万"].
         */
        public String[] getTotalRevenue() {
            long number = DataUtil.optLong(getValue(profileMap, "赛季总收益", "0"));
            return formatNum(number);
        }

        public String getKD() {
            return getValue(profileMap, "K/D", "0");
        }

        public String[] getHighestRevenue() {
            long number = DataUtil.optLong(getValue(profileMap, "单局最高收益", "0"));
            return formatNum(number);
        }

        public String getPlayCount() {
            return getValue(profileMap, "场数", "0");
        }

        /**
         * Divides total revenue by match count in float and rounds to the nearest int; a zero or
         * negative count gives 0. For 250000 over 3 matches, 83333.33 rounds to 83333 and formats
         * as ["8.3", "万"].
         */
        public String[] getAverageRevenue() {
            long totalRevenue = DataUtil.optLong(getValue(profileMap, "赛季总收益", "0"));
            int avgRevenue;
            int matchCount = DataUtil.optInt(getValue(profileMap, "场数", "0"));
            if (matchCount > 0) {
                avgRevenue = Math.round(totalRevenue * 1.0f / matchCount);
            } else {
                avgRevenue = 0;
            }
            return formatNum(avgRevenue);
        }
    }

    /**
     * Classic-mode section, parsed like EscapeRecord except that pro values always come from "v"
     * and the division icon is kept in divUrl.
     */
    public static class ClassicRecord {
        public String seasonName;
        public String title;
        public String divName;
        public String divUrl;
        public String currentScore;
        public int levelUpScore; // 当前段位升级最高分
        public int levelProc;
        public int sevenDayRating; // 7日评级

        public LinkedHashMap<String, String> profileMap = new LinkedHashMap<>();
        public LinkedHashMap<String, String> subProFileMap = new LinkedHashMap<>();

        public static ClassicRecord parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            ClassicRecord record = new ClassicRecord();
            record.seasonName = json.optString("seasonName").replace("赛季", " ");
            record.title = json.optString("title");
            record.divName = json.optString("divName");
            record.divUrl = json.optString("divUrl");
            record.currentScore = json.optString("currentScore");
            record.levelUpScore = json.optInt("levelUpScore");
            record.levelProc = json.optInt("levelProc");
            record.sevenDayRating = json.optInt("sevenDayRating");

            JSONArray jsonProArr = json.optJSONArray("pro");
            JSONArray jsonSubProArr = json.optJSONArray("subPro");

            if (jsonProArr != null) {
                for (int i = 0; i < jsonProArr.length(); i++) {
                    try {
                        JSONObject jsonItem = jsonProArr.optJSONObject(i);
                        String key = jsonItem.optString("k");
                        JSONObject jsonValue = jsonItem.optJSONObject("v");
                        if (jsonValue != null) {
                            // Only "v" is read here, so a pro entry carrying "i" still stores its
                            // "v" value.
                            String v = jsonValue.optString("v");
                            record.profileMap.put(key, v);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }

            if (jsonSubProArr != null) {
                for (int i = 0; i < jsonSubProArr.length(); i++) {
                    try {
                        JSONObject jsonItem = jsonSubProArr.optJSONObject(i);
                        String key = jsonItem.optString("k");
                        JSONObject jsonValue = jsonItem.optJSONObject("v");
                        if (jsonValue != null) {
                            String value = jsonValue.optString("v");
                            record.subProFileMap.put(key, value);
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
            return record;
        }

        public String getKD() {
            return getValue(profileMap, "K/D", "0");
        }

        public String getDamage() {
            // Reads from the sub-profile map, while K/D and play count come from the main profile
            // map.
            return getValue(subProFileMap, "场均伤害", "0");
        }

        public String getWinRatio() {
            // Removes every percent sign so callers get a bare number: "56.2%" becomes "56.2"; an
            // absent label gives "0".
            return getValue(subProFileMap, "胜率", "0").replace("%", "");
        }

        public String getPlayCount() {
            // Uses a different match-count label from the escape record's getPlayCount.
            return getValue(profileMap, "场次", "0");
        }
    }

    /**
     * Returns defaultValue when the map is null or the key maps to null or an empty string, and
     * otherwise the stored value as is.
     */
    public static String getValue(Map<String, String> map, String key, String defaultValue) {
        if (map == null)
            return defaultValue;

        String value = map.get(key);
        if (!TextUtils.isEmpty(value))
            return value;

        return defaultValue;
    }

    public EscapeRecord escapeRecord;

    public ClassicRecord classicRecord;

    /**
     * Each section is parsed on its own and may be null on its own; the classic section is read
     * from the "classicsRecord" key.
     */
    public static ShareRecordCard parse(JSONObject json) {
        if (json == null) {
            return null;
        }

        ShareRecordCard card = new ShareRecordCard();
        card.escapeRecord = EscapeRecord.parse(json.optJSONObject("escapeRecord"));
        card.classicRecord = ClassicRecord.parse(json.optJSONObject("classicsRecord"));
        return card;
    }

    /**
     * Returns a two-element array holding the display number and a unit suffix. Below 10000,
     * negatives included, the number is shown as is with an empty suffix.
     */
    public static String[] formatNum(long num) {
        String[] strArr = new String[2];
        if (num < 10000) {
            strArr[0] = String.valueOf(num);
            strArr[1] = "";
            return strArr;
        }

        // Shows ten-thousands with one decimal, rounded half up: 15550 gives "1.6", and 99994999
        // gives "9999.5".
        if (num < 99995000) {
            strArr[0]=String.valueOf(BigDecimal.valueOf(num / 10000d).setScale(1, RoundingMode.HALF_UP));
            strArr[1]="万";
        } else if (num < 100000000) {
            strArr[0]=String.valueOf(BigDecimal.valueOf(num / 10000d).setScale(1, RoundingMode.FLOOR));
            strArr[1]="万";
        } else {
            // From 100000000 the unit is hundred-millions; 123456789 gives "1.2" with "亿".
            strArr[0]=String.valueOf(BigDecimal.valueOf(num / 100000000d).setScale(1, RoundingMode.HALF_UP));
            strArr[1] = "亿";
        }
        return strArr;
    }
}
