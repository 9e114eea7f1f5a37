package com.tencent.gamehelper.model;

/**
 * A role found among the QQ/WeChat friends of an open id, in server order.
 */
public class SnsFriendShip extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(SnsFriendShip.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public String f_openId;
    public long f_roleId;
    public String f_snsName;
    public int f_order;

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
        return new String[]{"f_openId", "f_roleId"};
    }
}
