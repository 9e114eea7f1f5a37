/*
 * One roster entry read from JSON; missing keys give 0 for the id and empty strings for the text
 * fields.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONObject;

public class TeamMemberItem {

    public int id;
    public String name;
    public String desc;
    public String avatarUrl;
    public String honor;

    public TeamMemberItem(JSONObject object)
    {
        id = object.optInt("id");
        name = object.optString("name");
        desc = object.optString("desc");
        honor = object.optString("honor");
        avatarUrl = object.optString("avatarUrl");
    }
}
