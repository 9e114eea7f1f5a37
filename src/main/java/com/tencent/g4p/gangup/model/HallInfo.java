/*
 * Holds one hall channel's id, name, group, online count, image urls and a list of user icon urls,
 * parsed once from JSON and exposed through getters.
 */
package com.tencent.g4p.gangup.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HallInfo
{
    private long mId;
    private String mHallName;
    private long mGroupId;
    // 在线人数
    private int mOnlineNum;
    private String mCardUrl;
    private String mIconUrl;
    private List<String> mUserIconUrl;

    public HallInfo(JSONObject jsonObject)
    {
        // Created before parsing, so getUserIconUrl returns an empty list rather than null when
        // "userIcons" is absent.
        mUserIconUrl = new ArrayList<String>();
        mId = jsonObject.optLong("channelId");
        mHallName = jsonObject.optString("channelName");
        mGroupId = jsonObject.optLong("groupId");
        mOnlineNum = jsonObject.optInt("onlineNum");
        mCardUrl = jsonObject.optString("cardUrl");
        mIconUrl = jsonObject.optString("iconUrl");
        JSONArray userIconUrlArray = jsonObject.optJSONArray("userIcons");
        if (userIconUrlArray != null) {
            for (int i = 0; i < userIconUrlArray.length(); ++i) {
                // Each entry is read with optString, so the list keeps one string per array entry,
                // in array order.
                mUserIconUrl.add(userIconUrlArray.optString(i));
            }
        }
    }

    public String getCardUrl()
    {
        return mCardUrl;
    }

    public long getGroupId()
    {
        return mGroupId;
    }

    public String getHallName()
    {
        return mHallName;
    }

    public String getIconUrl()
    {
        return mIconUrl;
    }

    public long getId()
    {
        return mId;
    }

    public int getOnlineNum()
    {
        return mOnlineNum;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show in this object.
     */
    public List<String> getUserIconUrl()
    {
        return mUserIconUrl;
    }
}
