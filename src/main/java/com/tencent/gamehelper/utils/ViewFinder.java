package com.tencent.gamehelper.utils;

import android.view.View;

/**
 * Finds a child of an item view by id, caching it on the item view (see
 * {@link ViewHolder#findAndPutViewById}).
 */
public class ViewFinder {

    public static <T extends View> T findView(View view, int id) {
        return ViewHolder.findAndPutViewById(view, id);
    }

    public static <T extends View> T find(View view, int id) {
        return ViewHolder.findAndPutViewById(view, id);
    }

    public static <T extends View> T get(View view, int id) {
        return ViewHolder.findAndPutViewById(view, id);
    }
}
