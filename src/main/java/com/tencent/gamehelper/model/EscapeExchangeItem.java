/*
 * Maps one exchange record to a database row whose schema is built from its own fields; f_id is
 * the primary key, and getWhereArgs returns only the f_exchangeId column name.
 */
package com.tencent.gamehelper.model;

public class EscapeExchangeItem extends DBItem {



    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    public static DBInfo dbInfo = initAutoDBInfo(EscapeExchangeItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_exchangeId; //道具id

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_exchangeId"};
    }
}
