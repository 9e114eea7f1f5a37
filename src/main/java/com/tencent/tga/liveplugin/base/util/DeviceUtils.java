package com.tencent.tga.liveplugin.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen and density helpers of the live plugin; the plain ones go to the app's DeviceUtils.
 */
public class DeviceUtils {

    public static String MODEL = Build.MODEL;

    public static int dip2px(Context context, float dp) {
        return com.tencent.gamehelper.base.foundationutil.DeviceUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float dip2pxF(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return com.tencent.gamehelper.base.foundationutil.DeviceUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return com.tencent.gamehelper.base.foundationutil.DeviceUtils.getScreenHeight(context);
    }

    /** {width, height} of the display. */
    public static int[] getScreenSize(Context context) {
        return com.tencent.gamehelper.base.foundationutil.DeviceUtils.getScreenSize(context);
    }

    /** Width of the whole display, navigation bar included. */
    public static int getScreenWidthOfNav(Context context) {
        return realMetrics(context).widthPixels;
    }

    /** Height of the whole display, navigation bar included. */
    public static int getScreenHeightOfNav(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isVerticalScreen(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }
}
