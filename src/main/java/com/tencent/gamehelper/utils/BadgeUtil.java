package com.tencent.gamehelper.utils;

/**
 * The launcher badge count: one more for each message that arrives in the background; cleared
 * when the app is opened. See {@link BadgeCounter}.
 */
public class BadgeUtil {

    public static void addBadgeNum() {
        BadgeCounter.increaseBadge();
    }

    /** The user is looking at the messages now: the badge is cleared. */
    public static void adjustBadgeNum() {
        BadgeCounter.resetBadge();
    }
}
