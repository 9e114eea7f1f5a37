package com.tencent.common.util;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DensityUtil;

/**
 * dp to pixel conversion and screen size, through {@link DensityUtil}.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dp) {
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

    public static int getWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }
}
