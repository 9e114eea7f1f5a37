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
 * Process-independent store of the privacy values (authority com.evrerex.systemcall.asmprovider,
 * read and written by Utils). A query takes the key as first selection argument and answers one
 * row (key, value); insert stores every pair of the values.
 */
public class AsmHookProvider extends ContentProvider {

    public static final String[] COLUMNNAME = {"key", "value"};

    private static final String PREFS = "asm_hook_provider";

    private SharedPreferences prefs() {
        Context context = getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences sp = prefs();
        if (sp == null || selectionArgs == null || selectionArgs.length == 0 || selectionArgs[0] == null) {
            return null;
        }
        String key = selectionArgs[0];
        MatrixCursor cursor = new MatrixCursor(COLUMNNAME);
        if (sp.contains(key)) {
            cursor.addRow(new Object[]{key, sp.getString(key, "")});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences sp = prefs();
        if (sp == null || values == null) {
            return null;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, Object> e : values.valueSet()) {
            editor.putString(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        editor.apply();
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SharedPreferences sp = prefs();
        if (sp == null || selectionArgs == null || selectionArgs.length == 0) {
            return 0;
        }
        sp.edit().remove(selectionArgs[0]).apply();
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return insert(uri, values) == null ? 0 : 1;
    }
}
