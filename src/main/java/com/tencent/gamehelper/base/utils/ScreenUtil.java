package com.tencent.gamehelper.base.utils;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DensityUtil;

/**
 * dp to pixel conversion and screen size, through {@link DensityUtil}.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }
}
