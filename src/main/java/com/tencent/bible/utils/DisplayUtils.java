package com.tencent.bible.utils;

import android.content.Context;

public class DisplayUtils {

    /** dp to px, rounded to nearest. */
    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return DensityUtil.pxToDp(context, px);
    }
}
