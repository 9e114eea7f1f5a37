package com.tencent.g4p.battlerecordv2.model;

import org.json.JSONObject;

import java.util.List;

/**
 * One battle of a role's recent battle list: its columns (rank, kills, rating...), mode, map and
 * description, the game data for the single-game page, and whether its team list is unfolded.
 */
public class RecentBattleRecord {

    /**
     * One column of the row. A color of 0 means unset.
     */
    public static class Column {
        public String text;
        public int textColor;
        public boolean bold;
        public String subText;
        public int subTextColor;
        public String iconUrl;
    }

    /**
     * The battle's raw game data, handed to the single-game record page as JSON text.
     */
    public static class GameData {
        public JSONObject json;

        public GameData(JSONObject json) {
            this.json = json;
        }
    }

    public long roleId;
    public String battleId;
    public String matchType;
    public List<Column> columns;
    public String desc;
    public String mode;
    public String map;
    public String typeIcon;
    public GameData gameData;
    public boolean expanded;
}
