/*
 * Gathers device and app-state strings for display. Permission states map to localized yes/no or
 * level labels, root is detected by probing for su binaries, and the wlan0 interface supplies
 * addresses and the hardware address. It also reports screen resolution, diagonal size, and
 * free/total storage. All methods are static and keep no state. The two network methods share
 * getWifiInterface and fall back to an empty list or null when it finds no usable interface.
 */
package com.tencent.raftkit.appinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrerex.systemcall.PrivacyUtils;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.OverlayPermissionHelper;
import com.tencent.raftkit.common.util.FormatUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DeviceInfo {

    /**
     * Skips loopback addresses; every other IPv4 address is added in the text form returned by
     * getHostAddress.
     */
    private static void addIpv4Address(List<String> list, Inet4Address address) {
        if (!address.isLoopbackAddress()) {
            list.add(address.getHostAddress());
        }
    }

    /**
     * Skips loopback and site-local addresses; in Inet6Address, site-local means the fec0::/10
     * range, so link-local fe80 addresses still pass.
     */
    private static void addIpv6Address(List<String> list, Inet6Address address) {
        if (address.isLoopbackAddress() || address.isSiteLocalAddress()) {
            return;
        }
        String hostAddress = address.getHostAddress();
        // Strips the scope suffix; for example, "fe80::1%wlan0" becomes "fe80::1".
        int index = hostAddress.indexOf('%');
        if (index != -1) {
            hostAddress = hostAddress.substring(0, index);
        }
        list.add(hostAddress);
    }

    /**
     * Fine location is checked first, so when both are granted the fine label is returned.
     */
    public static String getLocationPermissionStatus(Context context) {
        if (hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return context.getString(R.string.raftkit_appinfo_location_fine);
        }
        if (hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return context.getString(R.string.raftkit_appinfo_location_coarse);
        }
        return context.getString(R.string.raftkit_appinfo_no);
    }

    /**
     * The result comes from the overlay permission check in OverlayPermissionHelper, not from a
     * notification setting.
     */
    public static String getNotificationStatus(Context context) {
        if (OverlayPermissionHelper.hasOverlayPermission(context)) {
            return context.getString(R.string.raftkit_appinfo_yes);
        }
        return context.getString(R.string.raftkit_appinfo_no);
    }

    public static String getPermissionStatus(Context context, String permission) {
        if (hasPermission(context, permission)) {
            return context.getString(R.string.raftkit_appinfo_yes);
        }
        return context.getString(R.string.raftkit_appinfo_no);
    }

    /**
     * Checks go from broadest to narrowest: all-files access on API 30 and above, then write, then
     * read. The first match decides the label.
     */
    public static String getStoragePermissionStatus(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            return context.getString(R.string.raftkit_appinfo_manage);
        }
        if (hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return context.getString(R.string.raftkit_appinfo_write);
        }
        if (hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return context.getString(R.string.raftkit_appinfo_read);
        }
        return context.getString(R.string.raftkit_appinfo_no);
    }

    /**
     * Returns true as soon as any listed folder holds a file named su. An exception for one path
     * is ignored and the next folder is tried.
     */
    public static boolean isRooted() {
        String[] folders = {
                "/system/bin/",
                "/system/xbin/",
                "/sbin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/data/local/",
                "/system/sbin/",
                "/usr/bin/",
                "/vendor/bin/"
        };
        for (String folder : folders) {
            try {
                File file = new File(folder + "su");
                if (file.exists()) {
                    return true;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    /**
     * Returns an empty list when no usable wlan0 interface exists; otherwise IPv4 and IPv6
     * addresses keep the interface's enumeration order.
     */
    public static List<String> getIpAddresses() {
        List<String> list = new ArrayList<>();
        NetworkInterface networkInterface = getWifiInterface();
        if (networkInterface == null) {
            return list;
        }
        Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
        while (addresses.hasMoreElements()) {
            InetAddress address = addresses.nextElement();
            if (address instanceof Inet4Address) {
                addIpv4Address(list, ((Inet4Address) address));
            } else if (address instanceof Inet6Address) {
                addIpv6Address(list, ((Inet6Address) address));
            }
        }
        return list;
    }

    /**
     * Returns null when wlan0 is unusable, the lookup throws a RuntimeException, or no hardware
     * address is returned; otherwise the bytes are formatted by FormatUtils.bytesToHex.
     */
    public static String getMacAddress() {
        NetworkInterface networkInterface = getWifiInterface();
        if (networkInterface == null) {
            return null;
        }
        byte[] address = null;
        try {
            address = PrivacyUtils.getHardwareAddress(networkInterface);
        } catch (RuntimeException e) {
            // ignore
        }
        if (address != null) {
            return FormatUtils.bytesToHex(address, true);
        }
        return null;
    }

    public static String getScreenResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // The smaller side always comes first, so 2400x1080 in landscape and 1080x2400 in portrait
        // both give "1080 x 2400".
        if (point.x > point.y) {
            return point.y + " x " + point.x;
        }
        return point.x + " x " + point.y;
    }

    public static String getScreenSize(Context context) {
        WindowManager wmr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmr.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        // Width and height in inches are pixels over dots per inch. For example, 1080 px at 400
        // dpi is 2.7 and 2400 px at 400 dpi is 6.0, giving a diagonal near 6.58.
        float x = ((float) metrics.widthPixels / metrics.xdpi);
        float y = ((float) metrics.heightPixels / metrics.ydpi);
        double inches = Math.sqrt((x * x) + (y * y));
        // The decimal pattern comes from a string resource, so the digits and unit text shown
        // depend on that resource.
        DecimalFormat format = new DecimalFormat(context.getString(R.string.raftkit_appinfo_inch));
        return format.format(inches);
    }

    public static String getStorageInfo(Context context, File file) {
        try {
            StatFs stat = new StatFs(file.getAbsolutePath());
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            long count = stat.getBlockCountLong();
            // Block counts are multiplied by the block size in long arithmetic, and the result is
            // formatted as available, then '/', then total. Any exception, such as an unreadable
            // path, gives the access-failed string instead.
            return Formatter.formatFileSize(context, availableBlocks * blockSize) + '/' + Formatter.formatFileSize(context, count * blockSize);
        } catch (Exception e) {
            return context.getString(R.string.raftkit_appinfo_access_failed);
        }
    }

    /**
     * Only the interface named wlan0, in any letter case, is considered. If it is down or loopback
     * the search stops with null, and a SocketException also gives null.
     */
    private static @Nullable
    NetworkInterface getWifiInterface() {
        NetworkInterface foundInterface = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                if (!networkInterface.isUp()) {
                    break;
                }
                if (networkInterface.isLoopback()) {
                    break;
                }
                foundInterface = networkInterface;
                break;
            }
        } catch (SocketException e) {
            // ignore
        }
        return foundInterface;
    }

    /**
     * Only PERMISSION_GRANTED counts as held; any other result means not granted.
     */
    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
