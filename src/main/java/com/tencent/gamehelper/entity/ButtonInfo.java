package com.tencent.gamehelper.entity;

import org.json.JSONObject;

/**
 * A server-configured function button (menu tab, tool bar entry, label): the HomePageFunction
 * fields plus its icon, text and "extra" object. json is the button's JSON and is never null.
 */
public class ButtonInfo extends HomePageFunction {
    public JSONObject json;
    public JSONObject extra;
    public String iconUrl;
    public String text;

    public ButtonInfo() {
        json = new JSONObject();
    }

    /** obj is a JSONObject or its text. */
    public ButtonInfo(Object obj) {
        super(obj);
        json = getJson();
        if (json == null) {
            json = new JSONObject();
        }
        extra = json.optJSONObject("extra");
        iconUrl = json.optString("iconUrl", icon);
        text = json.optString("text", name);
    }
}
