/*
 * Describes which map, FPP, team size and label ids go with one play mode, plus its division type,
 * all read once from JSON. Each id array becomes a HashSet that holds only its positive values, so
 * callers can test membership without regard to order or repeats.
 */
package com.tencent.g4p.gangup.model;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

// 玩法、地图、人数联动设置
public class TeamModeInfo
{
    private int mMode;
    /**
     * Allowed map ids for this mode; never null after construction.
     */
    private HashSet<Integer> mMapTypes;
    private HashSet<Integer> mFppTypes;
    private HashSet<Integer> mTeamSizeTypes;
    private HashSet<Integer> mLabels;
    private String mDivType;

    public TeamModeInfo(JSONObject jsonObject)
    {
        mMode = jsonObject.optInt("mode");

        mMapTypes = new HashSet<Integer>();
        JSONArray mapTypeArray = jsonObject.optJSONArray("mapTypes");
        // A missing or empty array leaves the set empty.
        if (mapTypeArray != null && mapTypeArray.length() > 0)
        {
            for(int i = 0; i < mapTypeArray.length(); ++i)
            {
                // optInt gives 0 for an entry that is not a number, and the positive check drops
                // it along with real zeros and negatives; for example [2, 0, 2, -1] becomes {2}.
                Integer oneType = mapTypeArray.optInt(i);
                if(oneType > 0)
                {
                    mMapTypes.add(oneType);
                }
            }
        }

        mFppTypes = new HashSet<Integer>();
        JSONArray fppTypeArray = jsonObject.optJSONArray("fppTypes");
        if (fppTypeArray != null && fppTypeArray.length() > 0)
        {
            for(int i = 0; i < fppTypeArray.length(); ++i)
            {
                Integer oneType = fppTypeArray.optInt(i);
                if(oneType > 0)
                {
                    mFppTypes.add(oneType);
                }
            }
        }

        mTeamSizeTypes = new HashSet<Integer>();
        JSONArray teamArray = jsonObject.optJSONArray("teamSizeTypes");
        if (teamArray != null && teamArray.length() > 0)
        {
            for(int i = 0; i < teamArray.length(); ++i)
            {
                Integer oneType = teamArray.optInt(i);
                if(oneType > 0)
                {
                    mTeamSizeTypes.add(oneType);
                }
            }
        }

        mLabels = new HashSet<Integer>();
        JSONArray labelArray = jsonObject.optJSONArray("labels");
        if (labelArray != null && labelArray.length() > 0)
        {
            for(int i = 0; i < labelArray.length(); ++i)
            {
                Integer oneType = labelArray.optInt(i);
                if(oneType > 0)
                {
                    mLabels.add(oneType);
                }
            }
        }

        // Read as text; a missing key yields an empty string.
        mDivType = jsonObject.optString("divType");
    }

    public String getDivType()
    {
        return mDivType;
    }

    /**
     * Returns the internal set, so a caller that changes it changes this object.
     */
    public HashSet<Integer> getFppTypes()
    {
        return mFppTypes;
    }

    public HashSet<Integer> getLabels()
    {
        return mLabels;
    }

    public HashSet<Integer> getMapTypes()
    {
        return mMapTypes;
    }

    public int getMode()
    {
        return mMode;
    }

    public HashSet<Integer> getTeamSizeTypes()
    {
        return mTeamSizeTypes;
    }
}
