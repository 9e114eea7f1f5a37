package com.tencent.game.pluginmanager.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.common.log.TLog;

/**
 * Holds the connected MyAccessibilityService (null while it is not connected), so the
 * auto-setting managers can read the active window through it.
 */
public class AccessibilityHelper {

    private static final String TAG = "AccessibilityHelper";

    private static AccessibilityService sService;

    public static void setService(AccessibilityService service) {
        sService = service;
    }

    public static AccessibilityService getService() {
        return sService;
    }

    /**
     * The root node of the active window, from the connected service, or else the event's source.
     */
    public static AccessibilityNodeInfo getWindow(AccessibilityEvent event) {
        AccessibilityService service = sService;
        AccessibilityNodeInfo win = service != null ? service.getRootInActiveWindow() : null;
        return win != null ? win : event.getSource();
    }

    /**
     * Content changes while the game is in stage 3. Nothing in the tree gives this stage work
     * (MyAccessibilityService.gameStage is never assigned), so the change is only logged.
     */
    public static void onWindowContentChanged(AccessibilityEvent event) {
        TLog.d(TAG, "onWindowContentChanged " + event.getPackageName());
    }
}
