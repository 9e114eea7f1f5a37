package com.tencent.gamehelper.model;

/**
 * Per-contact chat settings (pin time, mute, online reminder); f_properType 0 is a role contact, 1 a platform user.
 */
public class ContactProperties extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(ContactProperties.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_roleId;
    public long f_belongToRoleId;
    public long f_pushTopTime;
    public int f_notifyState;
    public int f_notifyUnSound;
    public int f_olineAwake;
    public int f_properType;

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
        return new String[]{"f_roleId", "f_belongToRoleId", "f_properType"};
    }
}
