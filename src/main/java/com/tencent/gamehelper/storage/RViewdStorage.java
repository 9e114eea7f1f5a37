/*
 * Keeps the recently-viewed table in the current database as RViewedBean rows, matched to
 * RecentlyViewedBean items by the f_identifyId column. All callers share one lazily created
 * instance. Lookups and deletions go straight to the SQLiteDatabase from StorageManager. The two
 * batch deletions run inside a transaction, so an exception part-way rolls the table back, while
 * deletion by view time is a single statement.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.RViewedBean;
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean;
import com.tencent.tlog.b;

import java.util.ArrayList;

public class RViewdStorage extends Storage<RViewedBean> {

    @Override
    public RViewedBean getNewItem() {
        return new RViewedBean();
    }

    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return RViewedBean.dbInfo;
    }

    /**
     * Joins the identify ids with commas and no spaces for an SQL IN list, e.g. ids 5 and 9 give
     * "5,9"; an empty list gives an empty string, which is why removeAllItems handles size zero
     * separately.
     */
    private String argsArrayToString(ArrayList<RecentlyViewedBean> args) {
        StringBuilder argsString = new StringBuilder();
        for (int arg = 0; arg < args.size(); arg++) {
            argsString.append(args.get(arg).getIdentifyId() + "");
            if (arg < args.size() - 1) {
                argsString.append(",");
            }
        }
        return argsString.toString();
    }

    private volatile static RViewdStorage sInstance;

    public static RViewdStorage getInstance() {
        // Double-checked locking: volatile publishes the finished instance to other threads, and
        // the second check inside the lock stops two threads that both saw null from each creating
        // one.
        if (sInstance == null) {
            synchronized (RViewdStorage.class) {
                if (sInstance == null) {
                    sInstance = new RViewdStorage();
                }
            }
        }
        return sInstance;
    }

    public boolean isExist(RecentlyViewedBean cell) {
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        Cursor cursor = null;
        try {
            cursor = db.query(mDbInfo.tableName, null, String.format("f_identifyId = ?"), new String[]{cell.getIdentifyId() + ""}, null, null, null, null);
            if (cursor.moveToFirst()) {
                if (cursor.isAfterLast())
                    return false;
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Keeps only rows whose identify id is in cells and deletes all others, returning the count;
     * e.g. stored ids 1, 2, 3 with cells holding 2 delete two rows. An empty list clears the
     * table.
     */
    public int removeAllItems(ArrayList<RecentlyViewedBean> cells) {
        int deleted = 0;
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        // beginTransactionNonExclusive exists only from API level 11, so older systems fall back
        // to an exclusive transaction.
        if (Build.VERSION.SDK_INT >= 11)
            db.beginTransactionNonExclusive();
        else db.beginTransaction();
        try {
            try {
                if (cells.size() == 0)
                    deleted = db.delete(mDbInfo.tableName, null, null);
                else
                    deleted = db.delete(mDbInfo.tableName, String.format("f_identifyId NOT IN (%s)", argsArrayToString(cells)), null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The exception skips setTransactionSuccessful, so endTransaction rolls back and
                // deleted stays 0.
                e.printStackTrace();
            }
        } finally {
            db.endTransaction();
        }
        b.d("voken", "removeItems remove " + deleted + " items");
        return deleted;
    }

    /**
     * Deletes rows viewed strictly before viewTime, outside any transaction.
     */
    public void removeItem(long viewTime) {
        StorageManager manager = StorageManager.getInstance();
        SQLiteDatabase db = manager.getCurDb();
        int deleted = db.delete(mDbInfo.tableName, "f_viewTime < ?", new String[]{viewTime + ""});
        b.d("voken", "remove " + deleted + " item before " + viewTime);
    }

    /**
     * Returns only the cells whose row was actually deleted; a cell with no stored row, or a
     * repeat of an id already deleted, is left out.
     */
    public ArrayList<RecentlyViewedBean> removeItems(ArrayList<RecentlyViewedBean> cells) {
        int deleted = 0;
        ArrayList<RecentlyViewedBean> deletedList = new ArrayList<>();
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        if (Build.VERSION.SDK_INT >= 11)
            db.beginTransactionNonExclusive();
        else db.beginTransaction();
        try {
            try {
                for (RecentlyViewedBean cell : cells) {
                    int single = db.delete(mDbInfo.tableName, "f_identifyId = ?", new String[]{cell.getIdentifyId() + ""});
                    if (single > 0) {
                        deletedList.add(cell);
                    }
                    deleted += single;
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // The rollback undoes every delete, so the list and count are cleared to report
                // nothing removed.
                e.printStackTrace();
                deletedList.clear();
                deleted = 0;
            }
        } finally {
            db.endTransaction();
        }
        b.d("voken", "removeItems remove " + deleted + " items");
        return deletedList;
    }
}
