/*
 * Danmaku text and avatar read from JSON; missing keys become empty strings.
 */
package com.tencent.gamehelper.ui.region.model;

import org.json.JSONObject;

public class DanmakuItem {
    public String text;
    public String avatar;

    public DanmakuItem(JSONObject object) {
        avatar = object.optString("avatar");
        text = object.optString("text");
    }
}
