package com.tencent.bible.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evrerex.systemcall.PrivacyUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Device facts: screen, memory, CPU ABIs and the device ids, which are read through the privacy
 * layer (PrivacyUtils) so they stay empty until the user agrees. The one-letter methods are the
 * short names other code calls.
 */
public class DeviceUtils {

    private static long sTotalMemory = -1;

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = PrivacyUtils.getImei(tm);
            return imei != null ? imei : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        String mac = PrivacyUtils.getMacAddress(null);
        return mac != null ? mac : "";
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(dm);
        } catch (RuntimeException e) {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : getRealMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : getRealMetrics(context).heightPixels;
    }

    /** Density bucket in dots per inch, e.g. 480 for xxhdpi. */
    public static int getScreenDpi(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Physical pixels per inch, the mean of the x and y values the display reports. */
    public static int getPpi(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = getRealMetrics(context);
        return Math.round((dm.xdpi + dm.ydpi) / 2f);
    }

    public static int getPPI(Context context) {
        return getPpi(context);
    }

    /**
     * Total RAM in bytes, from MemTotal in /proc/meminfo; 0 when it cannot be read.
     */
    public static synchronized long getTotalMemory() {
        if (sTotalMemory < 0) {
            sTotalMemory = 0;
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                        sTotalMemory = Long.parseLong(kb) * 1024L;
                        break;
                    }
                }
            } catch (IOException | NumberFormatException e) {
                sTotalMemory = 0;
            }
        }
        return sTotalMemory;
    }

    public static long getMemorySize() {
        return getTotalMemory();
    }

    private static String[] supportedAbis() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null ? abis : new String[0];
    }

    /** Primary ABI, e.g. "arm64-v8a". */
    public static String a() {
        String[] abis = supportedAbis();
        return abis.length > 0 ? abis[0] : i();
    }

    /** Display density scale, e.g. 3.0 for xxhdpi. */
    public static float e(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @SuppressWarnings("deprecation")
    public static String i() {
        return Build.CPU_ABI != null ? Build.CPU_ABI : "";
    }

    @SuppressWarnings("deprecation")
    public static String j() {
        return Build.CPU_ABI2 != null ? Build.CPU_ABI2 : "";
    }

    /** Whether the device shows on-screen navigation keys instead of hardware ones. */
    public static boolean k(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /** Huawei MagicBox TV box. */
    public static boolean l() {
        return contains(Build.MODEL, "magicbox");
    }

    /** Xiaomi MiBOX2 TV box. */
    public static boolean m() {
        return contains(Build.MODEL, "mibox2");
    }

    /** TV boxes known to misbehave: MiBOX2 and MagicBox. */
    public static boolean n() {
        return m() || l();
    }

    /** The CPU itself is ARM (not an ARM ABI translated on x86). */
    public static boolean o() {
        String arch = System.getProperty("os.arch", "");
        return contains(arch, "arm") || contains(arch, "aarch64");
    }

    /** The CPU itself is x86. */
    public static boolean p() {
        String arch = System.getProperty("os.arch", "");
        return contains(arch, "x86") || contains(arch, "i686") || contains(arch, "amd64");
    }

    public static boolean q(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean r(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** The device runs one of the ARM ABIs the app ships native code for. */
    public static boolean s() {
        return v("arm64-v8a") || v("armeabi-v7a") || v("armeabi");
    }

    /** Running on an emulator. */
    public static boolean t() {
        return startsWith(Build.FINGERPRINT, "generic") || startsWith(Build.FINGERPRINT, "unknown")
                || contains(Build.HARDWARE, "goldfish") || contains(Build.HARDWARE, "ranchu")
                || contains(Build.MODEL, "emulator") || contains(Build.MODEL, "android sdk built for")
                || contains(Build.PRODUCT, "sdk_gphone");
    }

    /** Any supported ABI is x86. */
    public static boolean u() {
        for (String abi : supportedAbis()) {
            if (startsWith(abi, "x86")) {
                return true;
            }
        }
        return false;
    }

    public static boolean v(String abi) {
        if (abi == null) {
            return false;
        }
        for (String item : supportedAbis()) {
            if (abi.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String value, String part) {
        return value != null && value.toLowerCase(Locale.ENGLISH).contains(part);
    }

    private static boolean startsWith(String value, String prefix) {
        return value != null && value.toLowerCase(Locale.ENGLISH).startsWith(prefix);
    }
}
