package com.tencent.gamehelper.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

/**
 * A local file path for a picked media URI: the path of a file URI, the media store's path of a
 * content URI, or else a copy of the content in the app's files (see {@link UriUtil}). Null
 * when nothing can be read.
 */
public class GetPathFromUri {

    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && !path.isEmpty()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
            // no DATA column for this provider; copied below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            String mime = context.getContentResolver().getType(uri);
            String path = mime != null && mime.startsWith("video")
                    ? UriUtil.getPathFromVideoInputStreamUri(context, uri, null)
                    : UriUtil.getPathFromImgInputStreamUri(context, uri, null);
            return path == null || path.isEmpty() ? null : path;
        } catch (IOException e) {
            return null;
        }
    }
}
