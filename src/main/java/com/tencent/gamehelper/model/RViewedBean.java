/*
 * Stores one viewed item as a database row: its identifier, its JSON text and the view time. Rows
 * are matched on f_identifyId.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

public class RViewedBean extends DBItem implements Serializable {
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(RViewedBean.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public String f_identifyId;//资讯的唯一标识
    public String f_info;//json字符串
    public long f_viewTime;//浏览时间

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_identifyId"};
    }

    /**
     * No row id is kept: getRowId returns 0 and setRowId discards its argument.
     */
    @Override
    public long getRowId() {
        return 0;
    }

    @Override
    public void setRowId(long rowId) {

    }
}
