/*
 * Builds a BannerColumn from one JSON object, copying "name", "icon" and "opUpdate" into fields
 * and keeping the whole object's JSON text in button.
 */
package com.tencent.gamehelper.ui.information.model;

import org.json.JSONObject;

public class BannerColumn {

    public String name;
    public String icon;
    public String updateTime;
    public String button;

    /**
     * Returns null for a null object; missing keys come back as empty strings through optString.
     */
    public static BannerColumn get(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        BannerColumn column = new BannerColumn();
        column.name = jsonObj.optString("name");
        column.icon = jsonObj.optString("icon");
        column.updateTime = jsonObj.optString("opUpdate");
        column.button = jsonObj.toString();
        return column;
    }

}
