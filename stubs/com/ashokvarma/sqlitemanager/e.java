// Stand-in for the unserved sqlite-manager library (com.ashokvarma.sqlitemanager, shrunk names as the app uses them): only the members this app calls.
package com.ashokvarma.sqlitemanager;

import android.content.Context;
import android.util.Log;

/**
 * Entry point of the database browser (SqliteManager.launch). The browser UI is not part of this
 * build: the helper is kept and the request is logged.
 */
public final class e {
    private static d current;

    private e() {
    }

    public static void b(Context context, d helper, String fileProviderAuthority) {
        current = helper;
        Log.d("SqliteManager", "database browser is not available for " + (helper == null ? null : helper.a()));
    }
}
