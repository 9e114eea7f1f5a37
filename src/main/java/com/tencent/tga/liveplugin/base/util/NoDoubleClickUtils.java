package com.tencent.tga.liveplugin.base.util;

/**
 * Click throttling of the live plugin. The plain check is the app's NoDoubleClickUtils; the others
 * keep their own last-click times so they don't block each other.
 */
public class NoDoubleClickUtils {

    private static long sLastClickTime;
    private static long sLastPopClickTime;
    private static long sLastVideoClickTime;

    /** True for a click within 2 s of the last accepted one. */
    public static boolean isDoubleClick() {
        return com.tencent.gamehelper.utils.NoDoubleClickUtils.isDoubleClick();
    }

    /** True for a click within intervalMs of the last accepted one. */
    public static synchronized boolean isDoubleClick(int intervalMs) {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime > intervalMs) {
            sLastClickTime = now;
            return false;
        }
        return true;
    }

    /** Throttle for opening pop-up windows (1 s). */
    public static synchronized boolean isOpenPopDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - sLastPopClickTime > 1000) {
            sLastPopClickTime = now;
            return false;
        }
        return true;
    }

    /** Throttle for taps on the video (500 ms). */
    public static synchronized boolean isDoubleClickVideo() {
        long now = System.currentTimeMillis();
        if (now - sLastVideoClickTime > 500) {
            sLastVideoClickTime = now;
            return false;
        }
        return true;
    }
}
