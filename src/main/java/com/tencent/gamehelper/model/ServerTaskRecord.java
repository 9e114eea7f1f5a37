/*
 * Local database row for one pulled task, matched by f_taskId. fromClientTask turns a
 * ClientTaskItem into a PENDING record. normalizeForSave fills in a missing status and creation
 * time and stamps the update time.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

/**
 * Local task record for pull-model task execution.
 */
public class ServerTaskRecord extends DBItem {
    /**
     * dbInfo must stay above CREATE_TABLE: static initializers run in textual order, and
     * CREATE_TABLE reads dbInfo.
     */
    public static DBInfo dbInfo = initAutoDBInfo(ServerTaskRecord.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    public static final String STATUS_PENDING = "PENDING";
    public static final String STATUS_RUNNING = "RUNNING";

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public String f_taskId;
    public String f_taskType;
    public String f_extParams;
    public String f_localStatus;
    public long f_userId;
    public long f_createTime;
    public int f_lastErrorCode;
    public String f_lastErrorMsg;
    public String f_tempFilePath;
    public long f_updateTime;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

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
        return new String[]{"f_taskId"};
    }

    /**
     * Returns null for a null item; the creation and update times get the same clock reading.
     */
    public static ServerTaskRecord fromClientTask(ServerTaskProtocol.ClientTaskItem item, long userId) {
        if (item == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        ServerTaskRecord record = new ServerTaskRecord();
        record.f_taskId = item.taskId;
        record.f_taskType = item.taskType;
        record.f_extParams = item.extParams;
        record.f_userId = userId;
        record.f_localStatus = STATUS_PENDING;
        record.f_createTime = now;
        record.f_updateTime = now;
        return record;
    }

    /**
     * The argument only seeds a missing creation time: a non-positive f_createTime becomes now, or
     * the clock time when now is 0 or less. f_updateTime always takes the clock time, never the
     * argument.
     */
    public void normalizeForSave(long now) {
        long currentTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(f_localStatus)) {
            f_localStatus = STATUS_PENDING;
        }
        if (f_createTime <= 0) {
            f_createTime = now > 0 ? now : currentTime;
        }
        f_updateTime = currentTime;
    }
}
