package com.tencent.game.pluginmanager.accessibility.v2;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.accessibility.AccessibilityHelper;

import java.util.List;

/**
 * Works one SettingInfo.Task at a time: each accessibility event from the task's package works
 * the task's first step, clicking the first node that shows one of the step's texts (or its
 * clickable parent). A found step is dropped; an optional step that is not found is dropped too;
 * when no step is left the task is finished.
 */
public class AutoSettingManager {

    private static final String TAG = "AutoSettingManager";

    private static final AutoSettingManager sInstance = new AutoSettingManager();

    private SettingInfo.Task mTask;

    public static AutoSettingManager getInstance() {
        return sInstance;
    }

    public void start(SettingInfo.Task task) {
        task.running = true;
        task.finished = false;
        task.retryCount = 0;
        mTask = task;
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
        SettingInfo.Task task = mTask;
        if (task == null || !task.running) {
            return;
        }
        if (task.pkg != null && !task.pkg.equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        SettingInfo.StepInfo step = task.steps == null ? null : task.steps.peekFirst();
        if (step != null) {
            AccessibilityNodeInfo win = AccessibilityHelper.getWindow(event);
            if (win != null && click(win, step.textsToFound)) {
                TLog.i(TAG, "done " + step);
                task.steps.removeFirst();
                task.retryCount = 0;
            } else if (step.optional) {
                task.steps.removeFirst();
            } else {
                task.retryCount++;
            }
        }
        if (task.steps == null || task.steps.isEmpty()) {
            task.running = false;
            task.finished = true;
            mTask = null;
            TLog.i(TAG, "finished " + task);
        }
    }

    static boolean click(AccessibilityNodeInfo win, List<String> texts) {
        if (texts == null) {
            return false;
        }
        for (String text : texts) {
            List<AccessibilityNodeInfo> nodes = win.findAccessibilityNodeInfosByText(text);
            if (nodes == null) {
                continue;
            }
            for (AccessibilityNodeInfo node = nodes.isEmpty() ? null : nodes.get(0); node != null; node = node.getParent()) {
                if (node.isClickable()) {
                    return node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                }
            }
        }
        return false;
    }
}
