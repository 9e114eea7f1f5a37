/*
 * Process-wide access point to the widget contact database. getInstance returns one lazily created
 * instance, and getDb opens the helper on first use. The three data methods are synchronized on
 * that instance, so batch inserts, deletes and queries do not interleave.
 * ContactRemoteViewsService reads through getContactList, while addContactList and clearAllContact
 * write to the table.
 */
package com.tencent.gamehelper.appWidget.contact;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tencent.gamehelper.appWidget.contact.WidgetContact.ContactColumn;
import com.tencent.gamehelper.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组件数据管理器
 */
public class WidgetDataManager {
    private final static String TAG = "WidgetDataManager";
    private WidgetDbHelper dbHelper;
    private volatile static WidgetDataManager sInstance;

    /**
     * Double-checked locking: the volatile field makes a fully constructed instance visible to
     * threads that skip the lock.
     */
    public static WidgetDataManager getInstance() {
        if (sInstance == null) {
            synchronized (WidgetDataManager.class) {
                if (sInstance == null) {
                    sInstance = new WidgetDataManager();
                }
            }
        }
        return sInstance;
    }

    public SQLiteDatabase getDb() {
        // The helper is created from the application context on the first call, and later calls
        // reuse it.
        if (dbHelper == null) {
            dbHelper = new WidgetDbHelper(ContextHolder.getApplicationContext());
            dbHelper.getWritableDatabase();
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * 添加多条小组件好友数据
     *
     * @param contactList 好友数据
     * @return 插入成功的数据条数
     */
    public synchronized int addContactList(List<WidgetContact> contactList) {
        int count = 0;
        // Null or empty input returns 0 without opening the database.
        if (contactList != null && contactList.size() > 0) {
            SQLiteDatabase db = getDb();
            if (db == null) {
                Log.e(TAG, "addContactList db is null ");
                return 0;
            }
            // All rows share one transaction. An SQLException on any row skips
            // setTransactionSuccessful, so the whole batch rolls back and count is reset to
            // zero.
            db.beginTransactionNonExclusive();
            try {
                for (WidgetContact contact : contactList) {
                    long result = db.insertOrThrow(ContactColumn.TABLE_NAME, null, contact.getContentValues());
                    // insertOrThrow returns the new row id, and only positive ids are counted.
                    if (result > 0) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                count = 0;
                e.printStackTrace();
            } finally {
                try {
                    db.endTransaction();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    public synchronized int clearAllContact() {
        SQLiteDatabase db = getDb();
        if (db == null) {
            Log.e(TAG, "clearAllContact db is null ");
            return 0;
        }
        try {
            // A null where clause deletes every row for every host user and returns how many rows
            // were removed; any exception returns 0.
            return db.delete(ContactColumn.TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public synchronized List<WidgetContact> getContactList(String hostUserId) {
        List<WidgetContact> contactList = new ArrayList<>();
        SQLiteDatabase db = getDb();
        if (db == null) {
            Log.e(TAG, "getAllContact db is null ");
            return contactList;
        }
        Cursor cursor = null;
        try {
            // There is no ordering clause, so rows come back in SQLite's order, and the widget's
            // first three follow that order. hostUserId is bound as the selection argument rather
            // than concatenated into the clause.
            cursor = db.query(ContactColumn.TABLE_NAME, null, ContactColumn.COLUMN_HOST_USER_ID + " = ?", new String[]{hostUserId}, null, null, null, null);
            // Exceptions from the query are not caught here and reach the caller, but the finally
            // block still closes the cursor. An empty result yields an empty list, not null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    WidgetContact contact = new WidgetContact();
                    contact.convertFrom(cursor);
                    contactList.add(contact);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactList;
    }

}
