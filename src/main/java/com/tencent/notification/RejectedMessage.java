package com.tencent.notification;

import com.tencent.gamehelper.model.DBFieldAnnotation;
import com.tencent.gamehelper.model.DBItem;

/**
 * One text message that was blocked: sender number and name, the text and when it arrived
 * (seconds since the epoch).
 */
public class RejectedMessage extends DBItem {
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(RejectedMessage.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public String f_phone_number;
    public String f_username;
    public String f_msg_str;
    public long f_msg_time;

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
        return new String[]{"f_phone_number", "f_msg_time"};
    }
}
