package com.tencent.bible.db;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Places a database on external storage (the "sdcard" databases). The key picks the folder: an
 * absolute path is used as is, any other key becomes a sub-folder of the app's external files
 * "databases" folder. Platform SQLite has no encryption, so the key does not encrypt the file.
 */
public class DbCipher {
    private final String name;
    private final String key;

    private DbCipher(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public static DbCipher create(String name, String key) {
        return new DbCipher(name, key);
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    /**
     * The database file for dbName, falling back to internal storage when external storage is
     * unavailable.
     */
    File resolve(Context context, String dbName) {
        File dir;
        if (!TextUtils.isEmpty(key) && key.startsWith(File.separator)) {
            dir = new File(key);
        } else {
            File base = context.getExternalFilesDir("databases");
            if (base == null) {
                return context.getDatabasePath(dbName);
            }
            dir = TextUtils.isEmpty(key) ? base : new File(base, key.replace("..", "_"));
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return context.getDatabasePath(dbName);
        }
        return new File(dir, dbName);
    }
}
