/*
 * Holds one user's profile as shown beside feed comments, replies and forwards, filled from JSON
 * and turned back into JSON or a CommonHeaderItem. Three factories read the same fields from
 * different key sets: replies use "reply"-prefixed keys, forwards use "name" and "icon", plain
 * entries use the bare names. genJSONObject writes the bare key set, so its output can be read
 * back by initFromJson. Missing keys fall back to org.json defaults: "" for strings, 0 for ints.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
    public String avatar;
    public int sex;
    public int hideSex;
    public long roleId;
    public String desc;
    public String nickname;
    public String color;
    public String level;
    public String vipTips;
    public String vidUrl;
    public int jumpType;
    public long userId;
    public boolean isAdmin;
    public int online;
    public int isPcOnline;
    public int certStyle;
    public String certDesc;
    /** One JSON text per medal, as AppContact.getMedalInfos returns them. */
    public ArrayList<String> medalInfos = new ArrayList<>();

    /**
     * Copies the header-relevant fields into a new item; userInfo must be non-null. userId and
     * roleId are set on the item before CommonHeaderItem.setUserValid is called with the same
     * pair. level is stored as userLevel, and jumpType, vidUrl and the cert fields are not carried
     * over.
     */
    public static CommonHeaderItem createItem(UserInfo userInfo, int gameId) {
        CommonHeaderItem item = new CommonHeaderItem();
        item.roleId = userInfo.roleId;
        item.roleDesc = userInfo.desc;
        long userIdFromLua = userInfo.userId;
        long roleIdFromLua = item.roleId;
        item.userId = userIdFromLua;
        CommonHeaderItem.setUserValid(userIdFromLua, roleIdFromLua, item);
        item.avatar = userInfo.avatar;
        item.sex = userInfo.sex;
        item.hideSex = userInfo.hideSex;
        item.gameId = gameId;
        item.vipTip = userInfo.vipTips;
        item.color = userInfo.color;
        item.userLevel = userInfo.level;
        item.nickName = userInfo.nickname;
        item.online = userInfo.online;
        item.isPcOnline = userInfo.isPcOnline;
        return item;
    }

    /**
     * A null object gives null here, unlike initFromJson and initFromForwardJson, which return an
     * empty UserInfo; callers must null-check this one.
     */
    public static UserInfo initFromReplyJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        UserInfo userInfo = new UserInfo();
        userInfo.userId = DataUtil.accurateOptLong(jsonObject, "replyUserId");
        userInfo.roleId = DataUtil.accurateOptLong(jsonObject, "replyRoleId");
        userInfo.nickname = jsonObject.optString("replyNickname");
        userInfo.avatar = jsonObject.optString("replyAvatar");
        userInfo.desc = jsonObject.optString("replyDesc");
        userInfo.sex = jsonObject.optInt("replySex");
        // hideSex, online and isPcOnline use unprefixed keys even in the reply form, so they must
        // sit at the same level as the "reply" keys.
        userInfo.hideSex = jsonObject.optInt("hideSex");
        userInfo.color = jsonObject.optString("replyColor");
        userInfo.jumpType = jsonObject.optInt("replyJumpType");
        userInfo.vipTips = jsonObject.optString("replyV");
        userInfo.vidUrl = jsonObject.optString("replyVidUrl");
        userInfo.level = jsonObject.optString("replyUserLevel");
        userInfo.online = jsonObject.optInt("online");
        userInfo.isPcOnline = jsonObject.optInt("isPcOnline");
        return userInfo;
    }

    /**
     * Reads the bare key set that genJSONObject writes, plus certDesc and certStyle, which the
     * reply form lacks.
     */
    public static UserInfo initFromJson(JSONObject jsonObject) {
        UserInfo userInfo = new UserInfo();
        if (jsonObject == null) return userInfo;
        userInfo.userId = DataUtil.accurateOptLong(jsonObject, "userId");
        userInfo.roleId = DataUtil.accurateOptLong(jsonObject, "roleId");
        userInfo.nickname = jsonObject.optString("nickname");
        userInfo.avatar = jsonObject.optString("avatar");
        userInfo.desc = jsonObject.optString("desc");
        userInfo.sex = jsonObject.optInt("sex");
        userInfo.hideSex = jsonObject.optInt("hideSex");
        userInfo.color = jsonObject.optString("color");
        userInfo.jumpType = jsonObject.optInt("jumpType");
        userInfo.vipTips = jsonObject.optString("v");
        userInfo.vidUrl = jsonObject.optString("vidUrl");
        userInfo.level = jsonObject.optString("userLevel");
        userInfo.online = jsonObject.optInt("online");
        userInfo.isPcOnline = jsonObject.optInt("isPcOnline");
        userInfo.certDesc = jsonObject.optString("certDesc");
        userInfo.certStyle = jsonObject.optInt("certStyle");
        return userInfo;
    }

    /**
     * Same as initFromJson except nickname comes from "name" and avatar from "icon".
     */
    public static UserInfo initFromForwardJson(JSONObject jsonObject) {
        UserInfo userInfo = new UserInfo();
        if (jsonObject == null) return userInfo;
        userInfo.userId = DataUtil.accurateOptLong(jsonObject, "userId");
        userInfo.roleId = DataUtil.accurateOptLong(jsonObject, "roleId");
        userInfo.nickname = jsonObject.optString("name");
        userInfo.avatar = jsonObject.optString("icon");
        userInfo.desc = jsonObject.optString("desc");
        userInfo.sex = jsonObject.optInt("sex");
        userInfo.hideSex = jsonObject.optInt("hideSex");
        userInfo.color = jsonObject.optString("color");
        userInfo.jumpType = jsonObject.optInt("jumpType");
        userInfo.vipTips = jsonObject.optString("v");
        userInfo.vidUrl = jsonObject.optString("vidUrl");
        userInfo.level = jsonObject.optString("userLevel");
        userInfo.online = jsonObject.optInt("online");
        userInfo.isPcOnline = jsonObject.optInt("isPcOnline");
        userInfo.certDesc = jsonObject.optString("certDesc");
        userInfo.certStyle = jsonObject.optInt("certStyle");
        return userInfo;
    }

    /**
     * Serialises under the keys initFromJson reads; hideSex and isPcOnline are not written, so a
     * round trip brings them back as 0. A JSONException is only printed, so a partly filled object
     * can still be returned.
     */
    public JSONObject genJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("certDesc", certDesc);
            json.put("certStyle", certStyle);
            json.put("roleId", roleId);
            json.put("nickname", nickname);
            json.put("avatar", avatar);
            json.put("desc", desc);
            json.put("sex", sex);
            json.put("color", color);
            json.put("jumpType", jumpType);
            json.put("v", vipTips);
            json.put("vidUrl", vidUrl);
            json.put("userLevel", level);
            // online is always written as -1, whatever the field holds, so a round trip through
            // initFromJson gives -1.
            json.put("online", -1);
            // 关联装扮
            UserInfoUIManager.UserInfoUI userInfoUI = UserInfoUIManager.INSTANCE.getUserInfoUI(userId + "");
            if(userInfoUI != null) {
                json.put("nameColor", userInfoUI.getNameColorJson());
                json.put("avatarFrame", userInfoUI.getAvatarFrame());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
