/*
 * Gives table access for one DBItem type. Each method picks the global database or the current
 * user's database from mIsGlobalData, then reads or writes the table named in mDbInfo. Rows become
 * items through getNewItem followed by convertFrom. Writes store row ids on the items and, when
 * asked, post the subclass's add, modify or delete event with the affected items through
 * EventCenter. Batch writes run inside one transaction, and addOrUpdateList sorts items into
 * stored and new ones before passing them to updateList and addList.
 */
package com.tencent.gamehelper.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.os.Build;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.tlog.b;
import com.uqm.crashsight.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the table description, a factory for empty items and the three event ids;
 * returning a null event id turns off that notification.
 */
public abstract class Storage<T extends DBItem> {
    private static final String TAG = "Storage";
    /**
     * The constructor sets this false, and it is read on every call, so a change takes effect from
     * the next operation onward.
     */
    protected boolean mIsGlobalData;
    /**
     * Captured once at construction; its tableName and primaryKey drive every query except
     * exist(T, SQLiteDatabase), which takes the DBInfo from the item instead.
     */
    protected DBItem.DBInfo mDbInfo;

    public abstract EventId getAddEventId();

    public abstract DBItem.DBInfo getDBInfo();

    public abstract EventId getDELEventId();

    public abstract T getNewItem();

    public abstract EventId getMODEventId();

    protected Storage() {
        this.mIsGlobalData = false;
        // getDBInfo runs from the base constructor, before the subclass's own field initialisers,
        // so an override must not depend on subclass fields.
        this.mDbInfo = getDBInfo();
    }

