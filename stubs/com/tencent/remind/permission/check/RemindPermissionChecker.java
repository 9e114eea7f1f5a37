// Stand-in for the unserved Tencent remind permission checker (com.tencent.remind.permission.check): only the members this app calls.
package com.tencent.remind.permission.check;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

/** Checks that reminders can be shown, i.e. that the app may post notifications. */
public final class RemindPermissionChecker {
    private RemindPermissionChecker() {
    }

    /** True when notifications are enabled for the app; no guide dialog is shown otherwise. */
    public static boolean checkPermission(Context context, FragmentManager fragmentManager) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
