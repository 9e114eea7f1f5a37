package com.tencent.gamehelper.ui.moment.message.model;

import org.json.JSONObject;

/**
 * Model of one oasis entry, whose numeric id is derived from modId.
 */
public class OasisInfo {
    public String name;
    public String icon;
    public String modId;
    public long id;

    public static OasisInfo parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        OasisInfo oasisInfo = new OasisInfo();
        oasisInfo.icon = object.optString("icon");
        // The display name comes from the "title" key.
        oasisInfo.name = object.optString("title");
        oasisInfo.modId = object.optString("modId");
        // modId must be a decimal long. A missing key gives "", and that or any non-numeric text
        // leaves id at 0.
        try {
            oasisInfo.id = Long.parseLong(oasisInfo.modId);
        } catch (NumberFormatException e) {
            oasisInfo.id = 0;
        }
        return oasisInfo;
    }
}
