/*
 * Database row holding a vote id, a save time and a kind code in f_type, which is expected to be
 * FEED_COMMENT_VOTE (1) or INFO_COMMENT_VOTE (2); f_id serves as its primary key.
 */
package com.tencent.gamehelper.model;

public class FeedCommentVoteAirBean extends DBItem {

    public static final int INFO_COMMENT_VOTE = 2;
    public static final int FEED_COMMENT_VOTE = 1;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    public static DBInfo dbInfo = initAutoDBInfo(FeedCommentVoteAirBean.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_voteId;
    public long f_saveTime;
    public int f_type;

    @Override
    public long getRowId() {
        return f_id;
    }
    @Override
    public void setRowId(long id) {
        f_id = id;
    }
}
