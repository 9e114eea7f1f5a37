package com.tencent.bible.db.util;

/**
 * Short name of {@link EntityUtils#isUpgradable}.
 */
public class a {

    public static boolean i(Class<?> type) {
        return EntityUtils.isUpgradable(type);
    }
}
