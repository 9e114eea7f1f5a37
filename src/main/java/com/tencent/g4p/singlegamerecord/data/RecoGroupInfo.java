/*
 * Holds one recommended chat group parsed from JSON by fromJson: group identity and text, flags,
 * gender and online counts, owner avatar and gender, and a list of preview messages. A null object
 * yields an instance that keeps all field defaults. Otherwise each field is read with org.json's
 * opt getters, so missing keys do not throw, and the messages list is always created, even when
 * "msgs" is absent.
 */
package com.tencent.g4p.singlegamerecord.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecoGroupInfo {

    public String sessionId = null;
    public long groupId = 0;
    public String groupName = null;
    public String groupDesc = null;
    public String groupPhotoUrl = null;
    public int recoFlag = 0;
    public int reviewFlag = 0;
    public String gameMode = null;
    public String theme = null;
    public String backgroundPic = null;
    public int maleCount = 0;
    public int femaleCount = 0;
    public int onlineCount = 0;
    public String ownerAvatar = null;
    /**
     * Defaults to 1 but is set by fromJson whenever the JSON object is non-null: to the owner's
     * "gender", or to 0 when there is no owner object.
     */
    public int ownerGender = 1;
    public ArrayList<GroupMessage> messages = null;

    public static class GroupMessage {
        public boolean isMale = true;
        public String avatar = null;
        public String content = null;
    }

    public static RecoGroupInfo fromJson(JSONObject object) {
        RecoGroupInfo groupInfo = new RecoGroupInfo();
        if (object == null) {
            return groupInfo;
        }

        groupInfo.sessionId = object.optString("sessionId");
        groupInfo.groupId = object.optLong("groupId");
        groupInfo.groupName = object.optString("groupName");
        groupInfo.groupDesc = object.optString("groupDesc");
        groupInfo.groupPhotoUrl = object.optString("groupPhotoUrl");
        groupInfo.recoFlag = object.optInt("recoFlag");
        groupInfo.reviewFlag = object.optInt("reviewFlag");
        object.optInt("forbiddenFlag");
        object.optInt("groupSizeLimit");
        groupInfo.gameMode = object.optString("gameMode");
        groupInfo.theme = object.optString("theme");
        groupInfo.backgroundPic = object.optString("backgroundPic");
        groupInfo.maleCount = object.optInt("maleCount");
        groupInfo.femaleCount = object.optInt("femaleCount");
        groupInfo.onlineCount = object.optInt("onlineCount");
        object.optInt("groupMemberCnt");
        JSONObject ownerInfoObj = object.optJSONObject("ownerInfo");
        if (ownerInfoObj != null) {
            groupInfo.ownerAvatar = ownerInfoObj.optString("ownerAvatar");
            groupInfo.ownerGender = ownerInfoObj.optInt("gender");
        } else {
            groupInfo.ownerAvatar = groupInfo.groupPhotoUrl;
            groupInfo.ownerGender = 0;
        }
        groupInfo.messages = new ArrayList<GroupMessage>();
        JSONArray msgsArray = object.optJSONArray("msgs");
        if (msgsArray != null) {
            for (int i = 0, len = msgsArray.length(); i < len; ++i) {
                JSONObject msgObj = msgsArray.optJSONObject(i);
                GroupMessage msg = new GroupMessage();
                // Only a gender value of exactly 1 counts as male; any other value, or a missing
                // key, gives false.
                msg.isMale = msgObj.optInt("gender") == 1;
                msg.avatar = msgObj.optString("avatar");
                msg.content = msgObj.optString("content");
                groupInfo.messages.add(msg);
            }
        }

        return groupInfo;
    }
}
