package com.tencent.gamehelper.model;

/**
 * A calendar alarm the app set for something (f_alarmType) identified by f_linkId.
 */
public class AlarmItem extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(AlarmItem.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_alarmId;
    public int f_alarmType;
    public long f_linkId;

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
        return new String[]{"f_alarmType", "f_linkId"};
    }
}
