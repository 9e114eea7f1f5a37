package com.tencent.gamehelper.model;

/**
 * Cached channel list response of one information button.
 */
public class InformationChannel extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(InformationChannel.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public int f_gameId;
    public int f_buttonId;
    public String f_channelInfo;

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
        return new String[]{"f_gameId", "f_buttonId"};
    }
}
