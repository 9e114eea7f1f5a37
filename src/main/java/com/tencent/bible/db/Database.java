package com.tencent.bible.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * An open database: SQL, transactions, and the per-table versions the entity managers keep.
 */
public class Database {
    static final String VERSION_TABLE = "bible_table_versions";

    private final SQLiteDatabase db;
    private final String name;

    public Database(SQLiteDatabase db, String name) {
        this.db = db;
        this.name = name;
    }

    /** Another view of the same open database. */
    protected Database(Database other) {
        this(other.db, other.name);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return db.getPath();
    }

    public int getVersion() {
        return db.getVersion();
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return db;
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        db.execSQL(sql, args);
    }

    public Cursor rawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public boolean tableExists(String table) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    /** The app's tables, without SQLite's and Android's own. */
    public List<String> getTableNames() {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (c.moveToNext()) {
                String table = c.getString(0);
                if (!table.startsWith("sqlite_") && !table.equals("android_metadata")) {
                    names.add(table);
                }
            }
        }
        return names;
    }

    /** The existing columns of a table. */
    public List<String> getColumnNames(String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            int index = c.getColumnIndex("name");
            while (c.moveToNext()) {
                names.add(c.getString(index));
            }
        }
        return names;
    }

    /** The version recorded for a table, 0 when none is. */
    int getTableVersion(String table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VERSION_TABLE + " (name TEXT PRIMARY KEY, version INTEGER)");
        try (Cursor c = db.rawQuery("SELECT version FROM " + VERSION_TABLE + " WHERE name=?", new String[]{table})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    void setTableVersion(String table, int version) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + VERSION_TABLE + " (name TEXT PRIMARY KEY, version INTEGER)");
        db.execSQL("INSERT OR REPLACE INTO " + VERSION_TABLE + " (name, version) VALUES (?, ?)", new Object[]{table, version});
    }

    @Override
    public String toString() {
        return "Database{" + name + '}';
    }
}
