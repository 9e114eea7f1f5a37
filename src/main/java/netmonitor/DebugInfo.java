package netmonitor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Process and package facts used in SDK logs and checks.
 */
public class DebugInfo {

    private static volatile String sProcessName;

    /** Name of the current process, "" when unknown. */
    public static String getProcessName() {
        if (sProcessName != null) {
            return sProcessName;
        }
        Context context = ConfigManager.getAppContext();
        String name = "";
        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
                if (list != null) {
                    int pid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : list) {
                        if (info.pid == pid) {
                            name = info.processName;
                            break;
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        if (name != null && name.length() > 0) {
            sProcessName = name;
        }
        return name;
    }

    /** "process(pid/tid)" for log lines. */
    public static String getInfo() {
        return getProcessName() + "(" + Process.myPid() + "/" + Thread.currentThread().getId() + ")";
    }

    /** The installed packages (PackageInfo), empty when they cannot be read. */
    public static List getInstalledPackages(int flags) {
        Context context = ConfigManager.getAppContext();
        if (context == null) {
            return new ArrayList();
        }
        try {
            return context.getPackageManager().getInstalledPackages(flags);
        } catch (Throwable t) {
            return new ArrayList();
        }
    }

    /** Version facts of an installed package, null when it is not installed. */
    public static AppProfile getPackageInfo(String packageName, int flags) {
        Context context = ConfigManager.getAppContext();
        if (context == null || packageName == null) {
            return null;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, flags);
            return new AppProfile(pi.packageName, pi.versionName, pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
