package com.tencent.gamehelper.model;

/**
 * Old per-user chat settings table; StorageDbHelper merges its rows into ContactProperties.
 */
public class PlatformContactProperties extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(PlatformContactProperties.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_userId;
    public long f_belongToUserId;
    public long f_pushTopTime;
    public int f_notifyState;
    public int f_notifyUnSound;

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
        return new String[]{"f_userId", "f_belongToUserId"};
    }
}
