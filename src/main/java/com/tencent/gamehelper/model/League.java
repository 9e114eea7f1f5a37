package com.tencent.gamehelper.model;

/**
 * Cached league response, keyed by game, league id and list type.
 */
public class League extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(League.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public int f_gameId;
    public long f_leagueId;
    public int f_type;
    public String f_leagueInfo;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long rowId) {
        f_id = rowId;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_gameId", "f_leagueId", "f_type"};
    }
}
