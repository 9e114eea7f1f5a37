/*
 * A named group of standings rows: gname plus the ScoreItem rows parsed from the "plist" array.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreNav implements Serializable {

    private static final long serialVersionUID = -1835676834589450534L;

    public String gname;
    /**
     * Created by both constructors, so it is never null after construction.
     */
    public List<ScoreItem> list;

    public ScoreNav(String str) {
        this.gname =  str;
        list = new ArrayList<>();
    }

    public ScoreNav(JSONObject object)
    {
        list = new ArrayList<>();
        gname = object.optString("gname");
        try {
            // getJSONArray throws when "plist" is missing or not an array, and the catch then
            // leaves the list empty. A bad element partway through keeps the rows read before it.
            JSONArray array = object.getJSONArray("plist");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ScoreItem scoreItem = new ScoreItem(jsonObject);
                list.add(scoreItem);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
