/*
 * Holds one player's profile and division, parsed from JSON with strict getters or filled with
 * fixed values by genFakeData.
 */
package com.tencent.g4p.gangup.model;

import org.json.JSONObject;

// 用户信息
public class GangUpPlayerData
{
    // 用户id
    public long userID;
    // 昵称
    public String nickName;
    // 角色名
    public String roleName;
    // 性别
    public int gender;
    // 头像url
    public String userIcon;
    // 段位信息
    public DivCfgInfo divInfo;
    // 开黑关联队伍id
    public long teamID;

    public GangUpPlayerData(JSONObject jsonObject)
    {
        if(jsonObject == null)
        {
            return;
        }
        // Every key is required: the first missing or mistyped one throws, and the catch keeps the
        // fields already set. With no "gender", for example, the id and both names are set while
        // gender, icon, division and team id stay at their defaults.
        try
        {
            userID = jsonObject.getLong("userId");
            nickName = jsonObject.getString("nickName");
            roleName = jsonObject.getString("roleName");
            gender = jsonObject.getInt("gender");
            userIcon = jsonObject.getString("userIcon");
            JSONObject oDiv = jsonObject.getJSONObject("divInfo");
            divInfo = new DivCfgInfo(oDiv);
            teamID = jsonObject.getLong("teamId");
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fills every field with fixed literals; the division is built from a JSON object assembled
     * here that has no "divType" key.
     */
    public void genFakeData()
    {
        // 用户信息
        userID = 38102;
        nickName = "nickName测试";
        roleName = "roleName测试";
        gender = 1;
        userIcon = "http://q.qlogo.cn/qqapp/APP_ID/OPEN_ID/100";
        JSONObject oDiv = new JSONObject();
        try
        {
            oDiv.put("divId", 111);
            oDiv.put("divName", "热血青铜Ⅴ");
            oDiv.put("divUrl", "");
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        divInfo = new DivCfgInfo(oDiv);
        teamID = 0;
    }
}
