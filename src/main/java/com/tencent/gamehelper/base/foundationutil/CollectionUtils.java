package com.tencent.gamehelper.base.foundationutil;

import com.tencent.bible.utils.b;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Deprecated. Each method passes its arguments unchanged to a static method of b and returns that
 * result, adding no checks of its own.
 */
@Deprecated
public class CollectionUtils {

    public static <T> T get(Collection<T> c, int index) {
        return b.a(c, index);
    }

    public static <T> T getItem(List<T> list, int index) {
        return b.b(list, index);
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return b.d(m);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return b.g(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return b.c(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> m) {
        return b.h(m);
    }

    public static boolean isEmpty(Object[] os) {
        return b.f(os);
    }

    public static boolean isNotEmpty(Object[] os) {
        return b.i(os);
    }

    public static boolean isEmpty(byte[] bs) {
        return b.e(bs);
    }
}
