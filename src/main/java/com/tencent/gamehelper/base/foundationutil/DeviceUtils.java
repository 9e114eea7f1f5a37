/*
 * Static, stateless device helpers. The CPU, ABI, virtual menu key, orientation and box-device
 * checks only forward to the library class with the same simple name. The rest call Android system
 * services directly. dp2px and px2dip both scale by getScreenDensity, which also forwards to the
 * library. The screen-size methods read three different metric sources, so they can disagree on
 * one device.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class DeviceUtils
{
    /**
     * From here to supportABI, each method returns the library result unchanged. The fully
     * qualified name is needed because this class has the same simple name, DeviceUtils.
     */
    public static String get_CPU_ABI() {
        return com.tencent.bible.utils.DeviceUtils.i();
    }

    public static String get_CPU_ABI2() {
        return com.tencent.bible.utils.DeviceUtils.j();
    }

    public static String getCPUABI() {
        return com.tencent.bible.utils.DeviceUtils.a();
    }

    public static boolean isRealARMArch() {
        return com.tencent.bible.utils.DeviceUtils.o();
    }

    public static boolean isRealX86Arch() {
        return com.tencent.bible.utils.DeviceUtils.p();
    }

    public static boolean isSupportCpu() {
        return com.tencent.bible.utils.DeviceUtils.s();
    }

    public static boolean isVM()
    {
       return com.tencent.bible.utils.DeviceUtils.t();
    }

    public static boolean isX86() {
        return com.tencent.bible.utils.DeviceUtils.u();
    }

    public static boolean supportABI(String paramString) {
        return com.tencent.bible.utils.DeviceUtils.v(paramString);
    }
    
    /**
     * Looks for the running-process entry whose pid matches this process. If the list is null or
     * nothing matches, it returns a placeholder named "Empty" with pid -1 instead of null, so
     * callers should compare pid with -1.
     */
    public static ActivityManager.RunningAppProcessInfo currentProcessName(Context context){
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appsProcesses = mActivityManager.getRunningAppProcesses();
        if(appsProcesses != null){
            for (ActivityManager.RunningAppProcessInfo appsProcess : appsProcesses) {
                if (appsProcess.pid == pid){
                    return appsProcess;
                }
            }
        }
        return new ActivityManager.RunningAppProcessInfo("Empty", -1, null);
    }


    /**
     * Adding 0.5 before the int cast truncates rounds to the nearest pixel: at density 2.75, 10dp
     * gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context paramContext, float paramFloat)
    {
        return (int)(paramFloat * getScreenDensity(paramContext) + 0.5F);
    }


    /** Pixels to dp, rounded to the nearest whole dp. */
    public static int px2dip(Context context, float px) {
        // Example: 100px at density 3.0 gives 33.33 + 0.5, which truncates to 33.
        return (int) (px / getScreenDensity(context) + 0.5F);
    }

    /** Scaled pixels (following the user's font size) to pixels. */
    public static float sp2px(Context context, float sp) {
        // Returns the unrounded float product, unlike the dp helpers, which return int.
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getMemoryClass(Context paramContext)
    {
        // "activity" is the value of Context.ACTIVITY_SERVICE. The result is the per-app heap
        // limit in megabytes.
        return ((ActivityManager)paramContext.getSystemService("activity")).getMemoryClass();
    }

    public static float getScreenDensity(Context paramContext) {
        return com.tencent.bible.utils.DeviceUtils.e(paramContext);
    }

    /**
     * getRealMetrics includes system decorations such as the navigation bar in the height. A null
     * context gives 0.
     */
    public static int getScreenHeight(Context paramContext)
    {
        if (paramContext != null)
        {
            WindowManager localWindowManager = (WindowManager)paramContext.getSystemService("window");
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            localWindowManager.getDefaultDisplay().getRealMetrics(localDisplayMetrics);
            return localDisplayMetrics.heightPixels;
        }
        return 0;
    }

    /**
     * Returns {width, height} from getMetrics, which excludes decorations, unlike getScreenHeight.
     * If the window lookup throws, it falls back to the resource display metrics. That fallback
     * also dereferences the context, so the context must be non-null.
     */
    public static int[] getScreenSize(Context paramContext)
    {
        try
        {
            DisplayMetrics localDisplayMetrics2 = new DisplayMetrics();
            ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay().getMetrics(localDisplayMetrics2);
            int i = localDisplayMetrics2.widthPixels;
            int j = localDisplayMetrics2.heightPixels;
            return new int[] { i, j };
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        DisplayMetrics localDisplayMetrics1 = paramContext.getResources().getDisplayMetrics();
        return new int[] { localDisplayMetrics1.widthPixels, localDisplayMetrics1.heightPixels };
    }

    /**
     * Reads the width from the resource display metrics, not the window. A null context gives 0.
     */
    @Deprecated
    public static int getScreenWidth(Context paramContext)
    {
        if (paramContext != null)
        {
            DisplayMetrics localDisplayMetrics = paramContext.getResources().getDisplayMetrics();
            return localDisplayMetrics.widthPixels;
        }
        return 0;
    }

    /**
     * Both specs are UNSPECIFIED with size 0, so the view reports the size it wants with no parent
     * limit. The view's measured size is overwritten. The result order is {width, height}.
     */
    public static int[] getViewSize(View paramView)
    {
        paramView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        int i = paramView.getMeasuredHeight();
        int j = paramView.getMeasuredWidth();
        return new int[] { j, i };
    }


    public static boolean hasVirtualMenuKey(Context context) {
        return com.tencent.bible.utils.DeviceUtils.k(context);
    }
    
    /**
     * @param context
     * @param serviceName 服务全路径名
     * @return 判断一个服务是否在运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // A null or empty name returns false before any system call.
        if (TextUtils.isEmpty(serviceName)) {
            return false;
        }

        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        //获得当前运行的Service列表
        List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(30);

        // At most 30 running services are requested, so a service outside those 30 is reported as
        // not running.
        if (runningService.isEmpty())
            return false;

        //判断服务是否运行
        for (ActivityManager.RunningServiceInfo serviceInfo : runningService) {
            String className = serviceInfo.service.getClassName();
            // The comparison is exact and case-sensitive, so a simple class name never matches.
            if (className.equals(serviceName)) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * 
     * @return 是否竖屏
     */
    public static boolean isScreenOrientationPortrait(Context context){
        return com.tencent.bible.utils.DeviceUtils.r(context);
    }
    
    /**
     * 
     * @return 是否横屏
     */
    public static boolean isScreenOrientationLandscape(Context context){
        return com.tencent.bible.utils.DeviceUtils.q(context);
    }

    /**
     * The three box-device checks also only forward to the library.
     */
    public static boolean isMiBox2Device() {
        return com.tencent.bible.utils.DeviceUtils.m();
    }

    public static boolean isMagicBoxDevice() {
        return com.tencent.bible.utils.DeviceUtils.l();
    }

    public static boolean isProblemBoxDevice() {
        return com.tencent.bible.utils.DeviceUtils.n();
    }
}
