package com.tencent.common.util;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
