/*
 * Flattens one shared game setting and its author into public fields, read from two JSON objects
 * through opt getters, so missing keys give defaults (0, false, empty string, NaN) rather than
 * exceptions. The user and item objects are read independently and either may be null. The shape
 * expected under "detail" depends on settingType.
 */
package com.tencent.g4p.sentivity.widget;

import org.json.JSONArray;
import org.json.JSONObject;

class SentivityData {
    public long userId;
    public String nickname;
    public String icon;
    public String ladder;
    public String cert;
    public int sex;
    public String roleName;
    public int online;

    public int settingType; // 0是键位，否则是灵敏度
    public int totalUseNum;
    public int totalLikeNum;
    public int totalShareNum;
    public int totalWatchNum;
    public boolean liked;
    public boolean watched;
    public long lastUpdateTime;

    public String shareCode;
    public long shareCodeTime;

    /**
     * True when "detail" has the type settingType calls for, even if the values inside it are
     * absent.
     */
    public boolean hasDetail;
    public String originalUrl;

    public double vehicleEye;
    public double parachuteEye;
    public double camFpFreeEye;

    public String finger;
    public String device;
    /**
     * Depends only on userInfo; a null itemInfo still leaves this true.
     */
    public boolean valid;

    /**
     * With a null itemInfo, item fields keep Java defaults, so strings stay null rather than the
     * empty string optString would give.
     */
    public SentivityData(JSONObject userInfo, JSONObject itemInfo) {
        if (userInfo != null) {
            userId = userInfo.optLong("userId");
            nickname = userInfo.optString("nickname");
            icon = userInfo.optString("icon");
            ladder = userInfo.optString("ladder");
            cert = userInfo.optString("cert");
            sex = userInfo.optInt("sex");
            roleName = userInfo.optString("roleName");
            online = userInfo.optInt("online");
            valid = true;
        } else {
            valid = false;
        }
        if (itemInfo != null) {
            settingType = itemInfo.optInt("settingType");
            totalUseNum = itemInfo.optInt("totalUseNum");
            totalLikeNum = itemInfo.optInt("totalLikeNum");
            totalShareNum = itemInfo.optInt("totalShareNum");
            totalWatchNum = itemInfo.optInt("totalWatchNum");
            liked = itemInfo.optBoolean("liked");
            watched = itemInfo.optBoolean("watched");
            lastUpdateTime = itemInfo.optLong("lastUpdateTime");

            // The JSON keys are all lowercase, unlike the field names.
            shareCode = itemInfo.optString("sharecode");
            shareCodeTime = itemInfo.optLong("sharecodeTime");

            finger = itemInfo.optString("finger");
            device = itemInfo.optString("device");

            // For type 0, "detail" must be an array; if it is an object, optJSONArray returns null
            // and hasDetail becomes false.
            if (settingType == 0) {
                JSONArray array = itemInfo.optJSONArray("detail");
                if (array == null) {
                    hasDetail = false;
                } else {
                    hasDetail = true;
                    // Only the first element is read; an empty array still sets hasDetail true but
                    // leaves originalUrl null.
                    JSONObject object = array.optJSONObject(0);
                    if (object != null) {
                        originalUrl = object.optString("original");
                    }
                }
            } else {
                JSONObject object = itemInfo.optJSONObject("detail");
                if (object == null) {
                    hasDetail = false;
                } else {
                    hasDetail = true;
                    // optDouble returns NaN for a missing key, so callers may see NaN here.
                    vehicleEye = object.optDouble("VehicleEye_f");
                    parachuteEye = object.optDouble("ParachuteEye_f");
                    camFpFreeEye =  object.optDouble("CamFpFreeEye_f");
                }
            }
        }
    }
}
