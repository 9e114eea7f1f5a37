package com.tencent.gamehelper.ui.share.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A group chat card shared into a moment or a chat message. Travels as the JSON string that
 * getJsonString writes and buildInfo reads, under the key "groupInfo" of a feed or a link message.
 */
public class GroupShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String sessionId = "";
    public long groupId;
    public String groupName = "";
    public String groupOwnerNickName = "";
    public String groupPhoto = "";
    public int groupMemberCount;

    /**
     * Reads the "groupInfo" member of a feed, given either as an object or as a JSON string.
     * Returns null when the feed has none.
     */
    public static GroupShareInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONObject obj = json.optJSONObject("groupInfo");
        if (obj != null) {
            return fromJson(obj);
        }
        return buildInfo(json.optString("groupInfo"));
    }

    /**
     * Returns null for an empty or malformed string.
     */
    public static GroupShareInfo buildInfo(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return fromJson(new JSONObject(jsonString));
        } catch (JSONException e) {
            return null;
        }
    }

    private static GroupShareInfo fromJson(JSONObject obj) {
        GroupShareInfo info = new GroupShareInfo();
        info.groupId = obj.optLong("groupId");
        info.sessionId = obj.optString("sessionId", "");
        if (TextUtils.isEmpty(info.sessionId) && info.groupId > 0) {
            info.sessionId = "G#" + info.groupId;
        }
        info.groupName = obj.optString("groupName", "");
        info.groupOwnerNickName = obj.optString("groupOwnerNickName", "");
        info.groupPhoto = obj.optString("groupPhoto", "");
        info.groupMemberCount = obj.optInt("groupMemberCount");
        return info;
    }

    /**
     * Returns "" for a null info.
     */
    public static String getJsonString(GroupShareInfo info) {
        if (info == null) {
            return "";
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionId", info.sessionId);
            obj.put("groupId", info.groupId);
            obj.put("groupName", info.groupName);
            obj.put("groupOwnerNickName", info.groupOwnerNickName);
            obj.put("groupPhoto", info.groupPhoto);
            obj.put("groupMemberCount", info.groupMemberCount);
        } catch (JSONException e) {
            return "";
        }
        return obj.toString();
    }
}
