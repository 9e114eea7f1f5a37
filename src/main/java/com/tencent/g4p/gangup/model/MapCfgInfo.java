/*
 * Reads a map entry's id, name, short url and long image url from JSON; GangUpTeamData reads the
 * name and both urls after a lookup by mapType.
 */
package com.tencent.g4p.gangup.model;

import org.json.JSONObject;

// 地图配置
public class MapCfgInfo implements TeamModeCfgModel.ITextCfgInfo
{
    private int mId;
    private String mName;
    private String mUrl;
    // 长图url
    private String mLongUrl;

    public MapCfgInfo(JSONObject jsonObject)
    {
        mId = jsonObject.optInt("id");
        mName = jsonObject.optString("name");
        mUrl = jsonObject.optString("url");
        mLongUrl = jsonObject.optString("longUrl");
    }

    @Override
    public int getId()
    {
        return mId;
    }

    /**
     * Long image url, returned by GangUpTeamData.getMapLongIconUrl.
     */
    public String getLongUrl() {
        return mLongUrl;
    }

    @Override
    public String getName()
    {
        return mName;
    }

    public String getUrl()
    {
        return mUrl;
    }
}
