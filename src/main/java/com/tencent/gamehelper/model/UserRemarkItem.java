package com.tencent.gamehelper.model;

/**
 * Remark name given to a platform user.
 */
public class UserRemarkItem extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(UserRemarkItem.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_userId;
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
        return new String[]{"f_userId"};
    }
}
