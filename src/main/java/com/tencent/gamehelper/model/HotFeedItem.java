package com.tencent.gamehelper.model;

/**
 * A hot feed id with the time it was saved.
 */
public class HotFeedItem extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(HotFeedItem.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_feedId;
    public long f_saveTime;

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
        return new String[]{"f_feedId"};
    }
}
