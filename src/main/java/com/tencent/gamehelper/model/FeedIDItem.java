/*
 * Database row that stores a feed id with a save time, an optional scene type and extra JSON text.
 * getWhereArgs lists f_feedId, f_scene_type and f_extralInfo as its where-columns, so rows sharing
 * a feed id but differing in scene or extra info stay distinct.
 */
package com.tencent.gamehelper.model;

public class FeedIDItem extends DBItem {

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    public static DBInfo dbInfo = initAutoDBInfo(FeedIDItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_Id = -1;
    public long f_feedId;
    public long f_saveTime;
    public String f_scene_type;
    public String f_extralInfo; //保存其他信息，以json串的格式

    /**
     * saveTime is unboxed into a long, so a null argument throws a NullPointerException.
     */
    public static FeedIDItem initFromObject(long feedId, Long saveTime) {
        FeedIDItem item = new FeedIDItem();
        item.f_feedId = feedId;
        item.f_saveTime = saveTime;
        return item;
    }

    public static FeedIDItem initFromObject(long feedId, Long saveTime, String sceneType) {
        FeedIDItem item = new FeedIDItem();
        item.f_feedId = feedId;
        item.f_saveTime = saveTime;
        item.f_scene_type = sceneType;
        return item;
    }
    @Override
    public long getRowId() {
        return f_Id;
    }
    @Override
    public void setRowId(long id) {
        f_Id = id;
    }
    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_feedId", "f_scene_type", "f_extralInfo"};
    }
}
