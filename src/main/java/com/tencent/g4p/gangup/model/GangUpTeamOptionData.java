/*
 * Holds a room's chosen settings as numeric config ids. They are read from JSON, written back by
 * toJson, or filled with fixed values by genFakeData. GangUpTeamData passes these ids to the
 * manager to get display text.
 */
package com.tencent.g4p.gangup.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 队伍配置
public class GangUpTeamOptionData {
    // 玩法配置
    @SerializedName("mode")
    public int modeType;

    // 地图配置
    @SerializedName("mapType")
    public int mapType;

    // FPP配置
    @SerializedName("fppType")
    public int fppType;

    // 人数配置
    @SerializedName("teamSizeType")
    public int teamSizeType;

    // 段位配置，最低段位
    @SerializedName("minSegmentLevel")
    public int minSegmentLevel;

    // 特殊标签
    @SerializedName("labels")
    public List<Integer> labels;

    // 是否仅邀请
    @SerializedName("onlyInvite")
    public int onlyInvite;

    /**
     * Boolean form of onlyInvite; toJson writes the invite flag from this field, not from
     * onlyInvite.
     */
    public boolean inviteOnly;

    // 房间名
    @SerializedName("name")
    public String teamName;

    public GangUpTeamOptionData() {
    }

    public GangUpTeamOptionData(JSONObject jsonObject) {
        // Any exception, including one raised by a null argument, is caught, so the fields set so
        // far keep their values and the rest keep their defaults.
        try {
            teamName = jsonObject.optString("name");
            modeType = jsonObject.optInt("mode");
            mapType = jsonObject.optInt("mapType", 0);
            fppType = jsonObject.optInt("fppType");
            teamSizeType = jsonObject.optInt("teamSizeType");
            minSegmentLevel = jsonObject.optInt("minSegmentLevel");
            onlyInvite = jsonObject.optInt("onlyInvite");
            // True only when the value is exactly 1; for example 2 gives onlyInvite 2 but
            // inviteOnly false.
            inviteOnly = jsonObject.optInt("onlyInvite") == 1;
            labels = new ArrayList<Integer>();
            JSONArray labelArray = jsonObject.optJSONArray("labels");
            for (int i = 0; i < labelArray.length(); ++i) {
                labels.add((Integer) labelArray.get(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static GangUpTeamOptionData genFakeData() {
        GangUpTeamOptionData optionData = new GangUpTeamOptionData();
        // Builds the name from Math.random(), so each call gives a different name such as
        // "0.5731…". labels stay null and onlyInvite stays 0.
        optionData.teamName = "" + Math.random();
        optionData.modeType = 1;
        optionData.mapType = 1;
        optionData.fppType = 1;
        optionData.teamSizeType = 2;
        optionData.minSegmentLevel = 4;
        optionData.inviteOnly = true;
        return optionData;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("name", teamName);
            jo.put("mode", modeType);
            // A mapType of 0 is left out; reading it back with optInt("mapType", 0) restores 0, so
            // the round trip keeps the value.
            if (mapType > 0) {
                jo.put("mapType", mapType);
            }
            jo.put("fppType", fppType);
            jo.put("teamSizeType", teamSizeType);
            jo.put("minSegmentLevel", minSegmentLevel);
            jo.put("labels", new JSONArray(labels));
            // Written as 1 or 0 from inviteOnly, so an onlyInvite of 2 read earlier goes back out
            // as 0.
            jo.put("onlyInvite", inviteOnly ? 1 : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jo;
    }
}
