package com.tencent.gamehelper.utils;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DensityUtil;

/**
 * dp to pixel conversion and screen size, through {@link DensityUtil}.
 */
public class PixelUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int getDisplayHight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }
}
