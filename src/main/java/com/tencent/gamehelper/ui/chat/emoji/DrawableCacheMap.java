/*
 * A process-wide cache that maps an emoji URL to a Drawable, holds at most 50 entries, and keeps
 * them in most-recently-used order. Entries hold the Drawable only weakly, so the garbage
 * collector may clear one and a later lookup then misses. Both public methods are synchronized on
 * the single instance.
 */
package com.tencent.gamehelper.ui.chat.emoji;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

/**
 * 表情缓存池
 */

public class DrawableCacheMap {

    private final static DrawableCacheMap instance = new DrawableCacheMap();

    public final static DrawableCacheMap get() {
        return instance;
    }

    private static final int MAX_SIZE = 50;
    /**
     * The front holds the most recently used or added entry and the back the oldest, which is the
     * one evicted.
     */
    private LinkedList<Item> list = new LinkedList<Item>();

    private static class Item {
        String url;
        WeakReference<Drawable> ref;

        /**
         * Equality and hash use only url, so list.contains in put finds an entry by URL alone.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Item)) return false;

            Item item = (Item) o;

            return url != null ? url.equals(item.url) : item.url == null;
        }

        @Override
        public int hashCode() {
            return url != null ? url.hashCode() : 0;
        }
    }

    /**
     * 禁止外部实例化
     */
    private DrawableCacheMap() {
    }

    /**
     * Linear scan by URL. A hit is moved to the front. If the referent has been collected, the
     * entry stays removed and null is returned, so dead entries are dropped on lookup.
     */
    public synchronized Drawable getDrawable(String url) {
        if (TextUtils.isEmpty(url)) return null;

        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            Item item = list.get(i);
            if (url.equals(item.url)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return null;
        }
        Item item = list.remove(index);
        if (item != null) {
            Drawable drawable = item.ref.get();
            if (drawable != null) {
                list.addFirst(item);
                return drawable;
            }
        }
        return null;
    }

    /**
     * An existing URL is left as it is: its Drawable is not replaced and it does not move. With 50
     * entries, adding a new URL first drops the last one, so the size stays 50.
     */
    public synchronized void put(String url, Drawable drawable) {
        if (TextUtils.isEmpty(url)) return;

        Item item = new Item();
        item.url = url;
        if (!list.contains(item)) {
            item.ref = new WeakReference<Drawable>(drawable);
            if (list.size() >= MAX_SIZE) {
                list.removeLast();
            }
            list.addFirst(item);
        }
    }
}
