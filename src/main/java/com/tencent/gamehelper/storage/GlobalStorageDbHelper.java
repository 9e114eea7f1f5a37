/*
 * Opens a SQLite database that holds the LocalTempRole table at schema version 57. On create it
 * builds the table fresh, on downgrade it rebuilds it, and on upgrade it migrates older versions
 * step by step.
 */
package com.tencent.gamehelper.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.gamehelper.model.LocalTempRole;

/**
 * 主要用于管理LocalTempRole表的创建与升级
 */
public class GlobalStorageDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 57;
    public GlobalStorageDbHelper(Context context, String name) {
        super(context, name, new SQLiteCursorFactory(false),  DATABASE_VERSION);
    }

    /**
     * 增加字段
     * @param db
     * @param tableName
     * @param columnName
     * @param columnType
     */
    private void addColumnSafe(final SQLiteDatabase db, final String tableName, final String columnName, final String columnType) {
        // Probing the column with a query throws when the column is missing, and only then is the
        // column added with ALTER TABLE. An existing column leaves the table untouched.
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, new String[] { columnName }, null, null, null, null, null, null);
            if (cursor == null) {
                return;
            }

        } catch (final Exception e) {
            db.execSQL("alter table " + tableName + " add " + columnName + " " + columnType);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(LocalTempRole.CREATE_TABLE);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // Downgrading discards all LocalTempRole rows and recreates the table.
        db.execSQL("DROP TABLE IF EXISTS " + LocalTempRole.dbInfo.tableName + ";");
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through, so each old version runs its own step and every later one. From 55,
        // f_phoneId, f_phoneMask and f_hideSex are added. From 53 or 54, the table is dropped and
        // recreated before the later columns are added. Any other old version changes nothing.
        switch (oldVersion) {
            case 53:
                addColumnSafe(db, LocalTempRole.dbInfo.tableName, "f_sex", "INTEGER default 0");
            case 54:
                db.execSQL("DROP TABLE IF EXISTS " + LocalTempRole.dbInfo.tableName + ";");
                db.execSQL(LocalTempRole.CREATE_TABLE);
            case 55:
                addColumnSafe(db, LocalTempRole.dbInfo.tableName, "f_phoneId", " TEXT default ''");
                addColumnSafe(db, LocalTempRole.dbInfo.tableName, "f_phoneMask", " TEXT default ''");
            case 56:
                addColumnSafe(db, LocalTempRole.dbInfo.tableName, "f_hideSex", " INTEGER default 0");
            default:
                break;
        }
    }

    public void initDb()
    {
        // Getting the writable database runs onCreate or onUpgrade when needed.
        getWritableDatabase();
    }
}
