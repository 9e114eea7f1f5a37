/*
 * Stores one feed id as a database row marking that feed as read; initFromObject builds such a row
 * with f_readed set to 1, and getCreateSql derives the table from the annotated fields.
 */
package com.tencent.gamehelper.model;

public class RecomFeedItem extends DBItem
{
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(RecomFeedItem.class);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;

    public long f_readed;
    public long f_feedId;

    public static RecomFeedItem initFromObject(long feedId) {
        RecomFeedItem recomFeedItem = new RecomFeedItem();
        recomFeedItem.f_feedId = feedId;
        recomFeedItem.f_readed = 1;
        return recomFeedItem;
    }
    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public long getRowId()
    {
        return f_Id;
    }

    @Override
    public void setRowId(long id)
    {
        f_Id = id;
    }

    @Override
    public String[] getWhereArgs()
    {
        // Returns a field name, not a value: only f_feedId.
        return new String[] { "f_feedId" };
    }

    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
}
