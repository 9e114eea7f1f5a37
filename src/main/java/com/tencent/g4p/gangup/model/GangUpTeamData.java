/*
 * Holds one room: its ids, its option settings, its members and its game state, parsed from JSON
 * or filled by Gson. The display getters turn the numeric ids in teamOption into names and icon
 * urls by asking the GangUpManager singleton for the matching config entry, so their results
 * depend on what the manager returns at call time. Each getter falls back to an empty string, or
 * to 4 for the player limit, when teamOption is null or no entry matches.
 */
package com.tencent.g4p.gangup.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.g4p.gangup.GangUpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 房间信息
public class GangUpTeamData
{
    // 无状态
    public static final int GAME_TEAM_STATE_NONE = 0;

    // 已创建
    public static final int GAME_TEAM_STATE_CREATE = 1;

    // 对局开始
    public static final int GAME_TEAM_STATE_ROUND_START = 2;

    // 对局结束
    public static final int GAME_TEAM_STATE_ROUND_END = 3;

    // 队伍id
    @SerializedName("teamId")
    public long teamID;

    // 队长id
    @SerializedName("leaderUserId")
    public long leaderUserID;

    // 队伍配置
    @SerializedName("option")
    public GangUpTeamOptionData teamOption;
    // 队员信息
    @SerializedName("members")
    public List<GangUpTeamMember> playerList;

    // 游戏信息
    @SerializedName("gameTeamInfo")
    public GangUpGameTeamInfo gameTeamInfo;

    public GangUpTeamData()
    {
    }

    /**
     * The FPP name is looked up by fppType; for example fppType 1 with no entry for 1 returns "".
     */
    public String getFppTypeName()
    {
        if (teamOption == null)
        {
            return "";
        }
        FppCfgInfo fppCfgInfo = GangUpManager.getInstance().getFppCfg(teamOption.fppType);
        if (fppCfgInfo != null)
        {
            return fppCfgInfo.getName();
        }
        return "";
    }

    /**
     * Returns the short map icon url, looked up by mapType.
     */
    public String getMapIconUrl()
    {
        if (teamOption == null)
        {
            return "";
        }
        MapCfgInfo mapCfgInfo = GangUpManager.getInstance().getMapCfg(teamOption.mapType);
        if (mapCfgInfo != null)
        {
            return mapCfgInfo.getUrl();
        }
        return "";
    }

    /**
     * Uses the same map lookup as getMapIconUrl but returns the long image url.
     */
    public String getMapLongIconUrl()
    {
        if (teamOption == null)
        {
            return "";
        }
        MapCfgInfo mapCfgInfo = GangUpManager.getInstance().getMapCfg(teamOption.mapType);
        if (mapCfgInfo != null)
        {
            return mapCfgInfo.getLongUrl();
        }
        return "";
    }

    public String getMapName()
    {
        if (teamOption == null)
        {
            return "";
        }
        MapCfgInfo mapCfgInfo = GangUpManager.getInstance().getMapCfg(teamOption.mapType);
        if (mapCfgInfo != null)
        {
            return mapCfgInfo.getName();
        }
        return "";
    }

    public String getModeName()
    {
        if (teamOption == null)
        {
            return "";
        }
        ModeCfgInfo modeCfgInfo = GangUpManager.getInstance().getModeCfg(teamOption.modeType);
        if (modeCfgInfo != null)
        {
            return modeCfgInfo.getName();
        }
        return "";
    }

    /**
     * Returns 4 both when teamOption is null and when no team-size entry matches; otherwise it
     * returns the configured size, which is 0 if that entry had no "size" key.
     */
    public int getPlayerLimitNum()
    {
        if (teamOption == null)
        {
            return 4;
        }
        TeamSizeCfgInfo teamSizeCfgInfo = GangUpManager.getInstance().getTeamSizeCfg(teamOption.teamSizeType);
        if (teamSizeCfgInfo != null)
        {
            return teamSizeCfgInfo.getSize();
        }
        return 4;
    }

    public String getSegmentLimitIconUrl()
    {
        if (teamOption == null)
        {
            return "";
        }
        // The minimum segment level is used directly as the division id for the lookup.
        DivCfgInfo divCfgInfo = GangUpManager.getInstance().getDivCfg(teamOption.minSegmentLevel);
        if (divCfgInfo != null)
        {
            return divCfgInfo.getUrl();
        }
        return "";
    }

    public String getSegmentLimitStr()
    {
        if (teamOption == null)
        {
            return "";
        }
        DivCfgInfo divCfgInfo = GangUpManager.getInstance().getDivCfg(teamOption.minSegmentLevel);
        if (divCfgInfo != null)
        {
            return divCfgInfo.getName();
        }
        return "";
    }

    public GangUpTeamData(JSONObject jsonObject)
    {
        // Null input leaves every field at its default, so teamOption is null and the getters
        // return their fallbacks.
        if (jsonObject == null)
        {
            return;
        }

        teamID = jsonObject.optLong("teamId");
        leaderUserID = jsonObject.optLong("leaderUserId");

        try
        {
            // 玩法设置
            JSONObject optionJson = jsonObject.optJSONObject("option");
            // Built even when "option" is absent: its constructor catches the failure and the
            // object keeps default values, so teamOption is never null once this line runs.
            teamOption = new GangUpTeamOptionData(optionJson);

            // 队员列表
            playerList = new ArrayList<GangUpTeamMember>();
            JSONArray membersArray = jsonObject.optJSONArray("members");
            for (int i = 0; membersArray != null && i < membersArray.length(); ++i)
            {
                // getJSONObject throws for a non-object entry. That jumps to the catch, which
                // skips the remaining members and the game info and leaves gameTeamInfo null.
                JSONObject memJson = membersArray.getJSONObject(i);
                GangUpTeamMember teamMember = new GangUpTeamMember(memJson);
                playerList.add(teamMember);
            }

            JSONObject gameInfoJson = jsonObject.optJSONObject("gameTeamInfo");
            // GangUpGameTeamInfo accepts null, so a missing "gameTeamInfo" still yields an object
            // whose fields keep their defaults.
            gameTeamInfo = new GangUpGameTeamInfo(gameInfoJson);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
