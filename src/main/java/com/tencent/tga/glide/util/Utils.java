package com.tencent.tga.glide.util;

import android.content.Context;

/**
 * Small helpers of the image module.
 */
public class Utils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
