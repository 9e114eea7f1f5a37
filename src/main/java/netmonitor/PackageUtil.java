package netmonitor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Package checks for the user-centre web page (installed, version, signature) and the use count
 * of each page action.
 */
public class PackageUtil {

    private static final Map<String, Integer> sActionCounts = new HashMap<>();

    private static PackageInfo info(String pkgName, int flags) {
        Context context = ConfigManager.getAppContext();
        if (context == null || pkgName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkgName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPkgInstalled(String pkgName) {
        return info(pkgName, 0) != null;
    }

    /** The version code, -1 when not installed. */
    public static int getPkgVersionCode(String pkgName) {
        PackageInfo pi = info(pkgName, 0);
        return pi == null ? -1 : pi.versionCode;
    }

    /** The version name, "" when not installed. */
    public static String getPkgVersionName(String pkgName) {
        PackageInfo pi = info(pkgName, 0);
        return pi == null || pi.versionName == null ? "" : pi.versionName;
    }

    /** True when the MD5 of one of the package's signing certificates equals certMd5 (hex, any case). */
    @SuppressWarnings("deprecation")
    public static boolean isSignatureMatch(String pkgName, String certMd5) {
        PackageInfo pi = info(pkgName, PackageManager.GET_SIGNATURES);
        if (pi == null || pi.signatures == null || certMd5 == null) {
            return false;
        }
        for (Signature s : pi.signatures) {
            try {
                byte[] d = MessageDigest.getInstance("MD5").digest(s.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : d) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                if (sb.toString().equalsIgnoreCase(certMd5)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /** Counts one use of the page action with this id. */
    public static void report(String actionId) {
        synchronized (sActionCounts) {
            Integer n = sActionCounts.get(actionId);
            sActionCounts.put(actionId, n == null ? 1 : n + 1);
        }
        KcLog.debug("PackageUtil", "action " + actionId);
    }

    public static Map<String, Integer> getActionCounts() {
        synchronized (sActionCounts) {
            return new HashMap<>(sActionCounts);
        }
    }
}
