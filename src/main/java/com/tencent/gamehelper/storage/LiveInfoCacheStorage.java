/*
 * Caches live-stream info rows (LiveInfoBean) in a local table, with deletes and reads filtered
 * either by a pair of anchor types or by a tag string. Reads go through getInfos, which turns an
 * offset and count into an SQL LIMIT, queries the current database and converts each cursor row
 * into a fresh bean from getNewItem. The storage is a double-checked singleton, and all three of
 * its event ids are null, so changes here publish no storage events.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.LiveInfoBean;

import java.util.ArrayList;
import java.util.List;

public class LiveInfoCacheStorage extends Storage<LiveInfoBean> {
    /**
     * volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance.
     */
    private static volatile LiveInfoCacheStorage sInstance = null;
    public static LiveInfoCacheStorage getInstance() {
        if(sInstance==null){
            synchronized (InfoCacheStorage.class){
                if(sInstance==null){
                    sInstance= new LiveInfoCacheStorage();
                }
            }
        }
        return sInstance;
    }

    private LiveInfoCacheStorage(){}

    /**
     * Removes rows whose f_anchor_type equals either value and returns the number deleted; passing
     * the same value twice targets a single type.
     */
    public int deleteAllByAnchorType(int t1, int t2){
        SQLiteDatabase sqLiteDatabase = StorageManager.getInstance().getCurDb();
        return sqLiteDatabase.delete(mDbInfo.tableName, "f_anchor_type = ? OR f_anchor_type = ?", new String[]{t1+"", t2+""});
    }

    public List<LiveInfoBean> getLiveInfosByAnchorType(int t1, int t2){
        // Offset and count of 0 mean no LIMIT, and the null orderBy leaves row order to the
        // database.
        return getInfos("f_anchor_type = ? OR f_anchor_type = ?", new String[]{t1+"", t2+""},0,0,null);
    }

    public int deleteAllByTag(String tag){
        SQLiteDatabase sqLiteDatabase = StorageManager.getInstance().getCurDb();
        // tag + "" turns a null tag into the text "null", so a null tag matches only rows holding
        // that literal text.
        return sqLiteDatabase.delete(mDbInfo.tableName, "f_live_tag = ?", new String[]{tag+""});
    }

    public List<LiveInfoBean> getLiveInfosByTag(String tag,int offset, int count){
        // Ordering by f_id ascending keeps successive offset windows consistent with each other.
        return getInfos("f_live_tag = ?", new String[]{tag+""},offset,count,"f_id ASC");
    }

    public List<LiveInfoBean> getInfos(String selection, String [] selectionArgs
            , int offset, int count, String orderBy) {

        // Both positive gives "offset,count", e.g. offset 20, count 10 gives "20,10" (skip 20,
        // take 10); both zero gives no limit; any other mix uses count alone, so offset 0, count
        // 10 gives "10" and offset 5, count 0 gives "0", which returns no rows.
        String limit = null;
        if(offset>0&&count>0){
            limit=offset+","+count;
        }else{
            if(offset==0&&count==0){
                limit=null;
            }else{
                limit = count+"";
            }
        }

        SQLiteDatabase sqLiteDatabase = StorageManager.getInstance().getCurDb();
        List<LiveInfoBean> infoList = new ArrayList<LiveInfoBean>();
        Cursor cursor = null;
        try {
            // A null column array selects all columns.
            cursor = sqLiteDatabase.query(mDbInfo.tableName, null, selection, selectionArgs, null, null, orderBy, limit);

            // moveToFirst is false on an empty result, so the method then returns an empty list,
            // not null.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    LiveInfoBean modelItem = getNewItem();
                    modelItem.convertFrom(cursor);
                    infoList.add(modelItem);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return infoList;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        // Table info is read from a throwaway bean.
        return new LiveInfoBean().getDBInfo();
    }

    @Override
    public LiveInfoBean getNewItem() {
        return new LiveInfoBean();
    }

    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

}
