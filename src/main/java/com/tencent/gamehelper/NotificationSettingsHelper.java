package com.tencent.gamehelper;

import android.app.Activity;

/**
 * Guides the user to the notification settings when a feature needs notifications that are off.
 */
public class NotificationSettingsHelper {

    public static void showNotificationGuide(Activity activity, String permissionName) {
        NotificationHelper.showNotificationTip(activity, "请在系统设置中为应用开启" + permissionName + "权限");
    }
}
