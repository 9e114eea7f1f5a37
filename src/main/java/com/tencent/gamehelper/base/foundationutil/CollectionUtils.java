/*
 * Deprecated static wrappers for element lookup and emptiness checks on maps, collections, object
 * arrays and byte arrays.
 */
package com.tencent.gamehelper.base.foundationutil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Deprecated. Each method passes its arguments unchanged to the same-named method of bible.utils.CollectionUtils and returns that
 * result, adding no checks of its own.
 */
@Deprecated
public class CollectionUtils {

    /**
     * get accepts any Collection while getItem requires a List; both pass the index through
     * untouched.
     */
    public static <T> T get(Collection<T> c, int index) {
        return com.tencent.bible.utils.CollectionUtils.get(c, index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return com.tencent.bible.utils.CollectionUtils.getItem(list, index);
    }

    /**
     * The overload is chosen by the argument's static type. A bare null literal matches the Map,
     * Collection, Object[] and byte[] forms alike, so it needs a cast to compile.
     */
    public static boolean isEmpty(Map<?, ?> m) {
        return com.tencent.bible.utils.CollectionUtils.isEmpty(m);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return com.tencent.bible.utils.CollectionUtils.isNotEmpty(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return com.tencent.bible.utils.CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return com.tencent.bible.utils.CollectionUtils.isNotEmpty(m);
    }

    public static boolean isEmpty(Object[] os) {
        return com.tencent.bible.utils.CollectionUtils.isEmpty(os);
    }

    public static boolean isNotEmpty(Object[] os) {
        return com.tencent.bible.utils.CollectionUtils.isNotEmpty(os);
    }

    public static boolean isEmpty(byte[] bs) {
        return com.tencent.bible.utils.CollectionUtils.isEmpty(bs);
    }
}
