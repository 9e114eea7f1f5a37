package com.tencent.notification;

import com.tencent.gamehelper.model.DBFieldAnnotation;
import com.tencent.gamehelper.model.DBItem;

/**
 * One incoming call that was blocked: caller number and name and when it rang (seconds since the
 * epoch).
 */
public class RejectedPhone extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(RejectedPhone.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public String f_phone_number;
    public String f_username;
    public long f_phone_time;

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
        return new String[]{"f_phone_number", "f_phone_time"};
    }
}
