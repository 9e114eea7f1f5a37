/*
 * Static helpers for the host app: reading process state through ActivityManager, resolving the
 * current process name, detecting automation runs, checking installed packages and building file
 * URIs. isAppInForeground combines two checks: the top task's top activity must belong to this
 * package, and isForeground must find this process foreground while no other process with the same
 * uid is. getApplication reads the Application from RaftKitCore and throws until it has been set,
 * so notifyMainPanelStateChanged depends on that setup. The automation probe runs once and its
 * result is cached in a static field.
 */
package com.tencent.raftkit.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.log.Logger2;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 应用相关工具方法的帮助类
 */
public class AppUtil {

    /** 自动化测试状态 */
    private static int automationState = -1;

    /**
     * 判断应用当前进程是否为该应用唯一处于前台的进程
     *
     * @param am ActivityManager
     * @return boolean
     */
    @VisibleForTesting
    static boolean isForeground(ActivityManager am) {
        // A null list means there is nothing to inspect, so the process is treated as background.
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        if (apps == null) {
            return false;
        }
        // Only processes sharing this app's uid are compared; the pid picks out the calling
        // process among them.
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        boolean returnValue = false;
        // The loop returns false as soon as the own process is not foreground or any sibling
        // process with the same uid is foreground. returnValue turns true only after the own
        // process is seen as foreground, so an empty or unrelated list gives false.
        for (ActivityManager.RunningAppProcessInfo app : apps) {
            if (app.uid != uid) {
                continue;
            }
            if (app.pid == pid) {
                if (!isForegroundProcess(app)) {
                    return false;
                } else {
                    returnValue = true;
                }
            } else if (isForegroundProcess(app)) {
                return false;
            }
        }
        return returnValue;
    }

    /**
     * 判断当前最顶层Activity是否属于指定的PackageName
     *
     * @param am ActivityManager
     * @param packageName PackageName
     * @return boolean
     */
    @VisibleForTesting
    static boolean isTopActivityPackage(ActivityManager am, String packageName) {
        // Only the first, most recent task is examined; a null or empty list, or a task without a
        // topActivity, gives false.
        List<ActivityManager.RunningTaskInfo> appProcessInfoList = am.getRunningTasks(1);
        if (appProcessInfoList == null || appProcessInfoList.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo currentTopApp = appProcessInfoList.get(0);
        ComponentName componentName = currentTopApp.topActivity;
        if (componentName == null) {
            return false;
        } else if (packageName.equals(componentName.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回应用的Application
     *
     * @return 应用的Application
     */
    public static Application getApplication() {
        Application app = RaftKitCore.getInstance().getApplication();
        if (app == null) {
            throw new IllegalStateException("app not set, call RaftKit.install() first");
        }
        return app;
    }

    /**
     * 获取进程名
     *
     * @return 进程名
     */
    public static String getProcessName() {
        // From API 28 the platform method is used. Earlier releases call the hidden static
        // ActivityThread.currentProcessName by reflection, and any failure there is logged and
        // falls through to the empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                final Class<?> activityThread = Class.forName("android.app.ActivityThread");
                final Method processNameMethod = activityThread.getDeclaredMethod("currentProcessName");
                return (String) processNameMethod.invoke(null);
            } catch (Exception e) {
                Logger2.errorWithThrowable("AppUtil", "get process name error", e);
            }
        }
        return "";
    }

    /**
     * 获取进程简称
     *
     * @return 进程简称
     */
    public static String getProcessShortName() {
        // Keeps the suffix from the first colon, colon included: for "com.example.app:remote" idx
        // is 15, so the result is ":remote". A name without a colon, or one whose colon is at
        // index 0, is returned whole.
        String processName = getProcessName();
        int idx = processName.indexOf(':');
        if (idx > 0) {
            processName = processName.substring(idx);
        }
        return processName;
    }

    /**
     * 判断应用当前是否处于前台状态
     *
     * @param context Activity的Context，Fragment中请勿直接使用getContext和getActivity，有可能返回空
     * @return true表示为前台状态
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The top-activity check runs first, so isForeground is skipped when another package is on
        // top.
        return isTopActivityPackage(am, context.getPackageName()) && isForeground(am);
    }

    /**
     * 判断指定的进程是否为前台进程
     *
     * @param app RunningAppProcessInfo
     * @return boolean
     */
    private static boolean isForegroundProcess(ActivityManager.RunningAppProcessInfo app) {
        // A process counts as foreground when its importance value is IMPORTANCE_FOREGROUND or
        // lower, meaning more important, and no other process is recorded as the reason for that
        // importance.
        return app.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && app.importanceReasonPid == 0;
    }

    /**
     * 判断是否是主进程
     *
     * @param context Activity的Context，Fragment中请勿直接使用getContext和getActivity，有可能返回空
     * @return boolean 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        // The main process name equals the package name; if getProcessName failed and returned an
        // empty string, this gives false.
        return getProcessName().equals(packageName);
    }

    /**
     * 判断应用是否用于自动化测试（Monkey测试或者正在使用自动化脚本）
     *
     * @return 是否进行自动化测试
     */
    public static boolean isAutomationTest() {
        // -1 means not yet probed. The class lookup runs once and stores 1 when that class is on
        // the classpath, 0 otherwise. The monkey check is evaluated again on every call and is not
        // cached.
        if (automationState == -1) {
            try {
                Class.forName("com.tencent.automationlib.Automation");
                automationState = 1;
            } catch (ClassNotFoundException ignore) {
                automationState = 0;
            }
        }
        return automationState == 1 || ActivityManager.isUserAMonkey();
    }

    /**
     * 判断指定包名是否安装
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 requests only basic package info; NameNotFoundException is the only signal
            // of absence.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static void notifyMainPanelStateChanged() {
        // Sent through LocalBroadcastManager, so only receivers registered with the local manager
        // in this process get it. getApplication throws IllegalStateException if the Application
        // is not set yet.
        LocalBroadcastManager.getInstance(getApplication())
                .sendBroadcast(new Intent("com.tencent.raftkit.ACTION_MAIN_PANEL_STATE_CHANGED"));
    }

    /**
     * 将进程名转换为指定的显示名称
     * @param processName 进程名
     * @return 显示名称
     */
    public static String getProcessDisplayName(@NonNull Context context, @NonNull String processName) {
        // Unlike getProcessShortName, a colon at any position counts, including index 0.
        // "com.example.app:remote" becomes ":remote", the package name itself maps to the
        // main-process label, and "all" maps to the all-processes label.
        if ("all".equals(processName)) {
            return context.getString(R.string.raftkit_common_process_name_all);
        } else if (processName.equals(context.getPackageName())) {
            return context.getString(R.string.raftkit_common_main_process_name);
        } else {
            int idx = processName.indexOf(':');
            if (idx != -1) {
                return processName.substring(idx);
            } else {
                return processName;
            }
        }
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority is the package name plus ".raftkit.fileprovider". FileProvider throws
        // IllegalArgumentException when the file lies outside the provider's configured paths or
        // no such provider exists; shareFile catches it.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".raftkit.fileprovider", file);
    }
}
