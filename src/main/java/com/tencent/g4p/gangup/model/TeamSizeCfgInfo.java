/*
 * Reads a team size entry's id, name and member count from JSON; GangUpTeamData returns the count
 * from getSize as the player limit.
 */
package com.tencent.g4p.gangup.model;

import org.json.JSONObject;

// 人数配置
public class TeamSizeCfgInfo implements TeamModeCfgModel.ITextCfgInfo
{
    private int mId;
    private String mName;
    private int mSize;

    public TeamSizeCfgInfo(JSONObject jsonObject)
    {
        mId = jsonObject.optInt("id");
        mName = jsonObject.optString("name");
        // A missing "size" key gives 0.
        mSize = jsonObject.optInt("size");
    }

    @Override
    public int getId()
    {
        return mId;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    public int getSize()
    {
        return mSize;
    }
}
