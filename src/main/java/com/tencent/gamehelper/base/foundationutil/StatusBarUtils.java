/*
 * Gets the status bar height in pixels by reading an internal Android dimension resource through
 * reflection, and caches it in a static field.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;

import java.lang.reflect.Field;

public class StatusBarUtils {
    private static float statusBarHeight = 0;
    public static float getStatusBarHeight(Context context) {
        // Any value at or below 0.1 counts as not cached, so a failed lookup, which returns 0, is
        // retried on each call.
        if (statusBarHeight <= 0.1F) {
            statusBarHeight = getStatusBarHeightByReflectionSysR(context);
        }
        return statusBarHeight;
    }

    /**
     * 反射获取系统资源的status_bar_height
     */
    private static int getStatusBarHeightByReflectionSysR(Context context) {
        int statusHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");

            // The field holds the resource id, not the height; getDimensionPixelSize below turns
            // that id into pixels.
            int sbar = Integer.parseInt(field.get(o).toString());
            statusHeight = context.getResources().getDimensionPixelSize(sbar);
        } catch (Exception e1){
            e1.printStackTrace();
        }
        return statusHeight;
    }
}
