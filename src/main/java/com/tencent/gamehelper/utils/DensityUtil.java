package com.tencent.gamehelper.utils;

import android.content.Context;

/**
 * dp to pixel conversion and the screen size, through
 * {@link com.tencent.gamehelper.base.foundationutil.DensityUtil}.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return com.tencent.gamehelper.base.foundationutil.DensityUtil.dp2px(context, dp);
    }

    /** Screen width and height in pixels, as "width,height". */
    public static String getScreenInfo(Context context) {
        return com.tencent.gamehelper.base.foundationutil.DensityUtil.getScreenWidth(context) + ","
                + com.tencent.gamehelper.base.foundationutil.DensityUtil.getScreenHeight(context);
    }
}
