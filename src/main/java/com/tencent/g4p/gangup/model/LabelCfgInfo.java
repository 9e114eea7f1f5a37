/*
 * Reads a special label's id and name from JSON into a text config item that the config model
 * lists and indexes by id.
 */
package com.tencent.g4p.gangup.model;

import org.json.JSONObject;

// 特殊标签配置
public class LabelCfgInfo implements TeamModeCfgModel.ITextCfgInfo
{
    private int mId;
    private String mName;

    public LabelCfgInfo(JSONObject jsonObject)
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
