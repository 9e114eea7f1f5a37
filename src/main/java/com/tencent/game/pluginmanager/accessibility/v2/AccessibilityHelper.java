package com.tencent.game.pluginmanager.accessibility.v2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.common.log.TLog;

/**
 * What the permission setting guide needs: its auto-setting entry, and whether permission
 * descriptions are read as HTML.
 */
public class AccessibilityHelper {

    private static final String TAG = "AccessibilityHelper";

    /**
     * Auto setting works through MyAccessibilityService: while it is not connected this opens the
     * system accessibility settings for the user to turn it on; once it is connected it opens the
     * app's own settings page, where the listed permissions are set. Either page is started for
     * reqCode, so the guide gets its result back.
     */
    public static void startAutoSetting(Activity activity, int reqCode) {
        Intent intent;
        if (com.tencent.game.pluginmanager.accessibility.AccessibilityHelper.getService() == null) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        TLog.i(TAG, "startAutoSetting " + intent);
        activity.startActivityForResult(intent, reqCode);
    }

    /** The descriptions written in code are plain text. */
    public static boolean isHtmlDescEnabled() {
        return false;
    }

    /**
     * ROMs with the bind-startup entry, whose description comes from a string resource with markup.
     */
    public static boolean isRomCompat() {
        return RomPermissionHelper.isBindStartupRom() || RomPermissionHelper.isStartupManagerRom();
    }
}
