package com.tencent.common.util;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * dp to pixel conversion, done by {@link DeviceUtils}.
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
}
