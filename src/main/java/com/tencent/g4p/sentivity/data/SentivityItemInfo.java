package com.tencent.g4p.sentivity.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses one shared setting entry from a server row. The owner profile comes from `userInfo`, and
 * the counters, flags, share data and a detail block come from `settings`. The detail format
 * depends on the setting type passed in. The toggle methods keep the liked and watched flags in
 * step with their counts. A static helper maps setting type codes.
 */
public class SentivityItemInfo
{
    //owner:分享者信息
    public long userId;
    public String nickname;
    public String icon;
    public String ladder;
    public int sex;
    public int hideSex;
    public String roleName;
    public int online;//是否在线
    public String certDesc;//认证描述
    public int certStyle;
    /**
     * True only when a `userInfo` object was given.
     */
    public boolean hasUserInfo = false;

    //sentivity:setting
    public int settingType;
    /**
     * This and the following counters stay 0 when `settings` is absent.
     */
    public int totalUseNum;
    public int totalLikeNum;
    public int totalWatchNum;

    public int totalShareNum;

    public boolean liked;
    public boolean watched;

    public long lastUpdateTime;

    public String shareCode;

    public long shareCodeTime;

    public int shareMode;

    public String finger;

    public String device;

    //grid:数据详情
    public boolean hasDetail = false;
    /**
     * The three eye values are filled only for setting types other than 0 and 3.
     */
    public double vehicleEye;//开车时 镜头
    public double parachuteEye;//跳伞时 镜头
    public double camFpFreeEye;//第一视角 镜头

    /**
     * Filled only for setting types 0 and 3, from the first element of the detail array.
     */
    public String original;

    public SentivityItemInfo(JSONObject userInfo, JSONObject settings, int settingType){

        // The argument is a fallback; `settings` overwrites it below when present.
        this.settingType = settingType;

        if (userInfo != null){
            this.userId = userInfo.optLong("userId");
            this.nickname = userInfo.optString("nickname");
            this.icon = userInfo.optString("icon");
            this.ladder = userInfo.optString("ladder");
            userInfo.optString("cert");
            this.sex = userInfo.optInt("sex");
            this.hideSex = userInfo.optInt("hideSex");
            this.roleName = userInfo.optString("roleName");
            this.online = userInfo.optInt("online");
            this.certStyle = userInfo.optInt("certStyle");
            this.certDesc = userInfo.optString("certDesc");
            this.hasUserInfo = true;
        } else {
            this.hasUserInfo = false;
        }

        if (settings != null){
            this.settingType = settings.optInt("settingType");
            this.totalUseNum = settings.optInt("totalUseNum");
            this.totalLikeNum = settings.optInt("totalLikeNum");
            this.totalShareNum = settings.optInt("totalShareNum");
            this.totalWatchNum = settings.optInt("totalWatchNum");
            this.liked = settings.optBoolean("liked");
            this.watched = settings.optBoolean("watched");
            this.lastUpdateTime = settings.optLong("lastUpdateTime");
            this.shareCode = settings.optString("sharecode");
            this.shareCodeTime = settings.optLong("sharecodeTime");
            this.shareMode = settings.optInt("shareMode");
            this.finger = settings.optString("finger");
            this.device = settings.optString("device");

            // the detail format depends on the setting type passed in, not the one read from settings
            if (settingType == 0 || settingType == 3){
                JSONArray details = settings.optJSONArray("detail");
                // Detail counts as present only when the array exists and its first element is an
                // object.
                if (details == null || details.optJSONObject(0) == null) {
                    this.hasDetail = false;
                } else {
                    this.hasDetail = true;
                    JSONObject detailsObject = details.optJSONObject(0);
                    this.original = detailsObject.optString("original");
                }
            }
            else {
            // Other types send `detail` as a single object with the three eye values.
            JSONObject details = settings.optJSONObject("detail");
            if (details == null) {
                this.hasDetail = false;
            } else {
                    this.hasDetail = true;
                this.vehicleEye = details.optDouble("VehicleEye_f");
                this.parachuteEye = details.optDouble("ParachuteEye_f");
                this.camFpFreeEye = details.optDouble("CamFpFreeEye_f");
            }
        }
    }
}

    /**
     * Returns true only on a real change and moves `totalLikeNum` by one. Example: liked true and
     * `like` false gives liked false and the count 5 becomes 4.
     */
    public boolean updateLiked(boolean like)
{
    if (like != liked)
    {
        liked = like;
        totalLikeNum += (like ? 1 : -1);
        return true;
    }

    return false;
}

    /**
     * Same rule as likes, applied to the watched flag and `totalWatchNum`.
     */
    public boolean updateWatched(boolean isWatched)
    {
        if (isWatched != this.watched)
        {
            this.watched = isWatched;
            totalWatchNum += (isWatched ? 1 : -1);
            return true;
        }
        return false;
    }
    
    /**
     * Maps 0 to 1, 1 to 2 and 3 to 3; any other input, including 2, returns 0.
     */
    public static int convertSettingType(int settingType)
    {
        if (settingType == 0)
        {
            return 1;
        } else if (settingType == 1)
        {
            return 2;
        } else if (settingType == 3)
        {
            return 3;
        } else
        {
            return 0;
        }
    }
}
