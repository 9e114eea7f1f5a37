/*
 * Stores per-activity lottery flags in a table whose schema is built from the class fields. Unlike
 * Comment, it keeps the row id in f_id through getRowId and setRowId.
 */
package com.tencent.gamehelper.model;

/**
 * description:抽奖数据存储表
 */
public class CommentLotteryBean extends DBItem {
    public static DBInfo dbInfo;
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo = DBItem.initAutoDBInfo(CommentLotteryBean.class));

    //Id
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    //活动id
    public long f_activityId;
    /**
     * Starts false, so the lottery counts as open until this is set.
     */
    public boolean f_isLotteryClose = false;
    //是否第一次进入评论区视频动画
    public boolean f_isFirstEnterVideo = true;

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long rowId) {
        f_id = rowId;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }
}
