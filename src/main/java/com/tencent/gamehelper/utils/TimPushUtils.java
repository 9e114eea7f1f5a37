package com.tencent.gamehelper.utils;

/**
 * Clears the launcher badge set by pushed messages; see {@link BadgeCounter}.
 */
public class TimPushUtils {

    public static void clearBadge() {
        BadgeCounter.resetBadge();
    }
}
