package com.tencent.gamehelper.model;

/**
 * A pending pay order (f_type 0 is a red packet) and its callback state.
 */
public class Orders extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(Orders.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public String f_orderId;
    public int f_type;
    public int f_gameId;
    public int f_callbackState;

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
        return new String[]{"f_orderId", "f_type"};
    }
}
