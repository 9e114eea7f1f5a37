/*
 * Parses a recommendation ad for the feed into a FeedItem whose inherited f_type encodes the ad
 * kind. initFromJson accepts only button ads, which carry a HomePageFunction, and user-list ads,
 * which carry RecUserInfo entries. Every other input returns null.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.entity.HomePageFunction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecAdItem extends FeedItem{


    /**
     * An ad's feed type is this base value plus the server's adType.
     */
    public static final int REC_AD_FEED_INDEX = 1000;
    public static final int REC_AD_FEED_BUTTON = 1001;
    public static final int REC_AD_FEED_USER = 1002;
    public static final int REC_EMPTY_TYPE = 100;

    public HomePageFunction homePageFunction;
    public int showIndex;

    public ArrayList<RecUserInfo> recUserInfos;
    public static class RecUserInfo{
        public long userId;
        public String nickName;
        public String avatar;
        public int userLever;
        public int sex;
        public int onlineState;
        public String desc;
        public long roleId;
        public boolean isFollowed;

        /**
         * Returns null for null input. isFollowed is true only when "isFollowed" is 1, and the key
         * "userLevel" fills userLever.
         */
        public static RecUserInfo initFromJson(JSONObject json){
            if (json != null){
                RecUserInfo info = new RecUserInfo();
                info.userId = json.optLong("userId");
                info.nickName = json.optString("nickname");
                info.avatar = json.optString("avatar");
                info.userLever = json.optInt("userLevel");
                info.sex = json.optInt("sex");
                info.onlineState = json.optInt("online");
                info.desc = json.optString("desc");
                info.roleId = json.optLong("roleId");
                info.isFollowed = (json.optInt("isFollowed") == 1);
                return info;
            }
            return null;
        }
    }


    public static RecAdItem initFromJson(JSONObject jsonObject){
        if (jsonObject != null){
            RecAdItem recAdItem;
            // An object without "adInfo" yields null.
            JSONObject adInfo = jsonObject.optJSONObject("adInfo");
            if (adInfo != null) {
                recAdItem = new RecAdItem();
            }else {
                return null;
            }
            // Example: adType 2 gives 1000 + 2 = 1002, a user-list ad. A missing adType gives
            // 1000, which is unsupported and returns null below.
            recAdItem.f_type = REC_AD_FEED_INDEX + jsonObject.optInt("adType",0);
            recAdItem.showIndex = jsonObject.optInt("showIndex");
            if (recAdItem.f_type == REC_AD_FEED_BUTTON){
                recAdItem.homePageFunction = new HomePageFunction(adInfo);
            }else if (recAdItem.f_type == REC_AD_FEED_USER){
                JSONArray jsonArray = adInfo.optJSONArray("userList");
                // An absent or empty user list drops the ad. Null entries inside the list are
                // skipped, so recUserInfos can be shorter than the array.
                if (jsonArray !=null && jsonArray.length() > 0){
                    recAdItem.recUserInfos = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RecUserInfo recUserInfo = RecUserInfo.initFromJson(jsonArray.optJSONObject(i));
                        if (recUserInfo != null){
                            recAdItem.recUserInfos.add(recUserInfo);
                        }
                    }
                }else {
                    return null;
                }
            }else {
                // 不支持的广告类型
                return null;
            }
            return recAdItem;
        }
        return null;
    }


}
