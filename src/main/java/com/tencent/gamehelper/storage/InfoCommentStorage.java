/*
 * Reads cached Comment rows from the current database with a selection, paging and order, and
 * looks up one comment by its id. getCommentByCommentId calls getComments with offset 0 and length
 * 1 and returns the first row or null.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.DBItem;

import java.util.ArrayList;
import java.util.List;

public class InfoCommentStorage extends Storage<Comment> {

    private InfoCommentStorage(){

    }

    private static InfoCommentStorage instance;
    /**
     * Every call takes the class lock, and the instance is created on the first call.
     */
    public static InfoCommentStorage getInstance(){
        synchronized (InfoCommentStorage.class) {
            if(instance == null){
                instance = new InfoCommentStorage();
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
        return new Comment().getDBInfo();
    }

    @Override
    public Comment getNewItem() {
        return new Comment();
    }

    public List<Comment> getComments(String selection, String[] selectionArgs, int offset, int length, String order) {
        String limit;
        // A positive offset and length give "offset,count": offset 10 with length 5 gives "10,5".
        // A zero offset yields just the length, so offset 0 with length 5 gives "5".
        if(offset > 0 && length > 0){
            limit = offset + "," + length;
        }
        else{
            limit = "" + length;
        }
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        List<Comment> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.query(mDbInfo.tableName, null, selection, selectionArgs, null, null, order, limit);
            if(cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    Comment item = getNewItem();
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

    public Comment getCommentByCommentId(String commentId){
        // With a null order, SQLite decides which row comes first when several share the comment
        // id.
        List<Comment> list = getComments("f_commentId=?", new String[]{commentId}, 0, 1, null);
        if(list == null || list.size() == 0){
            return null;
        }
        return list.get(0);
    }
}
