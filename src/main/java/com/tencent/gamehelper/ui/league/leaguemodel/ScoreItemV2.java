/*
 * Holds either a group name or a ScoreItem, depending on which constructor ran; the other field
 * stays null.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONObject;

public class ScoreItemV2 {

    public String gname;
    public ScoreItem item;

    public ScoreItemV2(String str) {
        this.gname =  str;
    }

    public ScoreItemV2(JSONObject object)
    {
        item = new ScoreItem(object);
    }
}
