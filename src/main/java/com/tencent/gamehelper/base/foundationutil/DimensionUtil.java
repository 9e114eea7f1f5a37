package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;

/**
 * dp to pixel conversion and screen size, through {@link DensityUtil}.
 */
public class DimensionUtil {

    public static int dipToPx(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
