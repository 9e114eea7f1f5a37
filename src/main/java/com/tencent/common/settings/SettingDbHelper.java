/*
 * Opens a version-1 SQLite file holding one settings table of (uin, key, value) rows, indexed on
 * key. Schema creation logs and swallows failures; a downgrade drops the table and recreates it
 * empty, while an upgrade changes nothing.
 */
package com.tencent.common.settings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.log.TLog;

public class SettingDbHelper extends SQLiteOpenHelper {
    public SettingDbHelper(Context context) {
        super(context, "settings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // SettingManager writes only uin, key and value, so last_modify stays null for rows it
            // inserts.
            db.execSQL("CREATE TABLE if not exists settings (_id INTEGER PRIMARY KEY AUTOINCREMENT,uin TEXT,key TEXT,value TEXT,last_modify TIMESTAMP);");
            db.execSQL("CREATE INDEX setting_key_idx ON settings (key) ");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Dropping discards every stored setting; onCreate then rebuilds the table and its
            // index empty.
            db.execSQL("DROP TABLE settings");
            onCreate(db);
        } catch (Exception e) {
            TLog.e("SettingDBHelper", "", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
