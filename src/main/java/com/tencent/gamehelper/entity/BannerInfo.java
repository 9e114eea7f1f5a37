package com.tencent.gamehelper.entity;

import org.json.JSONObject;

/**
 * A banner or "androidbutton" jump. Besides the HomePageFunction fields it has the banner's
 * title, image, url, the class of a local page (targetClass) and that page's extras. Opening it
 * goes through the button handler, which reads getJson() first: that is where url / targetClass,
 * extras and title are copied into uri, param and name.
 */
public class BannerInfo extends HomePageFunction {
    public String title;
    public String imageUrl;
    public String url;
    public String targetClass;
    public JSONObject extras;

    public BannerInfo() {
    }

    /** obj is a JSONObject or its text. */
    public BannerInfo(Object obj) {
        super(obj);
        JSONObject json = getJson();
        title = json != null ? json.optString("title", name) : name;
        imageUrl = json != null ? json.optString("imageUrl", icon) : icon;
        url = uri;
        if (json != null && json.has("targetClass")) {
            targetClass = json.optString("targetClass");
        }
        extras = json != null && json.optJSONObject("extras") != null ? json.optJSONObject("extras") : param;
    }

    @Override
    public JSONObject getJson() {
        if (targetClass != null && targetClass.length() > 0) {
            uri = targetClass;
        } else if (url != null) {
            uri = url;
        }
        if (extras != null) {
            param = extras;
        }
        if (title != null && (name == null || name.length() == 0)) {
            name = title;
        }
        return super.getJson();
    }
}
