package com.tencent.raftkit.common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * All values come from Resources.getSystem(), meaning whole-display system metrics, not any
 * activity's configuration.
 */
public class ScreenUtils {
    public static float getDensity() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.density;
    }
    public static float pxToDp(int px) {
        return (px / getDensity());
    }

    /**
     * Convert Pixel to SP
     *
     * @param pxValue a value in px (Pixels) unit. Which we need to convert into sp
     * @return result unit of sp
     */
    public static float pxToSp(float pxValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale ) ;
    }

    public static int dpToPx(float dIp) {
        float density = getDensity();
        // Adding 0.5 before the int cast rounds positive values to nearest, e.g. 10dp at density
        // 2.75 gives 27.5 + 0.5, which is 28.
        return (int) ((dIp * density) + 0.5f);
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.heightPixels;
    }
}
