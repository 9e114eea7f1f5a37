package com.tencent.common.util;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DensityUtil;

/**
 * dp to pixel conversion and screen size, through {@link DensityUtil}.
 */
public class DisplayUtil2 {

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    /**
     * Size in pixels of a length given for a 2x (xhdpi) screen: half of a 2x bitmap's side
     * gives the pixel size the bitmap should take on this screen.
     */
    public static int scale(Context context, int value) {
        return DensityUtil.dp2px(context, value);
    }
}
