/*
 * Persists string pairs through a content provider at a fixed URI, so separate processes share
 * values. save inserts one key per call; getString queries by key and takes the second column of
 * the first row. Both catch failures and log them, so a read yields "" and a write is silently
 * lost.
 */
package com.evrerex.systemcall;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class Utils {
    public static boolean isAppOnForeground = false;
    public static final String TAG = "Utils";

    public Utils() {
    }

    /**
     * "" covers absent keys and failed queries alike, and callers treat it as not yet stored.
     */
    public static String getString(Context context, String key) {
        String datastr = "";
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(getFileProviderName(context));
            ContentResolver resolver = context.getContentResolver();
            // The key is the first selection argument with a null selection string; the provider's
            // query decides how it is matched.
            cursor = resolver.query(uri, AsmHookProvider.COLUMNNAME, (String) null, new String[]{key, ""}, (String) null);
        } catch (Exception e) {
            Log.e("Utils", "ContentProvider get data error: ", e);
            return datastr;
        }
        // cursor can be null if query returns null; the helper maps that to "".
        datastr = getStringFromCursor(cursor);

        return datastr;
    }

    /**
     * Closes every non-null cursor on each path: the empty-count early return and the finally
     * block.
     */
    private static String getStringFromCursor(Cursor cursor) {
        if (cursor == null) {
            return "";
        } else {
            if (cursor.getCount() == 0) {
                cursor.close();
                return "";
            }
            String str = "";
            String result;
            try {
                if (cursor.moveToFirst()) {
                    // Index 1 is the second column of the COLUMNNAME projection, taken as the
                    // stored value.
                    str = cursor.getString(1);
                } else {
                    str = "";
                }

                result = str;
            } catch (Exception e) {
                Log.e("Utils", "cursor query data exception is ", e);
                return "";
            } catch (Throwable t) {
                return "";
            } finally {
                cursor.close();
            }

            return result;
        }
    }

    public static void save(Context context, String key, String data) {
        ContentValues values = new ContentValues();
        values.put(key, data);
        try {
            Uri uri = Uri.parse(getFileProviderName(context));
            ContentResolver resolver = context.getContentResolver();
            // Failures are only logged, so callers still hold their in-memory value but cannot
            // tell whether it was persisted.
            resolver.insert(uri, values);
        } catch (Exception e) {
            Log.e("Utils", "ContentProvider save data error: ", e);
        }

    }

    private static String getFileProviderName(Context context) {
        // The context argument is unused and the URI is a constant.
        return "content://" + "com.evrerex.systemcall.asmprovider" + "/SharedPreferences";
    }
}
