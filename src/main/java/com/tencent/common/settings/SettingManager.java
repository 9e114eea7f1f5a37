/*
 * Keeps string settings, optionally scoped by a uin, in a process-wide singleton that mirrors the
 * settings table in a ConcurrentHashMap. Construction loads every row into the map under uin + "_"
 * + key. Reads are served from the map only. Writes go to the map first and then to the database,
 * updating a matching row or else inserting one. The overloads without a uin pass the empty
 * string, so their cache keys start with "_".
 */
package com.tencent.common.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingManager {
    /**
     * Created on the first getInstance call; Contexts passed to later calls are ignored.
     */
    private static SettingManager instance;
    private ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
    private SQLiteOpenHelper dbHelper;

    private SettingManager(Context context) {
        this.dbHelper = new SettingDbHelper(context);
        loadFromDb(this.cache);
    }

    public static synchronized SettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingManager(context);
        }
        return instance;
    }

    private boolean insertRow(String uin, String key, String value) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uin", uin);
        contentValues.put("key", key);
        contentValues.put("value", value);
        return writableDatabase.insert("settings", null, contentValues) > 0;
    }

    private void loadFromDb(Map<String, String> map) {
        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
            cursor = readableDatabase.query("settings", new String[]{"uin, key, value"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String uin = cursor.getString(0);
                    String key = cursor.getString(1);
                    String value = cursor.getString(2);
                    // Builds the composite cache key, e.g. uin "42" and key "sound" give
                    // "42_sound". A later row with the same pair overwrites an earlier one in the
                    // map.
                    map.put(uin + "_" + key, value);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private String lookup(String cacheKey, Object defaultValue) {
        return this.cache.containsKey(cacheKey) ? this.cache.get(cacheKey) : String.valueOf(defaultValue);
    }

    private boolean updateRow(String uin, String key, String value) {
        SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("value", value);
        return writableDatabase.update("settings", contentValues, "uin=? and key=?", new String[]{uin, key}) > 0;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean("", key, defaultValue);
    }

    public boolean put(String key, Object value) {
        return put("", key, value);
    }

    public void reload() {
        // Rows are merged into the existing map, so entries held only in the cache are kept rather
        // than removed.
        loadFromDb(this.cache);
    }

    public boolean getBoolean(String uin, String key, boolean defaultValue) {
        // A missing key falls back to the default's string form. Any stored value other than
        // "true" (case-insensitive) parses as false.
        return Boolean.valueOf(lookup(uin + "_" + key, Boolean.valueOf(defaultValue))).booleanValue();
    }

    public boolean put(String uin, String key, Object value) {
        this.cache.put(uin + "_" + key, String.valueOf(value));
        // The update runs first, and a new row is inserted only when no row matched. The result is
        // true if either write succeeded, while the cache holds the new value regardless.
        return updateRow(uin, key, String.valueOf(value)) || insertRow(uin, key, String.valueOf(value));
    }
}
