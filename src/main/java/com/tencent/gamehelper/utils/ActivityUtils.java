package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.view.View;

import com.tencent.device.id.DeviceIdHelper;
import com.tencent.gamehelper.manager.AccountMgr;

/**
 * Helpers for activities and app-wide values (user id, device ids, GVoice app id, counts).
 */
public class ActivityUtils {

    private static final String GVOICE_APP_ID = "YOUR_GVOICE_APP_ID";

    /**
     * Despite the name, the GVoice app id: both callers pass it as the appId of
     * GvoiceHelper.init(String, Activity). Same id as VoiceHelper's SetAppInfo.
     */
    public static String getAppContext() {
        return GVOICE_APP_ID;
    }

    /** As {@link #getAppContext()}: the GVoice app id. */
    public static String getApplicationContext() {
        return GVOICE_APP_ID;
    }

    /** The signed-in user's id, or the last saved one; "" when there is none. */
    public static String getUserId() {
        return AccountMgr.getUserId();
    }

    public static String getCurrentUserId() {
        return AccountMgr.getUserId();
    }

    public static String getDeviceId() {
        return DeviceIdHelper.getDeviceId();
    }

    public static String getQimei() {
        return Util.getQImei();
    }

    public static boolean isAppInstalled(String packageName) {
        return Util.isAppIntalled(packageName);
    }

    /** Shows or hides the soft keyboard for the activity's focused view. */
    public static void setSoftInputVisible(Activity activity, boolean visible) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        Util.showKeyboard(view, visible);
    }

    /** An unread count for a badge: "99+" above 99. */
    public static String formatCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** Counts as "9999", "1.2万", "1.5亿". */
    public static String formatNumber(int count) {
        return Util.formatNumber(count);
    }
}
