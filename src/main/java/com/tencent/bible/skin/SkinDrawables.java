package com.tencent.bible.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Same as {@link SkinUtils#getDrawable}.
 */
public class SkinDrawables {

    public static Drawable getDrawable(Context context, int resId) {
        return SkinUtils.getDrawable(context, resId);
    }
}
