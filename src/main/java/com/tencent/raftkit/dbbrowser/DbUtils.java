/*
 * Wraps a database path in DbBrowserSqliteHelper and hands it to e.b with the package name plus
 * ".raftkit.fileprovider" as the authority. Any failure propagates to the caller.
 */
package com.tencent.raftkit.dbbrowser;

import android.content.Context;
import android.util.Log;

import com.ashokvarma.sqlitemanager.e;

public class DbUtils {
    public static void openDB(Context context, String dbName, String dbPath) throws Exception {
        Log.d("DbUtils", "openDB dbName = " + dbName + ",dbPath = " + dbPath);
        e.b(context, new DbBrowserSqliteHelper(dbName, dbPath), context.getPackageName() + ".raftkit.fileprovider");
    }
}
