package com.tencent.tga.liveplugin.base.util;

import android.view.View;

/**
 * Visibility helpers; null views are skipped.
 */
public class UiUtils {

    /** VISIBLE when visible is true, otherwise GONE. */
    public static void setVisible(boolean visible, View... views) {
        setVisibility(visible ? View.VISIBLE : View.GONE, views);
    }

    /** VISIBLE when visible is true, otherwise INVISIBLE. */
    public static void setVisibleOrInVisible(boolean visible, View... views) {
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }
}
