/*
 * Holds one entry's display data parsed from JSON; parse fills only the text, links, name and icon
 * fields.
 */
package com.tencent.gamehelper.ui.moment.model;

import org.json.JSONObject;

public class EnterItem {
    public int hasNewFeed;
    public String icon;
    public int isOpen;
    public String lastMomentText; // 最近更新
    public String links;
    public String name;
    public String tips;
    public int unreadNum;

    public static EnterItem parse(JSONObject object) {
        EnterItem ret = new EnterItem();
        if (object == null) {
            return ret;
        }
        // Read from the key "text"; optString returns an empty string when a key is absent.
        ret.lastMomentText = object.optString("text");
        ret.links = object.optString("links");
        ret.name = object.optString("name");
        ret.icon = object.optString("icon");
        return ret;
    }
}
