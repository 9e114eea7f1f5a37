package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * Horizontal row that holds the tabs of an indicator. The divider drawable, where dividers are
 * shown and their padding come from the given style resource (android:divider,
 * android:showDividers, android:dividerPadding); a style without them gives no dividers.
 */
public class IcsLinearLayout extends LinearLayout {
    private static final int[] LL = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding,
    };
    private static final int LL_DIVIDER = 0;
    private static final int LL_SHOW_DIVIDER = 1;
    private static final int LL_DIVIDER_PADDING = 2;

    public IcsLinearLayout(Context context, int styleResId) {
        super(context);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(null, LL, 0, styleResId);
        try {
            Drawable divider = a.getDrawable(LL_DIVIDER);
            if (divider != null) {
                setDividerDrawable(divider);
                setShowDividers(a.getInt(LL_SHOW_DIVIDER, SHOW_DIVIDER_NONE));
                setDividerPadding(a.getDimensionPixelSize(LL_DIVIDER_PADDING, 0));
            }
        } finally {
            a.recycle();
        }
    }
}
