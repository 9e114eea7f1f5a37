/*
 * Identifies the device's ROM family from Build fields, the device model and system properties,
 * and reports it as a label through getRomName. getRomName runs the checks in a fixed order and
 * returns the label of the first match, so a device that passes several checks gets the earliest
 * label, and "UNKNOWN" when none pass. The container check reads /proc/self/cgroup only once and
 * caches the result in static fields. The separate model checks each test one fixed model
 * substring.
 */
package com.tencent.common.ui.overlaywindow;

import android.os.Build;
import android.text.TextUtils;

import com.evrerex.systemcall.PrivacyUtils;

import java.io.BufferedReader;
import java.io.FileReader;

public class RomUtils
{
    /**
     * Cache used only by getRomName; calling isContainerEnvironment directly re-reads the file
     * each time.
     */
    private static boolean needContainerCheck = true;
    private static boolean isContainer = false;
    /**
     * Order decides the label: an emulator gets "emulator" even if a vendor check would also pass.
     * When one of the first three checks matches, the container file is never read.
     */
    public static String getRomName()
    {
        if (isEmulator())
        {
            return "emulator";
        }
        if (isXiaomi())
        {
            return "XIAOMI";
        }
        if (isHonor())
        {
            return "HONOR";
        }
        // 容器环境只检测一次
        if (needContainerCheck)
        {
            isContainer = RomUtils.isContainerEnvironment();
            needContainerCheck = false;
        }
        if (isContainer)
        {
            return "HUAWEI-ZYT";
        }
        if (isHuawei())
        {
            return "HUAWEI";
        }
        if (isVivo())
        {
            return "VIVO";
        }
        if (isOppo())
        {
            return "OPPO";
        }
        if (isOnePlus())
        {
            return "ONEPLUS";
        }
        if (isMeizu())
        {
            return "MEIZU";
        }
        if (isSmartisan())
        {
            return "SMARTISAN";
        }
        if (isQiku())
        {
            return "QIKU";
        }
        if (isLetv())
        {
            return "LETV";
        }
        if (isLenovo())
        {
            return "LENOVO";
        }
        if (isNubia())
        {
            return "NUBIA";
        }
        if (isZte())
        {
            return "ZTE";
        }
        if (isCoolpad())
        {
            return "COOLPAD";
        }
        if (isSamsung())
        {
            return "SAMSUNG";
        }
        return "UNKNOWN";
    }

    private static String getSystemProperty(String propName) {
        // Passes null as the fallback. Every caller of this method tests the result with
        // TextUtils.isEmpty, which treats null and an empty string alike.
        return SystemPropertyHelper.getPropertyOrDefault(propName, null);
    }

    public static boolean isQiku()
    {
        String manufacturer = Build.MANUFACTURER;
        // Case-insensitive substring test on the manufacturer; a null or empty value is a
        // non-match.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.toUpperCase().contains("QIKU"))
        {
            return true;
        }
        return false;
    }

    public static boolean isCoolpad()
    {
        String model = PrivacyUtils.getModel();
        // Both sides are lower-cased before the substring test, so case is ignored, and a match in
        // either the model or the build fingerprint is enough.
        boolean modelCheck = !TextUtils.isEmpty(model) && model.toLowerCase().contains("COOLPAD".toLowerCase());
        String fingerPrint = Build.FINGERPRINT;
        boolean fingerPrintCheck = !TextUtils.isEmpty(fingerPrint) && fingerPrint.toLowerCase().contains("COOLPAD".toLowerCase());
        if (modelCheck || fingerPrintCheck)
        {

            return true;
        }
        return false;
    }

    public static boolean isEmulator()
    {
        // 1 cpuabi 可能包含x86
        String abi = getSystemProperty("ro.product.cpu.abi");
        // Substring test, so both an "x86" and an "x86_64" ABI count.
        if (!TextUtils.isEmpty(abi) && abi.contains("x86"))
        {
            return true;
        }

        // 2 qemu 可能为1
        String qemu = getSystemProperty("ro.kernel.qemu");
        // The property must equal "1" exactly; any other non-empty value is a non-match.
        if (!TextUtils.isEmpty(qemu) && qemu.equals("1"))
        {

            return true;
        }
        return false;
    }

    public static boolean isModelSmA6060()
    {
        String model = PrivacyUtils.getModel();
        // Case-sensitive substring test on the model; isAsusI001da and isModel23113RKC6C work the
        // same way.
        return model.contains("SM-A6060");
    }

    public static boolean isHonor()
    {
        // The brand is compared ignoring case, and for the property only a non-empty value
        // matters, not its content; isHuawei follows the same pattern.
        return Build.BRAND.equalsIgnoreCase("HONOR") || !TextUtils.isEmpty(getSystemProperty("ro.build.version.magic"));
    }

