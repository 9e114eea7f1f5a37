/*
 * Holds one division entry (id, name, icon url and type) read from the divId, divName, divUrl and
 * divType keys, either by Gson through the serialized names or by the JSON constructor, and
 * exposes it as a text config item found by id.
 */
package com.tencent.g4p.gangup.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

// 段位信息
public class DivCfgInfo implements TeamModeCfgModel.ITextCfgInfo
{
    @SerializedName("divId")
    public int mId;

    @SerializedName("divName")
    public String mName;

    @SerializedName("divUrl")
    public String mUrl;

    @SerializedName("divType")
    public String mType;

    public DivCfgInfo(JSONObject jsonObject)
    {
        mId = jsonObject.optInt("divId");
        mName = jsonObject.optString("divName");
        mUrl = jsonObject.optString("divUrl");
        mType = jsonObject.optString("divType");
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

    /**
     * Returns the name only when the stored type equals divType exactly, otherwise null; for
     * example a stored type "A" with divType "B" gives null.
     */
    public String getNameWithType(String divType)
    {
        String divName;
        if (mType.equals(divType))
        {
            divName = mName;
        } else {
            divName = null;
        }

        return divName;
    }

    public String getUrl()
    {
        return mUrl;
    }
}
