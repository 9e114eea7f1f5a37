/*
 * Holds one scheduled match, either built from an id and title or parsed from a server JSON
 * object. The JSON constructors read every field with opt-style lookups, so a missing key gives an
 * empty string or zero instead of an error. The nested "supInfo" object becomes a Match only when
 * that key exists. The one-argument JSON constructor forwards to the two-argument one, passing the
 * object's own "date" as sName, and toString prints every field except match.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.Match;

import org.json.JSONObject;

public class ChartItem
{
    public long mId;
    public long eId; // 专区id
    public String leagueName;//联赛名称
    public String leagueDate;//赛事时间
    public String leagueTime;//赛事时间
    public long leagueStamp;
    public int leagueStatus;//赛事状态
    public int liveStatus;//是否可以观看
    public String teamaLogo;//队伍A 标志
    public String teamaName;//队伍A 名称
    public int teamaScore;//队伍A 比分
    public String teambLogo;//队伍B 标志
    public String teambName;//队伍B 名称
    public int teambScore;//队伍B 比分
    /**
     * Not read from the object: the caller supplies it, and through the one-argument constructor
     * it ends up equal to leagueDate.
     */
    public String sName;//联赛时间
    public long imageGroupId;
    public long videoGroupId;
    public String videoJson;
    public String leagueIcon;
    public int buttonId;
    public String menuList;
    public String bannerList;
    /**
     * Stays null unless the parsed object has a "supInfo" key.
     */
    public Match match;

    /**
     * Sets only the id and title; every other field keeps its default of null or zero.
     */
    public ChartItem(long mId, String leagueName) {
        this.mId = mId;
        this.leagueName = leagueName;
    }

    @Override
    public String toString() {
        return "ChartItem{" +
                "mId=" + mId +
                ", eId=" + eId +
                ", leagueStatus=" + leagueStatus +
                ", leagueName='" + leagueName + '\'' +
                ", leagueDate='" + leagueDate + '\'' +
                ", leagueTime='" + leagueTime + '\'' +
                ", leagueStamp=" + leagueStamp +
                ", teamaLogo='" + teamaLogo + '\'' +
                ", teamaName='" + teamaName + '\'' +
                ", teamaScore=" + teamaScore +
                ", teambLogo='" + teambLogo + '\'' +
                ", teambName='" + teambName + '\'' +
                ", teambScore=" + teambScore +
                ", liveStatus=" + liveStatus +
                ", sName='" + sName + '\'' +
                ", videoJson='" + videoJson + '\'' +
                ", videoGroupId=" + videoGroupId +
                ", imageGroupId=" + imageGroupId +
                ", leagueIcon='" + leagueIcon + '\'' +
                ", buttonId=" + buttonId +
                ", menuList='" + menuList + '\'' +
                ", bannerList='" + bannerList + '\'' +
                '}';
    }

    public ChartItem(JSONObject object)
    {
        this(object,object.optString("date"));
    }

    public ChartItem(JSONObject object,String sName)
    {
        // The two ids and the timestamp go through DataUtil.accurateOptLong, while the two group
        // ids below use plain optLong.
        mId = DataUtil.accurateOptLong(object, "mId");
        eId = DataUtil.accurateOptLong(object, "eId");
        leagueName = object.optString("title");
        leagueDate = object.optString("date");
        this.sName = sName;
        leagueTime = object.optString("time");
        leagueStamp = DataUtil.accurateOptLong(object, "timestamp");
        leagueStatus = object.optInt("status");
        teamaName = object.optString("namea");
        teamaLogo = object.optString("logoa");
        teamaScore = object.optInt("scorea");
        teambName = object.optString("nameb");
        teambLogo = object.optString("logob");
        teambScore = object.optInt("scoreb");
        // A missing int key such as "isLive" reads as 0, the same as an explicit 0.
        liveStatus = object.optInt("isLive");//是否可以观看
        videoGroupId = object.optLong("vGroupId");
        imageGroupId = object.optLong("iGroupId");
        leagueIcon = object.optString("icon");
        buttonId = object.optInt("buttonId");
        menuList = object.optString("menuList");
        bannerList = object.optString("bannerList");
        videoJson = object.optString("video");
        // The has() check keeps match null when the key is absent instead of handing a missing
        // object to the parser.
        if (object.has("supInfo")) {
            JSONObject supInfo = object.optJSONObject("supInfo");
            match = Match.parseMatchSupportInfo(supInfo);
        }
    }
}
