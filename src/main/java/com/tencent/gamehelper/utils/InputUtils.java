package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.view.View;

/**
 * The soft keyboard of an activity (shown for its focused view), the activity of a view and the
 * signed-in user's id.
 */
public class InputUtils {

    public static Activity getActivity(View view) {
        return Util.getActivityFromView(view);
    }

    public static String getUserId() {
        return Util.getUserId();
    }

    public static void setSoftInputVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        Util.showKeyboard(view, visible);
    }

    public static void setSoftInputShown(Activity activity, boolean shown) {
        setSoftInputVisible(activity, shown);
    }
}
