// Stand-in for the unserved sqlite-manager library (com.ashokvarma.sqlitemanager, shrunk names as the app uses them): only the members this app calls.
package com.ashokvarma.sqlitemanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Entry point of the database browser (SqliteManager.launch): keeps the helper for the browser
 * activity (SqliteManagerActivity), which reads the database only through it, and starts that
 * activity. The file provider authority (for sharing an export) is not used here.
 */
public final class e {
    static d current;

    private e() {
    }

    public static void b(Context context, d helper, String fileProviderAuthority) {
        current = helper;
        Intent intent = new Intent(context, SqliteManagerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
