/*
 * Reads InformationChannel rows from the current database by any selection and converts each row
 * through a new item from getNewItem. One instance is shared, created inside a lock that every
 * getInstance call takes.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.InformationChannel;

import java.util.ArrayList;
import java.util.List;

public class InfoChannelStorage extends Storage<InformationChannel> {

    private InfoChannelStorage(){

    }

    private static InfoChannelStorage instance;
    /**
     * Taking the lock on every call keeps creation single without a volatile field, at the cost of
     * synchronizing each lookup.
     */
    public static InfoChannelStorage getInstance(){
        synchronized (InfoChannelStorage.class) {
            if(instance == null){
                instance = new InfoChannelStorage();
            }
        }
        return instance;
    }
    /**
     * No event id is given for add, and the modify and delete getters below also return null.
     */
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

    @Override
    public DBItem.DBInfo getDBInfo() {
        return new InformationChannel().getDBInfo();
    }

    @Override
    public InformationChannel getNewItem() {
        return new InformationChannel();
    }

    public List<InformationChannel> getChannels(String selection, String[] args){
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        List<InformationChannel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No order or limit is applied, so all matching rows come back in SQLite's order, and
            // a null selection returns the whole table. The cursor is closed even if conversion
            // throws.
            cursor = db.query(mDbInfo.tableName, null, selection, args, null, null, null, null);
            if(cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    InformationChannel item = getNewItem();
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

}
