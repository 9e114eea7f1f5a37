/*
 * Caches information beans in a SQLite table and reads, counts and deletes them by game, channel,
 * column, role and info id. Queries run on the database from
 * StorageManager.getInstance().getCurDb(), and every cursor-based read closes its cursor in a
 * finally block. Each row becomes a bean through convertFrom on a new item from getNewItem. List
 * reads go through getInfos, which turns offset and length into a SQL LIMIT clause.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.InformationBean;

import java.util.ArrayList;
import java.util.List;

public class InfoCacheStorage extends Storage<InformationBean> {
    /**
     * The private constructor leaves getInstance as the only way to obtain the shared instance.
     */
    private static volatile InfoCacheStorage sInstance = null;
    private InfoCacheStorage() {}
    /**
     * Double-checked locking on the volatile field creates the instance at most once across
     * threads.
     */
    public static InfoCacheStorage getInstance() {
        if (sInstance == null) {
            synchronized (InfoCacheStorage.class) {
                if (sInstance == null) {
                    sInstance = new InfoCacheStorage();
                }
            }
        }
        return sInstance;
    }

    /**
     * No event id is given for add, and the modify and delete getters below also return null.
     */
    public EventId getAddEventId() {
        return null;
    }

    public EventId getMODEventId() {
        return null;
    }

    public EventId getDELEventId() {
        return null;
    }


    @Override
    public DBItem.DBInfo getDBInfo() {
        // Each call builds a bean just to read its table description.
        InformationBean item = new InformationBean();
        return item.getDBInfo();
    }

    @Override
    public InformationBean getNewItem() {
        return new InformationBean();
    }

    public List<InformationBean> getInfos(String selection, String[] args, int offset, int length, String order) {
        String limit;
        // When both are positive, the limit uses SQLite's "offset,count" form: offset 20 with
        // length 10 gives "20,10", which is rows 21 to 30. Otherwise the offset is dropped. Offset
        // 0 with length 1 gives "1", length 0 gives "0" and no rows, and a negative length sets no
        // upper bound in SQLite.
        if(offset > 0 && length > 0){
            limit = offset + "," + length;
        }
        else{
            limit = "" + length;
        }
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        List<InformationBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null selection returns all rows, and a null order leaves row order to SQLite.
            cursor = db.query(mDbInfo.tableName, null, selection, args, null, null, order, limit);
            if(cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    InformationBean item = getNewItem();
                    item.convertFrom(cursor);
                    list.add(item);
                    cursor.moveToNext();
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return list;
    }

    public InformationBean getInfoByInfoId(long infoId){
        // Only the first matching row is returned, and no match gives null.
        List<InformationBean> list = getInfos("f_infoId=?", new String[]{"" + infoId}, 0, 1, null);
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    public InformationBean getItem(long infoId, int gameId, long channelId, long belongToColumnId){
        InformationBean item = null;
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        Cursor cursor = null;
        try {
            // All four ids must match. Only the first matching row is converted, and no match
            // leaves null.
            cursor = db.query(mDbInfo.tableName, null,
                    "f_infoId = ? AND f_gameId = ? AND f_channelId = ? AND f_belongToColumnId = ?",
                    new String[]{"" + infoId, "" + gameId, "" + channelId, ""+belongToColumnId}, null, null, null, null);
            if(cursor.moveToFirst()){
                item = getNewItem();
                item.convertFrom(cursor);
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return item;
    }

    public InformationBean getItemByInfoId(long infoId, int channelType, int isNew){
        InformationBean item = null;
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        Cursor cursor = null;
        try {
            // The same single-row lookup, keyed by info id, channel type and the isNew value.
            cursor = db.query(mDbInfo.tableName, null,
                    "f_infoId = ? AND f_channelType = ? AND f_isNew = ?",
                    new String[]{"" + infoId, "" + channelType, "" + isNew},
                    null, null, null, null);
            if(cursor.moveToFirst()){
                item = getNewItem();
                item.convertFrom(cursor);
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return item;
    }

    /**
     * 获取最新的一条数据
     * @return InformationBean
     */
    public InformationBean getNewestItem(){
        InformationBean item = null;
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        Cursor cursor = null;
        try {
            // Sorting by ascending f_id with limit 1 returns the row with the smallest f_id, or
            // null on an empty table.
            cursor = db.query(mDbInfo.tableName, null,
                    null,
                    null, null, null, "f_id ASC", "1");
            if(cursor.moveToFirst()){
                item = getNewItem();
                item.convertFrom(cursor);
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return item;
    }

    /**
     * 获取最旧的一条数据
     * @return InformationBean
     */
    public InformationBean getOldestItem(){
        InformationBean item = null;
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        Cursor cursor = null;
        try {
            // Sorting by descending f_id with limit 1 returns the row with the largest f_id, or
            // null on an empty table.
            cursor = db.query(mDbInfo.tableName, null,
                    null,
                    null, null, null, "f_id DESC", "1");
            if(cursor.moveToFirst()){
                item = getNewItem();
                item.convertFrom(cursor);
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return item;
    }

    public int getCommentNumByInfoId(long infoId, int channelType, int isNew){
        // Stays -1 when no row matches or the value cannot be read as an int.
        int commentNum = -1;
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        Cursor cursor = null;
        try {
            cursor = db.query(mDbInfo.tableName, new String[]{"f_commentNum"},
                    "f_infoId = ? AND f_channelType = ? AND f_isNew = ?",
                    new String[]{"" + infoId, "" + channelType, "" + isNew},
                    null, null, null, null);
            // Only the f_commentNum column is selected, so index 0 is that column.
            if(cursor.moveToFirst() && !cursor.isAfterLast()){
                try {
                    commentNum = cursor.getInt(0);
                }catch (Throwable e){
                    // 读取失败时返回-1
                }
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return commentNum;
    }

    public List<InformationBean> getNewestInfosByGame(int gameId, long channelId, long belongToColumnId, int offset, int length){
        // Rows come in ascending f_id order, paged by the same LIMIT rule as getInfos.
        return getInfos("f_gameId = ? AND f_channelId = ? AND f_belongToColumnId = ?",
                new String[]{"" + gameId, "" + channelId, ""+belongToColumnId}, offset, length, "f_id ASC");
    }

    public boolean hasCache(int gameId, long channelId, long belongToColumnId){
        // Fetches at most one row, and any match means the cache is non-empty.
        List<InformationBean> list = getInfos("f_gameId = ? AND f_channelId = ? AND f_belongToColumnId = ?",
                new String[]{"" + gameId, "" + channelId,""+belongToColumnId}, 0, 1, "f_id ASC");
        return(list != null && list.size() > 0);
    }

    public int deleteAll(int gameId, long channelId, long belongToColumnId){
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        // Returns the number of deleted rows.
        return db.delete(mDbInfo.tableName, "f_gameId = ? AND f_channelId = ? AND f_belongToColumnId = ?",
                new String[]{"" + gameId, "" + channelId, ""+belongToColumnId});
    }

    public int deleteAllByRoleId(int gameId, long channelId, long roleId, long belongToColumnId){
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        // Narrows the delete to one role as well.
        return db.delete(mDbInfo.tableName, "f_gameId = ? AND f_channelId = ? AND f_roleId = ? AND f_belongToColumnId = ?",
                new String[]{"" + gameId, "" + channelId, "" + roleId, ""+belongToColumnId});
    }

    public int deleteCache(long minId, long maxId){
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        // Deletes rows whose primary key lies in the inclusive range from minId to maxId. For
        // example, 5 and 9 remove keys 5, 6, 7, 8 and 9.
        return db.delete(mDbInfo.tableName,mDbInfo.primaryKey + " >= ? AND " + mDbInfo.primaryKey + " <= ?" ,new String[]{"" + minId, ""+maxId});
    }

    public int deleteCollection(int gameId, long channelId, long infoId, long  belongToColumnId){
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        // Removes one info id within the given game, channel and column.
        return db.delete(mDbInfo.tableName, "f_gameId = ? AND f_channelId = ? AND f_infoId = ? AND f_belongToColumnId = ?",
                new String[]{"" + gameId, "" + channelId, "" + infoId, ""+belongToColumnId});
    }

    public List<InformationBean> getReportingData(int gameId, long channelId, long belongToColumnId){
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        String selection = "f_gameId = ? AND f_channelId = ? AND f_showed = ? AND f_reported = ? AND f_belongToColumnId = ?";
        // Selects rows that are already shown (f_showed 1) and still have -1 in f_reported, for
        // the given game, channel and column.
        String[] selectionArgs = new String[]{""+gameId, ""+channelId, "" + 1, ""+-1, ""+belongToColumnId};
        List<InformationBean> beans = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(mDbInfo.tableName, null, selection, selectionArgs, null, null, null, null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()){
                    InformationBean bean = getNewItem();
                    bean.convertFrom(cursor);
                    beans.add(bean);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }

}
