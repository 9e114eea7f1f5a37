// Stand-in for the unserved sqlite-manager library (com.ashokvarma.sqlitemanager, shrunk names as the app uses them): only the members this app calls.
package com.ashokvarma.sqlitemanager;

import android.database.Cursor;

/** Gives the browser access to one database (SqliteHelper). */
public interface d {
    /** Title shown for the database. */
    String a();

    /** Called when the browser is done with the database. */
    void b();

    /** Runs a raw query; may return null when the database is closed. */
    Cursor c(String sql, String[] args);
}
