package com.tencent.gamehelper.ui.chat.emoji;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid color background with rounded corners (8 dp), used for chat bubbles whose color comes from
 * the message style.
 */
public class RoundRectColorDradable extends GradientDrawable {
    private static final float CORNER_DP = 8f;

    public RoundRectColorDradable(int color) {
        super();
        setShape(RECTANGLE);
        setColor(color);
        setCornerRadius(CORNER_DP * Resources.getSystem().getDisplayMetrics().density);
    }
}
