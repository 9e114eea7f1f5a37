package com.tencent.gamehelper.model;

/**
 * Remark name given to a game role.
 */
public class RoleRemarkItem extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(RoleRemarkItem.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_roleId;
    public String f_remark;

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
        return new String[]{"f_roleId"};
    }
}
