/*
 * One row of a standings table: team logo and name, wins, losses, points, rank and a rank icon.
 * Values are read from JSON, where missing numbers become 0 and missing strings become empty.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONObject;

public class ScoreItem {

    public String ticon;//队伍logo
    public String name;//队伍名
    public int win;//胜
    public int lose;//负
    public int point;//积分
    public int rank;//排名
    public String ricon;//排名图标

    public ScoreItem(JSONObject object)
    {
        rank = object.optInt("rank");
        name = object.optString("name");
        win = object.optInt("win");
        lose = object.optInt("lose");
        point = object.optInt("point");
        ticon = object.optString("ticon");
        ricon = object.optString("ricon");

    }

    /**
     * Fills only rank; the other fields stay null or 0.
     */
    public ScoreItem(int rank) {
        this.rank = rank;
    }
}
