package com.tencent.common.util;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DensityUtil;

/**
 * dp to pixel conversion and screen size, through {@link DensityUtil}.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
