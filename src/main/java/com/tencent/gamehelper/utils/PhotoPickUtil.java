package com.tencent.gamehelper.utils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The path of the picture chosen in the album: the first of the app's picker result list, or the
 * picked URI's file (see {@link GetPathFromUri}). Null when nothing was picked.
 */
public class PhotoPickUtil {

    private static final String EXTRA_RESULT = "EXTRA_RESULT";

    public static String getImagePath(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        ArrayList<String> selected = data.getStringArrayListExtra(EXTRA_RESULT);
        if (selected != null && !selected.isEmpty()) {
            return selected.get(0);
        }
        return GetPathFromUri.getPath(context, data.getData());
    }

    public static String getPickedImagePath(Context context, Intent data) {
        return getImagePath(context, data);
    }

    public static String getPathFromResult(Context context, Intent data) {
        return getImagePath(context, data);
    }
}
