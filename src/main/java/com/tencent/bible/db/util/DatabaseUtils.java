package com.tencent.bible.db.util;

import com.tencent.bible.db.Database;
import com.tencent.bible.db.EntityInfo;
import com.tencent.bible.utils.log.Logger2;

import java.util.List;

/**
 * Whole-database and whole-table maintenance.
 */
public class DatabaseUtils {
    private static final String TAG = "DatabaseUtils";

    /** A database file: its name and path. */
    public static class DataBaseRecord {
        public final String name;
        public final String path;

        public DataBaseRecord(String name, String path) {
            this.name = name;
            this.path = path;
        }

        @Override
        public String toString() {
            return name + " (" + path + ")";
        }
    }

    /** Drops every table, so all managers start from empty tables. */
    public static void resetDatabase(Database db) {
        if (db == null) {
            return;
        }
        List<String> tables = db.getTableNames();
        db.beginTransaction();
        try {
            for (String table : tables) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Logger2.error(TAG, "reset " + db.getName() + " failed", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Brings an existing table up to the entity class by adding the columns it lacks; rows are
     * kept. Columns the class no longer has stay in the table.
     */
    public static void upgradeTable(String tableName, Class<?> type, Database db) {
        if (db == null || tableName == null || type == null || !db.tableExists(tableName)) {
            return;
        }
        EntityInfo<?> info = EntityInfo.of(type);
        List<String> existing = db.getColumnNames(tableName);
        for (EntityInfo.ColumnInfo column : info.columns) {
            if (!existing.contains(column.name) && column != info.primaryKey) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column.name + " " + column.sqlType);
            }
        }
    }
}
