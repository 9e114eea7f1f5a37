/*
 * Holds one season's charm entry; CharmCoinBean parses a list of these and sorts them by seasonId.
 */
package com.tencent.gamehelper.ui.asset.model;

import org.json.JSONObject;

/**
 * 魅力值(分赛季数据bean)
 */
public class SeasonCharmBean {
    public int seasonId;//赛季id
    public int totalCharm;//魅力值
    public int level;//评级
    public String seasonName;//赛季名

    public static SeasonCharmBean parseBean(JSONObject itemObject) {
        SeasonCharmBean bean = new SeasonCharmBean();
        if (itemObject == null) return bean;
        bean.seasonId = itemObject.optInt("seasonId");
        // The JSON keys "charm" and "lvl" differ from the field names.
        bean.totalCharm = itemObject.optInt("charm");
        bean.level = itemObject.optInt("lvl");
        String seasonName = itemObject.optString("seasonName");
        // Every occurrence of "赛季" is removed, so "S5赛季" becomes "S5"; a missing name gives an
        // empty string.
        bean.seasonName = seasonName.replace("赛季", "");
        return bean;
    }
}
