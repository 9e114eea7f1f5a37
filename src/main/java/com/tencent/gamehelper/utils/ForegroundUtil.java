/*
 * Answers questions about the running process and app: which process this is, whether it is the
 * main one, who is calling over Binder, and whether the app is in front. getProcessName scans the
 * running processes for this pid and stores the first match in cachedProcessName, which
 * getSafeProcessName, getCurrentProcessName and getLogFileName all reuse. Several methods read
 * their context from PushRegistrar, so it must already hold a context when they run. The class
 * also starts MainActivity and checks the overlay permission.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.ui.main.MainActivity;

import java.util.Iterator;
import java.util.List;

public class ForegroundUtil {
    /**
     * Set only once a matching process is found. The pid fallback is never stored, so a failed
     * lookup is repeated on the next call.
     */
    private static String cachedProcessName;

    public static String getProcessInfo() {
        int pid = android.os.Process.myPid();
        Thread t = Thread.currentThread();
        long tid = t.getId();
        // Example result: "pid:1234, threadId:1".
        return "pid:" + pid + ", threadId:" + tid;
    }

    public static boolean isNotAppProcess(String processName) {
        // The comparison ignores case, so "COM.TENCENT.GAMEHELPER" counts as the app process.
        // Null, or any other name such as "com.tencent.gamehelper:push", returns true.
        return !"com.tencent.gamehelper".equalsIgnoreCase(processName);
    }

    public static String getCallingProcessName() {
        String processName = null;

        try {
            // Outside a Binder transaction the calling uid is this process's own uid, so the name
            // returned is the app's own. Any failure is logged and yields null.
            processName = PushRegistrar.getInstance().getContext().getPackageManager().getNameForUid(Binder.getCallingUid());
        } catch (Throwable e) {
            TLog.e("ProcessUtil", "", e);
        }

        return processName;
    }

    public static boolean isAppForeground(Context context) {
        boolean fg = false;
        // Below API 16, the package of the top task's top activity is compared with this app's
        // package, ignoring case. From API 16 on, the memory state's importance is checked, where
        // 100 and 200 are the framework's foreground and visible levels. An exception on the newer
        // path leaves the result false.
        if (Build.VERSION.SDK_INT < 16) {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List l = activityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo foregroundTaskInfo = (ActivityManager.RunningTaskInfo)l.get(0);
            String foregroundTaskPkg = foregroundTaskInfo.topActivity.getPackageName();
            TLog.i("ProcessUtil", "foregroundTaskPkg:" + foregroundTaskPkg + ", ctx pkg:" + context.getPackageName());
            fg = foregroundTaskPkg.toLowerCase().equals(context.getPackageName().toLowerCase());
        } else {
            try {
                ActivityManager.RunningAppProcessInfo pinfo = new ActivityManager.RunningAppProcessInfo();
                ActivityManager.getMyMemoryState(pinfo);
                TLog.i("ProcessUtil", "importance:" + pinfo.importance);
                if (pinfo.importance == 100
                        || pinfo.importance == 200) {
                    fg = true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return fg;
    }

    public static String getSafeProcessName(Context context) {
        String processName = getProcessName(context);
        // Example: "com.tencent.gamehelper:push" becomes "com.tencent.gamehelper_push".
        processName = processName.replace(":", "_");
        return processName;
    }

    public static String getProcessName(Context context) {
        String result = "";
        if (cachedProcessName != null) {
            return cachedProcessName;
        } else {
            long startTime = System.currentTimeMillis();
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                Log.e("ProcessUtil", "get proc name manager == null");
                // When no process list is available, the pid is returned as a decimal string, e.g.
                // "4321".
                result = result + pid;
                return result;
            } else {
                List runningProcesses = am.getRunningAppProcesses();
                if (runningProcesses != null) {
                    Iterator iterator = runningProcesses.iterator();

                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo p = (ActivityManager.RunningAppProcessInfo)iterator.next();
                        if (p.pid == pid) {
                            long endTime = System.currentTimeMillis();
                            long costTime = endTime - startTime;
                            Log.i("ProcessUtil", "get proc name takes:" + costTime);
                            result = p.processName;
                            cachedProcessName = result;
                            return result;
                        }
                    }
                }

                result = result + pid;
                return result;
            }
        }
    }

    public static boolean isMainProcess() {
        ActivityManager am = (ActivityManager) PushRegistrar.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

        int pid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo process : list) {
            // The main process is the one whose process name equals the package name, unlike a
            // process named such as "com.tencent.gamehelper:push".
            if (process.pid == pid &&
                    PushRegistrar.getInstance().getContext().getPackageName().equals(process.processName)) {
                return true;
            }
        }

        return false;
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw, so the flag is added only for those contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 检查Android 7.0以上的悬浮窗权限
    public static boolean canDrawOverlays(Context context) {
        // Below API 24 this returns true without asking the system.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Settings.canDrawOverlays(context);
    }

    public static String getCurrentProcessName(Context context) {
        return getProcessName(context);
    }

    /** Log file name of this process: its name with ':' replaced by '_'. */
    public static String getLogFileName(Context context) {
        return getSafeProcessName(context);
    }
}
