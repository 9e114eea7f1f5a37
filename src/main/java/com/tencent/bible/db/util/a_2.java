package com.tencent.bible.db.util;

/**
 * Short name of {@link EntityUtils#isUpgradable}.
 */
public class a_2 {

    public static boolean c(Class<?> type) {
        return EntityUtils.isUpgradable(type);
    }
}
