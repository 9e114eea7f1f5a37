package com.tencent.gamehelper.utils;

/**
 * Clears the launcher badge once the pushed page is open; see {@link BadgeCounter}.
 */
public class BadgeUtils {

    public static void updateBadge() {
        BadgeCounter.resetBadge();
    }
}
