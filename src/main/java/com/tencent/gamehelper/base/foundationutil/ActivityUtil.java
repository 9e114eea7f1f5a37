/*
 * Keeps resumed activities in a static stack whose top is mirrored into gCurrentActivity. Resuming
 * moves an activity to the top, and stopping or destroying removes it, so the next one down
 * becomes current.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.app.Activity;

import java.util.Stack;

public class ActivityUtil {

    private static final Stack<Activity> sActivityStack = new Stack<>();
    public static Activity gCurrentActivity;
    public static String gForegroundActivity = "";
    public static boolean isForeground = false;

    public static void onActivityResumed(Activity activity) {
        // Removing first keeps each activity in the stack at most once before it is pushed to the
        // top.
        sActivityStack.remove(activity);
        sActivityStack.push(activity);
        gCurrentActivity = sActivityStack.peek();
    }

    public static void onActivityStoppedOrDestroyed(Activity activity) {
        sActivityStack.remove(activity);
        if (sActivityStack.isEmpty()) {
            gCurrentActivity = null;
        } else {
            gCurrentActivity = sActivityStack.peek();
        }
    }
}
