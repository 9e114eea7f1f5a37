/*
 * Lazily created singleton table for ColumnInfo rows. It wires the table to ColumnInfo's DB info
 * and its add, delete and modify event ids, and adds queries by column id and by game. The
 * per-game queries split rows on f_isSubscribed, "1" for subscribed and "0" for not. Each one
 * comes in an unordered form and a form ordered by f_order ascending.
 */
package com.tencent.gamehelper.storage;

import android.database.Cursor;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.DBItem;

import java.util.List;

public class ColumnInfoStorage extends Storage<ColumnInfo> {

    private static volatile ColumnInfoStorage sInstance = null;

    /**
     * volatile lets other threads see the fully built instance once they skip the locked block.
     */
    public static ColumnInfoStorage getInstance() {
        if (sInstance == null) {
            synchronized (ColumnInfoStorage.class) {
                if (sInstance == null) {
                    sInstance = new ColumnInfoStorage();
                }
            }
        }
        return sInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return ColumnInfo.dbInfo;
    }

    @Override
    public ColumnInfo getNewItem() {
        return new ColumnInfo();
    }

    @Override
    public EventId getAddEventId() {
        return EventId.ON_STG_COLUMNINFO_ADD;
    }

    @Override
    public EventId getDELEventId() {
        return EventId.ON_STG_COLUMNINFO_DEL;
    }

    @Override
    public EventId getMODEventId() {
        return EventId.ON_STG_COLUMNINFO_MOD;
    }

    /**
     * Runs a raw query on the current database and counts the rows. The finally block closes the
     * cursor whether the count succeeds or throws.
     */
    public boolean isColumnExist(long f_columnId) {
        Cursor cursor = null;
        try {
            cursor = StorageManager.getInstance().getCurDb()
                    .query(mDbInfo.tableName, null, "f_columnId = ?", new String[]{f_columnId+""}, null, null,
                            null, null);
            return cursor != null && cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ColumnInfo getColumnInfoByColumnId(long f_columnId) {

        // Uses the first row when several share the column id; returns null when there are none.
        List<ColumnInfo> columnList = getSelectItemList("f_columnId = ?",
                new String[]{f_columnId + ""}, null, null);
        if (columnList.size() > 0) {
            return columnList.get(0);
        }
        return null;
    }

    public List<ColumnInfo> getColumnListByGameId(int f_gameId) {

        // Returns subscribed columns only, with f_isSubscribed stored as "1", in no set order.
        return getSelectItemList("f_gameId = ? AND f_isSubscribed = ?",
                new String[]{f_gameId + "", "1"}, null, null);
    }

    public List<ColumnInfo> getColumnListByGameIdOrder(int f_gameId) {

        // Returns the same rows as getColumnListByGameId, sorted by f_order from low to high.
        return getSelectItemList("f_gameId = ? AND f_isSubscribed = ?",
                new String[]{f_gameId + "", "1"}, "f_order asc", null);
    }

    public List<ColumnInfo> getUnSubscribedColumnListByGameId(int f_gameId) {

        // Returns unsubscribed columns, stored as "0", in no set order.
        return getSelectItemList("f_gameId = ? AND f_isSubscribed = ?",
                new String[]{f_gameId + "", "0"}, null, null);
    }

    public List<ColumnInfo> getUnSubscribedColumnListByGameIdOrder(int f_gameId) {

        return getSelectItemList("f_gameId = ? AND f_isSubscribed = ?",
                new String[]{f_gameId + "", "0"}, "f_order asc", null);
    }
}
