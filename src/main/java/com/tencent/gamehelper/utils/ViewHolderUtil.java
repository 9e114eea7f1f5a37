package com.tencent.gamehelper.utils;

import android.view.View;

/**
 * Finds a child of a list item view by id, caching it on the item view (see
 * {@link ViewHolder#findAndPutViewById}).
 */
public class ViewHolderUtil {

    public static <T extends View> T get(View view, int id) {
        return ViewHolder.findAndPutViewById(view, id);
    }
}
