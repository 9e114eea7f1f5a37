package com.tencent.game.pluginmanager.accessibility.v2;

import android.os.Build;

import java.util.Locale;

/**
 * Which extra permission pages the device's ROM has, told by the maker in Build.MANUFACTURER.
 */
public class RomPermissionHelper {

    private static boolean makerIs(String... makers) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String m : makers) {
            if (maker.contains(m)) {
                return true;
            }
        }
        return false;
    }

    /** ROMs that stop an app being started by another one unless "bind startup" is allowed. */
    public static boolean isBindStartupRom() {
        return makerIs("huawei", "honor");
    }

    /** ROMs with a startup manager page where the app's self-start is turned on. */
    public static boolean isStartupManagerRom() {
        return makerIs("oppo", "vivo", "xiaomi");
    }

    /** ROMs that keep a new app's notifications off until the user turns them on. */
    public static boolean isNotificationRestrictedRom() {
        return makerIs("oppo", "vivo");
    }
}
