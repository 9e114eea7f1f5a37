package com.tencent.gamehelper.model;

/**
 * Cached role card response of one role in one game.
 */
public class RoleCard extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(RoleCard.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_roleId;
    public int f_gameId;
    public String f_jsonData;
    public String f_extraData;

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
        return new String[]{"f_roleId", "f_gameId"};
    }
}