    public synchronized int getCount() {
        int i;
        SQLiteDatabase db;
        Cursor cursor = null;
        int i2 = 0;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        try {
            // COUNT(*) always yields one row, so the result is the table's row count, with 0 kept
            // only if the cursor is empty.
            cursor = db.query(this.mDbInfo.tableName, new String[]{"COUNT(*)"}, null, null, null, null, null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                i2 = cursor.getInt(0);
            }
            i = i2;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * Counts only rows matching the clause, with each ? filled from whereArgs in order; for
     * example, "type = ?" with {"3"} counts rows whose type is 3.
     */
    public synchronized int getCount(String whereClause, String[] whereArgs) {
        SQLiteDatabase db;
        Cursor cursor = null;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        try {
            cursor = db.query(this.mDbInfo.tableName, new String[]{"COUNT(*)"}, whereClause, whereArgs, null, null, null);
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getInt(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Uses the database passed in rather than choosing one, so addOrUpdateList can run these
     * checks inside its own transaction; a null cursor counts as not found.
     */
    public synchronized boolean exist(T item, SQLiteDatabase db) {
        String whereSql = item.getWhereSql();
        String[] whereArgsValue = item.getWhereArgsValue();
        DBItem.DBInfo dBInfo = item.getDBInfo();
        Cursor cursor = null;
        try {
            cursor = db.query(dBInfo.tableName, null, whereSql, whereArgsValue, null, null, null, null);
            if (cursor == null) {
                return false;
            } else if (!cursor.moveToFirst() || cursor.isAfterLast()) {
                return false;
            } else {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches by the item's own WHERE clause and args in this storage's table; true once at least
     * one row matches.
     */
    public synchronized boolean exist(T item) {
        SQLiteDatabase db;
        Cursor cursor = null;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        try {
            cursor = db.query(this.mDbInfo.tableName, null, item.getWhereSql(), item.getWhereArgsValue(), null, null, null, null);
            if (!cursor.moveToFirst()) {
                return false;
            } else if (cursor.isAfterLast()) {
                return false;
            } else {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized T getItemById(long rowId) {
        SQLiteDatabase db;
        T item = null;
        Cursor cursor = null;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        try {
            // The row id is bound as text against the primary key column, for example 42 becomes
            // "42"; null is returned when no row matches.
            cursor = db.query(this.mDbInfo.tableName, null, this.mDbInfo.primaryKey + " = ?", new String[]{"" + rowId}, null, null, null, null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                item = getNewItem();
                item.convertFrom(cursor);
            }
            return item;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<T> getAllItem() {
        // Null clause and args select every row with no ordering or limit.
        return getSelectItemList(null, null);
    }

    public List<T> getSelectItemList(String whereClause, String[] whereArgs) {
        return getSelectItemList(whereClause, whereArgs, null, null);
    }

    /**
     * Returns an empty list, never null, when the database is unavailable or nothing matches; one
     * new item is built per row, in cursor order.
     */
    public synchronized List<T> getSelectItemList(String whereClause, String[] whereArgs, String orderBy, String limit) {
        SQLiteDatabase db;
        List<T> itemList = new ArrayList();
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        if (db == null) {
            b.d(getClass().getName(), "db is null " + getClass().getName());
        } else {
            Cursor cur = null;
            try {
                cur = db.query(this.mDbInfo.tableName, null, whereClause, whereArgs, null, null, orderBy, limit);
                if (cur != null && cur.moveToFirst()) {
                    while (!cur.isAfterLast()) {
                        T item = getNewItem();
                        item.convertFrom(cur);
                        itemList.add(item);
                        cur.moveToNext();
                    }
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return itemList;
    }

    /**
     * Like the four-argument form but also groups by groupBy before ordering and limiting; no
     * HAVING clause is applied.
     */
    public synchronized List<T> getSelectItemList(String whereClause, String[] whereArgs, String groupBy, String orderBy, String limit) {
        SQLiteDatabase db;
        List<T> itemList = new ArrayList();
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        if (db == null) {
            b.d(getClass().getName(), "db is null " + getClass().getName());
        } else {
            Cursor cur = null;
            try {
                cur = db.query(this.mDbInfo.tableName, null, whereClause, whereArgs, groupBy, null, orderBy, limit);
                if (cur != null && cur.moveToFirst()) {
                    while (!cur.isAfterLast()) {
                        T item = getNewItem();
                        item.convertFrom(cur);
                        itemList.add(item);
                        cur.moveToNext();
                    }
                }
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
        return itemList;
    }

    /**
     * The cursor is returned open, so the caller owns it and must close it.
     */
    public synchronized Cursor queryData(String[] columns, String whereClause, String[] whereArgs, String orderBy, String limit) {
        SQLiteDatabase db;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        return db.query(this.mDbInfo.tableName, columns, whereClause, whereArgs, null, null, orderBy, limit);
    }

    /**
     * Runs caller-supplied SQL, so each result row must carry the columns that convertFrom reads.
     */
    public synchronized List<T> rawQueryItemList(String sql, String[] selectionArgs) {
        SQLiteDatabase db;
        List<T> itemList = new ArrayList();
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        Cursor cur = null;
        try {
            cur = db.rawQuery(sql, selectionArgs);
            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    T data = getNewItem();
                    data.convertFrom(cur);
                    itemList.add(data);
                    cur.moveToNext();
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return itemList;
    }

    public long add(T item, boolean notify) {
        SQLiteDatabase db;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id is stored in the item
        // and triggers the add event.
        long rowId = db.insert(this.mDbInfo.tableName, null, item.getContentValues());
        if (rowId > 0) {
            item.setRowId(rowId);
            if (notify) {
                EventId event = getAddEventId();
                if (event != null) {
                    List<T> list = new ArrayList();
                    list.add(item);
                    EventCenter.getInstance().postEvent(event, list);
                }
            }
        }
        return rowId;
    }

    public long add(T item) {
        return add(item, true);
    }

    @SuppressLint({"NewApi"})
    public int addList(List<T> itemList, boolean notify) {
        // A null or empty list returns 0 without opening a transaction.
        if (itemList == null || itemList.size() <= 0) {
            return 0;
        }
        int rowNum = 0;
        SQLiteDatabase db;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        // From API 11 an IMMEDIATE-mode transaction is used, which with write-ahead logging lets
        // readers continue; older versions start an exclusive one.
        if (Build.VERSION.SDK_INT >= 11) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
        try {
            for (T item : itemList) {
                // insertOrThrow throws instead of returning -1, sending control to the catch
                // below, where the whole batch is rolled back.
                long rowId = db.insertOrThrow(this.mDbInfo.tableName, null, item.getContentValues());
                if (rowId > 0) {
                    item.setRowId(rowId);
                    rowNum++;
                }
            }
            // Marking success before ending commits the batch; an SQLException from the end call
            // is caught here, and the method still posts the event and returns rowNum.
            db.setTransactionSuccessful();
            try {
                db.endTransaction();
            } catch (SQLException e) {
                b.d(getClass().getName(), "addlist->finally crash:" + e.toString());
                e.printStackTrace();
            }
        } catch (SQLException e2) {
            // Insert failures are logged and swallowed; the rows inserted so far are rolled back.
            b.d("devtag:", "有可能是因为本地构建，db没升级，导致的覆盖安装后出现db表结构问题。");
            b.d("SQLException", e2.getMessage() + "");
            e2.printStackTrace();
            try {
                db.endTransaction();
            } catch (SQLException e3) {
                b.d(getClass().getName(), "addlist->finally crash:" + e3.toString());
                e3.printStackTrace();
            }
            // Ids set earlier in the loop belong to rows that were rolled back, so every item is
            // reset to 0.
            for (T item : itemList) {
                item.setRowId(0);
            }
            return 0;
        } catch (Throwable th) {
            try {
                db.endTransaction();
            } catch (SQLException e22) {
                b.d(getClass().getName(), "addlist->finally crash:" + e22.toString());
                e22.printStackTrace();
            }
            throw th;
        }
        // Reached only after the commit path; the event carries the whole input list.
        EventId event = getAddEventId();
        if (event != null && notify) {
            EventCenter.getInstance().postEvent(event, itemList);
        }
        return rowNum;
    }

    @SuppressLint({"NewApi"})
    public int addList(List<T> itemList) {
        return addList(itemList, true);
    }

    /**
     * Returns four entries: [0] count added, [1] items that were new, [2] count updated, [3] items
     * already stored. For example, with A stored and B and C new, all written successfully, the
     * result is [2, [B, C], 1, [A]].
     */
    public List<Object> addOrUpdateList(List<T> itemList, boolean notify) {
        SQLiteDatabase globdb;
        if (this.mIsGlobalData) {
            globdb = StorageManager.getInstance().getGlobalDb();
        } else {
            globdb = StorageManager.getInstance().getCurDb();
        }
        List<T> newList = new ArrayList();
        List<T> updateList = new ArrayList();
        // The existence checks run in one transaction; an exception during them is only printed,
        // and the lists filled so far are still processed.
        globdb.beginTransaction();
        try {
            for (T item : itemList) {
                if (exist(item, globdb)) {
                    updateList.add(item);
                } else {
                    newList.add(item);
                }
            }
            globdb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            globdb.endTransaction();
        }
        // Updates run before inserts, each in its own transaction, and each posts its own event
        // when notify is set.
        int updateRet = updateList(updateList, notify);
        int addRet = addList(newList, notify);
        List<Object> list = new ArrayList();
        list.add(0, Integer.valueOf(addRet));
        list.add(1, newList);
        list.add(2, Integer.valueOf(updateRet));
        list.add(3, updateList);
        return list;
    }

    public int update(T item, boolean notify) {
        SQLiteDatabase db;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        int rowNum = 0;
        ContentValues cv = item.getContentValues();
        // When a row with exactly these values exists, nothing is written and 0 is returned, so an
        // unchanged item posts no modify event.
        if (!existAccurate(cv)) {
            try {
                rowNum = db.update(this.mDbInfo.tableName, cv, item.getWhereSql(), item.getWhereArgsValue());
            } catch (SQLiteConstraintException ex) {
                db.delete(this.mDbInfo.tableName, item.getWhereSql(), item.getWhereArgsValue());
                item.setRowId(0);
                add(item, false);
                rowNum = 1;
                b.k("Storage", item.getClass().getName(), ex);
            } catch (SQLiteFullException ex2) {
                b.k("Storage", item.getClass().getName(), ex2);
            }
        }
        if (rowNum > 0) {
            EventId event = getMODEventId();
            if (event != null && notify) {
                List<T> list = new ArrayList();
                list.add(item);
                EventCenter.getInstance().postEvent(event, list);
            }
        }
        return rowNum;
    }

    public int update(T item) {
        return update(item, true);
    }

    @SuppressLint({"NewApi"})
    public int updateList(List<T> itemList, boolean notify) {
        SQLiteDatabase db;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        int rowNum = 0;
        if (Build.VERSION.SDK_INT >= 11) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
        try {
            for (T item : itemList) {
                ContentValues cv = item.getContentValues();
                if (!existAccurate(cv)) {
                    try {
                        rowNum += db.update(this.mDbInfo.tableName, cv, item.getWhereSql(), item.getWhereArgsValue());
                    } catch (SQLiteConstraintException ex) {
                        db.delete(this.mDbInfo.tableName, item.getWhereSql(), item.getWhereArgsValue());
                        item.setRowId(0);
                        add(item, false);
                        rowNum++;
                    } catch (SQLiteFullException ex2) {
                        b.k("Storage", item.getClass().getName(), ex2);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (rowNum > 0) {
            EventId event = getMODEventId();
            if (event != null && notify) {
                // Once any row changed, the event carries the whole input list, including items
                // skipped as unchanged.
                EventCenter.getInstance().postEvent(event, itemList);
            }
        }
        return rowNum;
    }

    public int updateList(List<T> itemList) {
        return updateList(itemList, true);
    }

    // Checks whether a row with exactly these column values is already stored.
    protected synchronized boolean existAccurate(ContentValues cv) {
        boolean z;
        // A null or empty set of values never counts as a match, so update goes ahead and writes.
        if (cv == null) {
            z = false;
        } else {
            int columnSize = cv.size();
            if (columnSize <= 0) {
                z = false;
            } else {
                String value;
                Set<Map.Entry<String, Object>> setList = cv.valueSet();
                // One "key = ?" test is built per column, joined by AND; a null value becomes
                // "(key is null or key = ?)" bound to "". For example, {name="a", level=null}
                // gives "name = ? AND (level is null or level = ?)" with args {"a", ""}.
                StringBuilder whereArgsStr = new StringBuilder();
                String[] strings = new String[columnSize];
                int i = 0;
                for (Map.Entry<String, Object> entry : setList) {
                    String key = entry.getKey();
                    Object objValue = entry.getValue();
                    // i counts the entries seen, so the last one (i == columnSize) gets no
                    // trailing AND, and strings[i - 1] keeps the args in placeholder order.
                    i++;
                    if (i < columnSize) {
                        if (objValue == null) {
                            whereArgsStr.append("(").append(key).append(" is null or ").append(key).append(" = ?");
                            whereArgsStr.append(") AND ");
                        } else {
                            whereArgsStr.append(key).append(" = ?");
                            whereArgsStr.append(" AND ");
                        }
                    } else if (objValue == null) {
                        whereArgsStr.append("(").append(key).append(" is null or ").append(key).append(" = ?");
                        whereArgsStr.append(")");
                    } else {
                        whereArgsStr.append(key).append(" = ?");
                    }
                    if (objValue == null) {
                        value = "";
                    } else {
                        // Non-null values are compared by their toString form, for example Integer
                        // 5 binds as "5".
                        value = objValue.toString();
                    }
                    strings[i - 1] = value;
                }
                SQLiteDatabase db;
                if (this.mIsGlobalData) {
                    db = StorageManager.getInstance().getGlobalDb();
                } else {
                    db = StorageManager.getInstance().getCurDb();
                }
                Cursor cursor = null;
                try {
                    cursor = db.query(this.mDbInfo.tableName, null, whereArgsStr.toString(), strings, null, null, null, null);
                    if (!cursor.moveToFirst()) {
                        z = false;
                    } else if (cursor.isAfterLast()) {
                        z = false;
                    } else {
                        z = true;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return z;
    }

    public boolean addOrUpdate(T item, boolean notify) {
        boolean result;
        // Updates when the item's WHERE clause matches a stored row, otherwise inserts. Returns
        // true only if a row changed or a positive id came back, so an unchanged stored item
        // yields false.
        if (exist(item)) {
            if (update(item, notify) <= 0) {
                result = false;
            } else {
                result = true;
            }
            return result;
        }
        if (add(item, notify) <= 0) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    public boolean addOrUpdate(T item) {
        return addOrUpdate(item, true);
    }

    public void addOrUpdateList(List<T> itemList) {
        // The counts and lists returned by the two-argument form are discarded.
        addOrUpdateList(itemList, true);
    }

    public int del(T item, boolean notify) {
        SQLiteDatabase db;
        int rowNum;
        long rowId = item.getRowId();
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        // Deletes by the item's stored row id against the primary key, not by its WHERE clause;
        // the event below is posted even when no row was removed.
        rowNum = db.delete(this.mDbInfo.tableName, this.mDbInfo.primaryKey + " = ?", new String[]{"" + rowId});
        EventId event = getDELEventId();
        if (event != null && notify) {
            List<T> list = new ArrayList();
            list.add(item);
            EventCenter.getInstance().postEvent(event, list);
        }
        return rowNum;
    }

    public int del(T item) {
        return del(item, true);
    }

    @SuppressLint({"NewApi"})
    public int delList(List<T> itemList, boolean notify) {
        SQLiteDatabase db;
        if (this.mIsGlobalData) {
            db = StorageManager.getInstance().getGlobalDb();
        } else {
            db = StorageManager.getInstance().getCurDb();
        }
        // All deletes share one transaction; the result sums the rows removed, and the event
        // carries the whole input list even if some ids matched nothing.
        if (Build.VERSION.SDK_INT >= 11) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
        int ret = 0;
        try {
            Iterator<T> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                DBItem item = iterator.next();
                ret += db.delete(this.mDbInfo.tableName, this.mDbInfo.primaryKey + " = ?", new String[]{"" + item.getRowId()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        EventId event = getDELEventId();
        if (event != null && notify) {
            EventCenter.getInstance().postEvent(event, itemList);
        }
        return ret;
    }

    public int delList(List<T> itemList) {
        return delList(itemList, true);
    }

    public int delAll() {
        SQLiteDatabase db;
        int i = 0;
        try {
            if (this.mIsGlobalData) {
                db = StorageManager.getInstance().getGlobalDb();
            } else {
                db = StorageManager.getInstance().getCurDb();
            }
            if (db != null) {
                // Removes every row of the table; an exception is printed and reported to
                // CrashReport, and 0 is returned, as it is when no database is available.
                i = db.delete(this.mDbInfo.tableName, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
        return i;
    }
}
