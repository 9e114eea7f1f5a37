package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.view.View;

/**
 * Count text, the activity of a view and the soft keyboard of an activity, for chat item views.
 */
public class NumberUtil {

    /** Counts as "9999", "1.2万", "1.5亿". */
    public static String formatCount(long count) {
        return Util.formatNumber(count);
    }

    public static Activity getActivity(View view) {
        return Util.getActivityFromView(view);
    }

    public static void setSoftInputVisible(Activity activity, boolean visible) {
        InputUtils.setSoftInputVisible(activity, visible);
    }
}
