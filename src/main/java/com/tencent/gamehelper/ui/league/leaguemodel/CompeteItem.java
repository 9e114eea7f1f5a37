/*
 * Holds one game entry parsed from JSON: team names, scores and logos, a raw video string and a
 * flag for whether team A won.
 */
package com.tencent.gamehelper.ui.league.leaguemodel;

import org.json.JSONObject;

public class CompeteItem {

    public long id;
    public String process;
    public String time;
    public String teamaName;
    public String teambName;
    public int teamaScore;
    public int teambScore;
    public String teamaLogo;
    public String teambLogo;
    public boolean isteamaWin;
    public String videoJson;

    /**
     * Sets only the id, leaving the strings null, the scores 0 and isteamaWin false.
     */
    public CompeteItem(long id) {
        this.id = id;
    }

    public CompeteItem(JSONObject object)
    {
        // Read with optLong, so a missing or non-numeric "mId" gives 1, not 0.
        id = object.optLong("mId",1);
        process= object.optString("ename");
        time= object.optString("time");
        teamaName= object.optString("namea");
        teambName = object.optString("nameb");
        teamaScore = object.optInt("scorea");
        teambScore = object.optInt("scoreb");
        // Logos come from "icona" and "iconb" here, not the "logoa" and "logob" keys used for
        // schedule entries.
        teamaLogo= object.optString("icona");
        teambLogo = object.optString("iconb");
        // optBoolean gives false when "isawin" is missing, so an absent flag reads the same as
        // team A not winning.
        isteamaWin = object.optBoolean("isawin");
        videoJson = object.optString("video");
    }
}
