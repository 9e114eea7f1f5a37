/*
 * Describes the in-game state of a room and its member list, built either by Gson or from JSON;
 * the JSON constructor builds one GangUpGameMember per array entry, in array order.
 */
package com.tencent.g4p.gangup.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 房间游戏信息
public class GangUpGameTeamInfo
{
    // id?
    @SerializedName("gameTeamId")
    public String gameTeamId;

    // 状态?
    @SerializedName("gameTeamState")
    public long gameTeamState;

    @SerializedName("gameLastAction")
    public String gameLastAction;

    // 游戏成员列表
    @SerializedName("gameMembers")
    public List<GangUpGameMember> gameMembers;

    public GangUpGameTeamInfo()
    {
    }

    public GangUpGameTeamInfo(JSONObject jsonObject)
    {
        // With null input every field keeps its default, so gameMembers stays null rather than
        // empty.
        if (jsonObject == null)
        {
            return;
        }

        gameTeamId = jsonObject.optString("gameTeamId");
        gameTeamState = jsonObject.optLong("gameTeamState");
        gameLastAction = jsonObject.optString("gameLastAction");

        // Past the null check the list is always created, so a missing or empty "gameMembers"
        // array yields an empty list.
        gameMembers = new ArrayList<GangUpGameMember>();
        JSONArray memberArray = jsonObject.optJSONArray("gameMembers");
        // The null test inside the loop condition ends the loop at once when the key is absent.
        for(int i = 0; memberArray != null && i < memberArray.length(); ++i)
        {
            JSONObject memberJson = null;
            try
            {
                memberJson = memberArray.getJSONObject(i);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            GangUpGameMember gameMember = new GangUpGameMember(memberJson);
            gameMembers.add(gameMember);
        }
    }
}
