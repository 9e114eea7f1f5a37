// Stand-in for the unserved evrerex systemcall privacy-hook SDK (com.evrerex.systemcall): only the members this app calls.
package com.evrerex.systemcall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;

/**
 * Key/value store shared by Utils: query takes the key as the first selection argument and returns
 * one row (key, value) in COLUMNNAME order; insert stores every pair of the given values.
 */
public class AsmHookProvider extends ContentProvider {
    public static final String[] COLUMNNAME = new String[]{"key", "value"};
    private static final String PREFS_NAME = "evrerex_systemcall";

    private SharedPreferences prefs() {
        Context context = getContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences prefs = prefs();
        if (prefs == null || selectionArgs == null || selectionArgs.length == 0) {
            return null;
        }
        String key = selectionArgs[0];
        MatrixCursor cursor = new MatrixCursor(COLUMNNAME);
        if (prefs.contains(key)) {
            cursor.addRow(new Object[]{key, prefs.getString(key, "")});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences prefs = prefs();
        if (prefs == null || values == null) {
            return null;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            editor.putString(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        editor.apply();
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SharedPreferences prefs = prefs();
        if (prefs == null || selectionArgs == null || selectionArgs.length == 0) {
            return 0;
        }
        boolean had = prefs.contains(selectionArgs[0]);
        prefs.edit().remove(selectionArgs[0]).apply();
        return had ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return insert(uri, values) == null ? 0 : (values == null ? 0 : values.size());
    }
}
