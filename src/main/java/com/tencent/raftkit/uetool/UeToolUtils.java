package com.tencent.raftkit.uetool;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.tencent.raftkit.common.util.ScreenUtils;

public class UeToolUtils {

    /**
     * The activity's decor view, the root of its whole view tree. Null for a missing or finishing
     * activity, or one whose window has no decor yet.
     */
    @Nullable
    public static View findRootView(@Nullable Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        return window.peekDecorView();
    }

    /**
     * The view's bounds in screen coordinates.
     */
    public static Rect getScreenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Pixels as a dp string with at most one decimal, e.g. 27 px at density 2.75 gives "9.8dp".
     */
    public static String pxToDpText(float px) {
        float dp = px / ScreenUtils.getDensity();
        int tenths = Math.round(dp * 10);
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : String.valueOf(tenths / 10f)) + "dp";
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
