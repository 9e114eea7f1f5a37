/*
 * A team with its profile text and roster; the JSON constructor turns the "memberList" value into
 * TeamMemberItem objects.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamItem {

    public String name;
    public String desc;
    public int teamId;
    public String honor;
    public String logoUrl;
    public List<TeamMemberItem> memberList = new ArrayList<>();

    /**
     * Sets only the id; memberList is still an empty list, never null.
     */
    public TeamItem(int id) {
        this.teamId =  id;
    }

    public TeamItem(JSONObject object)
    {
        teamId = object.optInt("id");
        name = object.optString("name");
        desc = object.optString("desc");
        honor = object.optString("honor");
        logoUrl = object.optString("logoUrl");
        try{
            // optString returns an array value as its JSON text, so the roster parses whether it
            // arrives as an array or as a string. A missing key gives an empty string, the parse
            // throws, and the roster stays empty.
            String memberListStr = object.optString("memberList");
            JSONArray memberJSONArray = new JSONArray(memberListStr);
            for (int i = 0; i < memberJSONArray.length(); i++) {
                JSONObject jsonObject = memberJSONArray.getJSONObject(i);
                TeamMemberItem memberItem = new TeamMemberItem(jsonObject);
                memberList.add(memberItem);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
