package com.tencent.gamehelper.entity;

import org.json.JSONObject;

/**
 * A configured main tab: the HomePageFunction fields plus its "extra" settings (e.g. showMoment).
 */
public class MainTabInfo extends HomePageFunction {
    public JSONObject extra;

    public MainTabInfo() {
    }

    /** obj is a JSONObject or its text. */
    public MainTabInfo(Object obj) {
        super(obj);
        JSONObject json = getJson();
        extra = json != null ? json.optJSONObject("extra") : null;
    }
}
