package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;

/**
 * dp/sp to pixel conversion and screen size, on top of {@link DeviceUtils}.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return DeviceUtils.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DeviceUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DeviceUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DeviceUtils.dp2px(context, dp);
    }

    /** Scaled pixels (following the user's font size) to pixels. */
    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return DeviceUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DeviceUtils.getScreenHeight(context);
    }
}
