/*
 * Parses the whole team config from one JSON object into seven groups. Each group is kept as a
 * list in server order plus a HashMap from id to the same entry for direct lookup. Mode links are
 * keyed by mode, and the text configs by getId. Every group follows the same steps: create both
 * containers, read the array if present, skip entries that are not objects, build the typed entry
 * and add it to both containers.
 */
package com.tencent.g4p.gangup.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 配置信息
public class TeamModeCfgModel implements Serializable
{
    /**
     * Common view of a config entry: its numeric id, used as the map key, and its display name.
     */
    public interface ITextCfgInfo
    {
        int getId();
        String getName();
    }

    /**
     * Mode link entries in array order; mTeamModeMap indexes the same objects by mode.
     */
    public List<TeamModeInfo> mTeamModeList;
    public HashMap<Integer, TeamModeInfo> mTeamModeMap;

    public List<ITextCfgInfo> mModeCfg;
    public HashMap<Integer, ITextCfgInfo> mModeCfgMap;

    public List<ITextCfgInfo> mMapCfg;
    public HashMap<Integer, ITextCfgInfo> mMapCfgMap;

    public List<ITextCfgInfo> mFppCfg;
    public HashMap<Integer, ITextCfgInfo> mFppCfgMap;

    public List<ITextCfgInfo> mTeamSizeCfg;
    public HashMap<Integer, ITextCfgInfo> mTeamSizeCfgMap;

    public List<ITextCfgInfo> mLabelCfg;
    public HashMap<Integer, ITextCfgInfo> mLabelCfgMap;

    public List<ITextCfgInfo> mDivList;
    public HashMap<Integer, ITextCfgInfo> mDivListMap;

    /**
     * Set to null by the constructor and not filled here.
     */
    public List<String> mDivTexts;

    public TeamModeCfgModel(JSONObject jsonObject)
    {
        // One catch covers every group, so a failure, such as a null argument, stops parsing at
        // that point and leaves all later groups null.
        try
        {
            // 玩法、地图、人数联动设置
            mTeamModeList = new ArrayList<TeamModeInfo>();
            mTeamModeMap = new HashMap<Integer, TeamModeInfo>();
            JSONArray teamModeArray = jsonObject.optJSONArray("teamModeList");
            // A missing array makes the null test end the loop at once, leaving both containers
            // empty.
            for(int i = 0; teamModeArray != null && i < teamModeArray.length(); ++i)
            {
                // optJSONObject returns null for a non-object entry, which is skipped instead of
                // failing the parse.
                JSONObject oneModeJson = teamModeArray.optJSONObject(i);
                if (oneModeJson != null)
                {
                    TeamModeInfo teamModeInfo = new TeamModeInfo(oneModeJson);
                    mTeamModeList.add(teamModeInfo);
                    // With duplicate modes the list keeps every entry while the map keeps the last
                    // one; for modes 1, 1, 2 the list has 3 items and the map has 2.
                    mTeamModeMap.put(teamModeInfo.getMode(), teamModeInfo);
                }
            }

            // 玩法配置
            mModeCfg = new ArrayList<ITextCfgInfo>();
            mModeCfgMap = new HashMap<Integer, ITextCfgInfo>();
            JSONArray modeCfgArray = jsonObject.optJSONArray("modeCfg");
            for(int i = 0; modeCfgArray != null && i < modeCfgArray.length(); ++i)
            {
                JSONObject modeJson = modeCfgArray.optJSONObject(i);
                if (modeJson != null)
                {
                    ModeCfgInfo modeCfgInfo = new ModeCfgInfo(modeJson);
                    mModeCfg.add(modeCfgInfo);
                    // Same list-plus-map pattern, keyed by getId; an entry with no "id" key gets
                    // key 0.
                    mModeCfgMap.put(modeCfgInfo.getId(), modeCfgInfo);
                }
            }

            // 地图配置
            mMapCfg = new ArrayList<ITextCfgInfo>();
            mMapCfgMap = new HashMap<Integer, ITextCfgInfo>();
            JSONArray mapCfgArray = jsonObject.optJSONArray("mapCfg");
            for(int i = 0; mapCfgArray != null && i < mapCfgArray.length(); ++i)
            {
                JSONObject mapJson = mapCfgArray.optJSONObject(i);
                if (mapJson != null)
                {
                    MapCfgInfo mapCfgInfo = new MapCfgInfo(mapJson);
                    mMapCfg.add(mapCfgInfo);
                    mMapCfgMap.put(mapCfgInfo.getId(), mapCfgInfo);
                }
            }

            // FPP相关
            mFppCfg = new ArrayList<ITextCfgInfo>();
            mFppCfgMap = new HashMap<Integer, ITextCfgInfo>();
            JSONArray fppCfgArray = jsonObject.optJSONArray("fppCfg");
            for(int i = 0; fppCfgArray != null && i < fppCfgArray.length(); ++i)
            {
                JSONObject fppJson = fppCfgArray.optJSONObject(i);
                if (fppJson != null)
                {
                    FppCfgInfo fppCfgInfo = new FppCfgInfo(fppJson);
                    mFppCfg.add(fppCfgInfo);
                    mFppCfgMap.put(fppCfgInfo.getId(), fppCfgInfo);
                }
            }

            // 人数相关配置
            mTeamSizeCfg = new ArrayList<ITextCfgInfo>();
            mTeamSizeCfgMap = new HashMap<Integer, ITextCfgInfo>();
            JSONArray teamSizeCfgArray = jsonObject.optJSONArray("teamSizeCfg");
            for(int i = 0; teamSizeCfgArray != null && i < teamSizeCfgArray.length(); ++i)
            {
                JSONObject teamSizeJson = teamSizeCfgArray.optJSONObject(i);
                if (teamSizeJson != null)
                {
                    TeamSizeCfgInfo teamSizeCfgInfo = new TeamSizeCfgInfo(teamSizeJson);
                    mTeamSizeCfg.add(teamSizeCfgInfo);
                    // Team size entries also carry a member count, read through getSize.
                    mTeamSizeCfgMap.put(teamSizeCfgInfo.getId(), teamSizeCfgInfo);
                }
            }

            // 特殊标签
            mLabelCfg = new ArrayList<ITextCfgInfo>();
            mLabelCfgMap = new HashMap<Integer, ITextCfgInfo>();
            JSONArray labelCfgArray = jsonObject.optJSONArray("labelCfg");
            for(int i = 0; labelCfgArray != null && i < labelCfgArray.length(); ++i)
            {
                JSONObject labelJson = labelCfgArray.optJSONObject(i);
                if (labelJson != null)
                {
                    LabelCfgInfo labelCfgInfo = new LabelCfgInfo(labelJson);
                    mLabelCfg.add(labelCfgInfo);
                    mLabelCfgMap.put(labelCfgInfo.getId(), labelCfgInfo);
                }
            }

            // 段位配置
            mDivList = new ArrayList<ITextCfgInfo>();
            mDivListMap = new HashMap<Integer, ITextCfgInfo>();
            JSONArray divListArray = jsonObject.optJSONArray("divList");
            for(int i = 0; divListArray != null && i < divListArray.length(); ++i)
            {
                JSONObject divJson = divListArray.optJSONObject(i);
                if (divJson != null)
                {
                    // Division entries take their id from the "divId" key, while the other text
                    // configs read "id".
                    DivCfgInfo divInfo = new DivCfgInfo(divJson);
                    mDivList.add(divInfo);
                    mDivListMap.put(divInfo.getId(), divInfo);
                }
            }

            mDivTexts = null;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
