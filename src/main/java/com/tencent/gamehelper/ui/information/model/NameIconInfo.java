/*
 * Builds a name and icon record from a JSON object, keeping the object's serialized text in
 * rawJson beside the three extracted strings.
 */
package com.tencent.gamehelper.ui.information.model;

import org.json.JSONObject;

public class NameIconInfo {
    public String name;
    public String icon;
    public String opUpdate;
    public String rawJson;

    public static NameIconInfo fromJson(JSONObject json) {
        // Null input returns null, so callers must check; absent keys become empty strings through
        // optString.
        NameIconInfo info = null;
        if (json != null) {
            info = new NameIconInfo();
            info.name = json.optString("name");
            info.icon = json.optString("icon");
            info.opUpdate = json.optString("opUpdate");
            info.rawJson = json.toString();
        }

        return info;
    }
}
