/*
 * Builds group info from a JSON string that is nested inside a larger JSON object. parse() pulls
 * the string out, and buildInfo() decodes it into a new instance.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 闲聊群的群信息
 */
public class GossipGroupInfo implements Serializable {
    public String sessionId;
    public String groupName;
    public String groupPhotoUrl;
    public int groupMemberCnt;

    /**
     * Returns null for an empty or null string and for text that is not a JSON object. Keys that
     * are absent become "" or 0 and do not fail.
     */
    public static GossipGroupInfo buildInfo(String gossipGroupInfoStr){
        if(TextUtils.isEmpty(gossipGroupInfoStr)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(gossipGroupInfoStr);
            GossipGroupInfo gossipGroupInfo = new GossipGroupInfo();
            gossipGroupInfo.sessionId = jsonObject.optString("sessionId");
            gossipGroupInfo.groupName = jsonObject.optString("groupName");
            gossipGroupInfo.groupPhotoUrl = jsonObject.optString("groupPhotoUrl");
            gossipGroupInfo.groupMemberCnt = jsonObject.optInt("groupMemberCnt");
            return gossipGroupInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static GossipGroupInfo parse(JSONObject data) {
        // The group info arrives as a string value, not as a nested object, so it is parsed a
        // second time. A missing key gives "" and then null.
        String gossipGroupInfoStr = data.optString("gossipGroupInfo");
        return buildInfo(gossipGroupInfoStr);
    }

}
