/*
 * Reads a play mode's id and name from JSON; GangUpTeamData shows the name after looking the entry
 * up by modeType.
 */
package com.tencent.g4p.gangup.model;

import org.json.JSONObject;

// 玩法配置
public class ModeCfgInfo  implements TeamModeCfgModel.ITextCfgInfo
{
    private int mId;
    private String mName;

    public ModeCfgInfo(JSONObject jsonObject)
    {
        mId = jsonObject.optInt("id");
        mName = jsonObject.optString("name");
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
}
