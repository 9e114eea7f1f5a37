/*
 * Parsed home-tool response: a status code plus optional marine price and airdrop timing sections.
 * parse builds it from a JSONObject, and toString prints it back as JSON.
 */
package com.tencent.gamehelper.appWidget.hometool;

import com.google.gson.Gson;

import org.json.JSONObject;

public class HomeToolInfo {
    /**
     * Named values for statusCode; parse stores the raw number without checking it against these.
     */
    public static final int HOME_NO_LOGIN = 1000;
    public static final int HOME_LEVEL_UNSATISFIED = 1001;
    public static final int HOME_MARINE_LEVEL_UNSATISFIED = 1002;
    public static final int HOME_MARINE_DISABLE = 1003;

    public int statusCode;
    public Marine marine;
    public Airdrop airdrop;

    /**
     * Expected values of Marine.trend. parse copies the string unchecked, so a missing trend
     * becomes an empty string.
     */
    public static final String PRICE_UP = "up";
    public static final String PRICE_DOWN = "down";

    static class Marine {
        /** 当前价格 */
        public int price;
        /** 价格趋势。up:上涨中，down:下降中 */
        public String trend;
    }

    static class Airdrop {
        /** 空投开始时间 */
        public long beginTime;
        /** 空投结束时间 */
        public long endTime;
        /** 可收取时间 */
        public long collectTime;
    }

    /**
     * A null input gives null. Missing number keys default to 0 through optInt and optLong. A
     * missing or non-object section leaves marine or airdrop null, so callers must check both.
     */
    public static HomeToolInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }

        HomeToolInfo info = new HomeToolInfo();
        info.statusCode = data.optInt("statusCode");

        JSONObject marineJson = data.optJSONObject("marine");
        if (marineJson != null) {
            info.marine = new Marine();
            info.marine.price = marineJson.optInt("price");
            info.marine.trend = marineJson.optString("trend");
        }

        JSONObject airdropJson = data.optJSONObject("airdrop");
        if (airdropJson != null) {
            info.airdrop = new Airdrop();
            info.airdrop.beginTime = airdropJson.optLong("beginTime");
            info.airdrop.endTime = airdropJson.optLong("endTime");
            info.airdrop.collectTime = airdropJson.optLong("collectTime");
        }
        return info;
    }

    @Override
    public String toString() {
        // Gson writes the instance fields, nested sections included, and skips the static
        // constants. With default settings, null sections are left out.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
