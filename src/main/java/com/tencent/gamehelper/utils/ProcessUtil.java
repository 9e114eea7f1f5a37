/*
 * Gathers static helpers about processes, foreground state, installed packages and app-op
 * permissions. The current process name is resolved once through ActivityManager and cached in
 * sProcessName; isUiProc, isGameProcess and getLogName build on it. Permission checks call
 * AppOpsManager.checkOpNoThrow and read its op constants by reflection, and screen capture is
 * started the same way. Several helpers ignore any passed context and use the one from GameTools
 * instead.
 */
package com.tencent.gamehelper.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.tlog.b;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtil {

    private static final String TAG = "ProcessUtil";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String OP_PROJECT_MEDIA = "OP_PROJECT_MEDIA";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /**
     * Set only after the lookup finds this pid, so the fallback paths that return the pid are not
     * cached and a later call tries again.
     */
    private static String sProcessName;
    /**
     * isAppInstalled reports true only for a package whose versionCode is at least this value.
     */
    private static final int PLUGIN_SUPPORT_VERSION = 14010112;

    /**
     * Finds this process's name by scanning the running processes for its pid. When that fails,
     * the pid itself is returned, for example "1234", which never matches a package-based name, so
     * isUiProc and isGameProcess return false in that case.
     */
    public static String currentProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        final long b = System.currentTimeMillis();
        final int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            Log.e(ProcessUtil.TAG, "get proc name manager == null");
            return "" + pid;
        }

        final List<ActivityManager.RunningAppProcessInfo> slot = mActivityManager.getRunningAppProcesses();
        if (slot != null) {
            for (ActivityManager.RunningAppProcessInfo process : slot) {
                if (process.pid == pid) {
                    Log.i(ProcessUtil.TAG, "get proc name takes:" + (System.currentTimeMillis() - b));
                    sProcessName = process.processName;
                    return process.processName;
                }
            }
        }

        return "" + pid;
    }

    /**
     * During an incoming Binder call, getCallingUid gives the caller's uid; outside one it gives
     * this process's own uid. The result is null if the uid has no name or if any step throws.
     */
    public static String getCallingApp() {
        String pkgName = null;

        try {
            PackageManager pm = GameTools.getInstance().getContext().getPackageManager();
            pkgName = pm.getNameForUid(Binder.getCallingUid());
        } catch (Throwable e) {
            b.e(ProcessUtil.TAG, "", e);
        }
        return pkgName;
    }

    public static String getGameProcName(Context context) {
        // For example, a package named "pkg" gives "pkg:game".
        return context.getPackageName() + ":game";
    }

    /**
     * Looks up the string resource by name in the other package's resources. If the package or the
     * resource is missing, the call throws, the exception is caught, and "" is returned.
     */
    public static String getHeadsUpNotiText(Context context, String packageName) {
        String headsUpText = "";

        try {
            PackageManager pm = context.getPackageManager();
            Resources resources = pm.getResourcesForApplication(packageName);
            int resId = resources.getIdentifier("app_notification_peekable_title", "string", packageName);
            headsUpText = resources.getString(resId);
        } catch (Throwable e) {
            b.e(ProcessUtil.TAG, "", e);
        }

        return headsUpText;
    }

    public static String getLogName(Context context) {
        // For example, "pkg:game" becomes "pkg_game"; the pid fallback of currentProcessName
        // passes through unchanged.
        return currentProcessName(context).replace(":", "_");
    }

    public static String getProcessInfo() {
        return "pid:" + android.os.Process.myPid() + ", threadId:" + Thread.currentThread().getId();
    }

    /**
     * activity是否处于tlr的前台，可以看作appInForeground的一个扩展，先识别应用是否处于前台，如果前台是当前应用，再识别activity
     *
     */
    public static boolean isActivityInForeground(Context context, String activityClassName) {
        if (context == null || TextUtils.isEmpty(activityClassName)) {
            return false;
        }

        boolean isTlrInForeground = isAppInForeground(context);
        if (isTlrInForeground) {
            // Compares exact class-name strings, so the caller must pass the same form of name
            // that ActivityUtil.gForegroundActivity holds.
            return activityClassName.equals(ActivityUtil.gForegroundActivity);
        }

        return false;
    }

    /**
     * 检测应用Activity是否常驻内存
     *
     * @return true or false
     */
    public static boolean isAppActivityRunning() {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) GameTools.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            //找到应用所在进程即可
            if (appProcess.pid == pid && GameTools.getInstance().getContext().getPackageName().equals(appProcess.processName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    /**
     * 悬浮权限
     *
     */
    public static boolean isAppCanDrawOverlay(Context context) {
        // Below Android N the method returns true without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }


    public static boolean isAppInForeground(Context context) {
        // The older path asks for the single top task and compares its package name with this
        // app's package, ignoring case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
            ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
            String foregroundTaskPkg = componentInfo.getPackageName();
            b.j(TAG, "foregroundTaskPkg:" + foregroundTaskPkg + ", ctx pkg:" + context.getPackageName());
            return foregroundTaskPkg.toLowerCase().equals(context.getPackageName().toLowerCase());
        } else {
            try {
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
                // getMyMemoryState fills in the importance of this process only. Any importance
                // other than IMPORTANCE_FOREGROUND, and any exception, yields false.
                ActivityManager.getMyMemoryState(processInfo);
                b.j(TAG, "importance:" + processInfo.importance);
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns false both for a package that is not installed and for one installed below
     * PLUGIN_SUPPORT_VERSION.
     */
    public static boolean isAppInstalled(String pkgName) {
        boolean isAppInstalled = false;
        try {
            Context ctx = GameTools.getInstance().getContext();
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);

            b.j(TAG, "isAppInstalled pkgName:" + pkgName + ", " + packageInfo);

            if (packageInfo != null) {
                if (packageInfo.versionCode >= PLUGIN_SUPPORT_VERSION)
                    isAppInstalled = true;
                else
                    isAppInstalled = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            b.e(TAG, "isAppInstalled", e);
        }
        return isAppInstalled;
    }

    public static boolean isGameProcess(Context context) {
        return getGameProcName(context).equals(currentProcessName(context));
    }

    /**
     * 判断用户是否已经打开了通知权限
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        return isPermissionAllowed(context, OP_POST_NOTIFICATION);
    }

    /**
     * @param context 创建上下文对象
     * @param type 两种类型分别是AppOpsManager.OP_PROJECT_MEDIA, AppOpsManager.OP_POST_NOTIFICATION
     * @return 是否开启通知或者获取截屏或者录屏等对应的权限
     */
    private static boolean isPermissionAllowed(Context context, String type) {
        boolean isOpened = false;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        Class appOpsClass;
        try {
            AppOpsManager appOpsService = (AppOpsManager) context.getSystemService("appops");
            appOpsClass = appOpsService.getClass();
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(type);
            // The argument passed to Field.get is ignored because the field being read is static.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            isOpened = (Integer) checkOpNoThrowMethod.invoke(appOpsService, value, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            b.e(ProcessUtil.TAG, "", e);
        }
        return isOpened;
    }

    /**
     * Needs an exact match of the full process name, such as "pkg:game".
     */
    public static boolean isProcRunning(final Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningList = am.getRunningAppProcesses();
        if (runningList != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningList) {
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isScreenCaptureEnabled(Context context) {
        return isPermissionAllowed(context, OP_PROJECT_MEDIA);
    }

    public static boolean isUiProc(Context context) {
        return context.getPackageName().equals(currentProcessName(context));
    }

    /**
     * Below Lollipop it first asks the system to kill every listed process whose name does not
     * contain this package name. After a 3000 ms delay on the main looper it finishes the activity
     * and kills its own process; any exception in that step is discarded.
     */
    private static void killSelf(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo apps : mList) {
                if (apps.processName.contains(activity.getPackageName())) {
                    continue;
                }
                mActivityManager.killBackgroundProcesses(apps.processName);
            }
        }
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.finish();
                    int myPid = android.os.Process.myPid();
                    android.os.Process.killProcess(myPid);
                } catch (Exception e) {

                }
            }
        }, 3000);
    }

    /**
     * 打开app
     */

    public static void launchApp(Context context, String pkg) {
        b.a("ProcessUtil", "launchApp pkgName:" + pkg);
        if (context == null || pkg == null) {
            b.d(TAG, "launchApp context = null || pkgName = null");
            return;
        }

        // Because an application context is not an activity, the FLAG_ACTIVITY_NEW_TASK set below
        // is needed to start an activity from it.
        context = context.getApplicationContext();

        Intent targetIntent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (targetIntent != null) {
            targetIntent.setPackage(context.getPackageName());
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetIntent);
        } else {
            b.d(TAG, "launchApp err intent == null");
        }
    }


    /**
     * Gets the media projection service and invokes createScreenCaptureIntent on it reflectively.
     * The user's answer returns to the activity's onActivityResult with requestCode. Returns false
     * below Lollipop or when any step throws.
     */
    public static boolean openMediaProjection(Activity activity, final int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        try {
            Object projectionService = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Method createScreenCaptureMethod = projectionService.getClass().getDeclaredMethod("createScreenCaptureIntent");
            Intent captureIntent = (Intent) createScreenCaptureMethod.invoke(projectionService);
            activity.startActivityForResult(captureIntent, requestCode);
            return true;
        } catch (Throwable e) {
            b.e(ProcessUtil.TAG, "", e);
            return false;
        }
    }

    /**
     * Resolves ACTION_SETTINGS with MATCH_DEFAULT_ONLY and returns the package of the first match,
     * or "" when no activity handles it.
     */
    public static String querySettingPkgName(Context ctx) {

        Intent intent = new Intent(Settings.ACTION_SETTINGS);

        PackageManager packageManager = ctx.getPackageManager();

        List<ResolveInfo> results = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (results == null || results.size() == 0) {
            return "";
        } else {
            return results.get(0).activityInfo.packageName;
        }
    }
}