    public static boolean isHuawei()
    {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI") || Build.BRAND.equalsIgnoreCase("HUAWEI") ||
                !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui")) ||
                !TextUtils.isEmpty(getSystemProperty("hw_sc.build.platform.version"));
    }

/**
 * Reads the process's cgroup file line by line and returns true at the first line containing
 * either marker. A missing or unreadable file gives false, and the reader is closed in every case.
 */
public static boolean isContainerEnvironment()
{
    BufferedReader bufferedReader = null;
    try {
        bufferedReader = new BufferedReader(new FileReader("/proc/self/cgroup"));
        String line;
        while (((line = bufferedReader.readLine()) != null)) {
            if (line.contains("isulad") || line.contains("anco")) {
                return true;
            }
        }
    } catch (Exception ignored) {
    } finally {
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (Exception ignored) {
            }
        }
    }
    return false;
}
    public static boolean isLenovo()
    {
        // Any one of four signals is enough: the manufacturer, either of two brand values, or a
        // non-empty property.
        return Build.MANUFACTURER.equalsIgnoreCase("LENOVO") ||
                Build.BRAND.equalsIgnoreCase("LENOVO") ||
                Build.BRAND.equalsIgnoreCase("ZUK") ||
                !TextUtils.isEmpty(getSystemProperty("ro.lenovo.lvp.version"));
    }

    public static boolean isLetv()
    {
        return !TextUtils.isEmpty(getSystemProperty("ro.letv.eui"));
    }

    public static boolean isMeizu()
    {
        String flymeVersion = getSystemProperty("ro.build.display.id");
        // The display id is checked twice, once from Build.DISPLAY and once from the property,
        // each upper-cased before the substring test.
        return Build.MANUFACTURER.equalsIgnoreCase("MEIZU") ||
                Build.BRAND.equalsIgnoreCase("MEIZU") ||
                Build.DISPLAY.toUpperCase().contains("FLYME") ||
                (!TextUtils.isEmpty(flymeVersion) && flymeVersion.toUpperCase().contains("FLYME"));
    }

    public static boolean isXiaomi()
    {
        return Build.MANUFACTURER.equalsIgnoreCase("XIAOMI") ||
                Build.BRAND.equalsIgnoreCase("XIAOMI") ||
                Build.BRAND.equalsIgnoreCase("REDMI") ||
                !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isNubia()
    {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = PrivacyUtils.getModel();
        // In the model test "NX" is matched case-sensitively while the other marker is lower-cased
        // first, so a model "nx589j" fails the first test.
        return ((!TextUtils.isEmpty(manufacturer)) && manufacturer.toLowerCase().contains("NUBIA".toLowerCase())) ||
                (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("NUBIA".toLowerCase())) ||
                (!TextUtils.isEmpty(model) && (model.contains("NX") || model.toLowerCase().contains("redmagic")));
    }

    public static boolean isOnePlus()
    {
        // The property is tested only for presence, so any non-empty value returns true.
        return Build.MANUFACTURER.equalsIgnoreCase("ONEPLUS") ||
                Build.BRAND.equalsIgnoreCase("ONEPLUS") ||
                Build.BRAND.equalsIgnoreCase("OnePlus") ||
                !TextUtils.isEmpty(getSystemProperty("ro.rom.version"));
    }

    public static boolean isOppo()
    {
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO") ||
                Build.BRAND.equalsIgnoreCase("OPPO") ||
                Build.BRAND.equalsIgnoreCase("REALME") ||
                !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom"));
    }

    public static boolean isAsusI001da()
    {
        String model = PrivacyUtils.getModel();
        return model.contains("ASUS_I001DA");
    }
    public static boolean isModel23113RKC6C()
    {
        String model = PrivacyUtils.getModel();
        return model.contains("23113RKC6C");
    }

    public static boolean isSamsung()
    {
        return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG") ||
                Build.BRAND.equalsIgnoreCase("SAMSUNG");
    }

    public static boolean isSmartisan()
    {
        return !TextUtils.isEmpty(getSystemProperty("ro.smartisan.version"));
    }

    public static boolean isVivo()
    {
        return Build.MANUFACTURER.equalsIgnoreCase("VIVO") ||
                Build.BRAND.equalsIgnoreCase("VIVO") ||
                !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version"));
    }

    public static boolean isZte()
    {
        String manufacturer = Build.MANUFACTURER;
        String fingerPrint = Build.FINGERPRINT;
        // A device for which isNubia is true is excluded first. getRomName already tests isNubia
        // before this method, so the exclusion matters only to direct callers.
        boolean nubia = isNubia();
        if(nubia)
        {
            return false;
        }
        return ((!TextUtils.isEmpty(manufacturer)) && manufacturer.toLowerCase().contains("ZTE".toLowerCase())) ||
                (!TextUtils.isEmpty(fingerPrint) && fingerPrint.toLowerCase().contains("ZTE".toLowerCase()));
    }
}
