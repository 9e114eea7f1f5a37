package com.tencent.gamehelper.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Tab state of a text tab: selected tabs are marked selected (for their state drawables) and
 * bold.
 */
public class ViewUtils {

    public static void setTabSelected(View tab, boolean selected) {
        if (tab == null) {
            return;
        }
        tab.setSelected(selected);
        if (tab instanceof TextView) {
            ((TextView) tab).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }
}
