package com.tencent.bible.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Short-named collection helpers, each null-safe.
 */
public class b {

    /** The element at index in iteration order, or null when out of range. */
    public static <T> T a(Collection<T> c, int index) {
        if (c == null || index < 0 || index >= c.size()) {
            return null;
        }
        if (c instanceof List) {
            return ((List<T>) c).get(index);
        }
        Iterator<T> it = c.iterator();
        for (int i = 0; i < index; i++) {
            it.next();
        }
        return it.next();
    }

    /** The list element at index, or null when out of range. */
    public static <T> T b(List<T> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public static boolean c(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean d(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean e(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean f(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean g(Collection<?> collection) {
        return !c(collection);
    }

    public static boolean h(Map<?, ?> map) {
        return !d(map);
    }

    public static boolean i(Object[] array) {
        return !f(array);
    }
}
