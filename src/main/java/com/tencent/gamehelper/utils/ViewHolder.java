/*
 * Caches child-view lookups on the parent view's own tag, as a SparseArray keyed by view id, so
 * repeated calls skip findViewById.
 */
package com.tencent.gamehelper.utils;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    /**
     * SpareArray通过map查找view比较高效，同时如果一旦找到view，
     * 后面就可以采用缓存的方式保存view。
     * @param view  holder view
     * @param viewId 被查找的view的id
     * @param <T> view type
     * @return 返回id对应的view。
     */
    public static<T extends View> T findAndPutViewById(View view, int viewId) {
        try {
            // The parent's default tag is taken over for the cache. If the tag already holds
            // another kind of object, the cast throws and the lookup falls back to findViewById
            // without caching.
            SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
            if (viewSparseArray == null) {
                viewSparseArray = new SparseArray<>();
                view.setTag(viewSparseArray);
            }
            View v = viewSparseArray.get(viewId);
            // A null lookup result is stored as null, so that id is searched again on the next
            // call.
            if (v == null) {
                v = view.findViewById(viewId);
                viewSparseArray.put(viewId, v);
            }
            return (T) v;
        } catch (ClassCastException e) {
            return (T) view.findViewById(viewId);
        }
    }
}
