package com.tencent.game.pluginmanager.accessibility.v3;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tencent.common.log.TLog;
import com.tencent.game.pluginmanager.accessibility.AccessibilityHelper;

/**
 * V3 counterpart of AutoSettingManager: each event from the task's package has the first step's
 * finder look for its node pair in the active window; the step is done when its checker's onMatch
 * (or onMismatch, when the pair is not in the checked state) returns true. An optional step whose
 * pair is not found is dropped; when no step is left the task is over.
 */
public class AutoSettingManagerV3 {

    private static final String TAG = "AutoSettingManagerV3";

    private static final AutoSettingManagerV3 sInstance = new AutoSettingManagerV3();

    private SettingInfoV3.TaskV3 mTask;

    public static AutoSettingManagerV3 getInstance() {
        return sInstance;
    }

    public void start(SettingInfoV3.TaskV3 task) {
        task.running = true;
        task.retryCount = 0;
        mTask = task;
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
        SettingInfoV3.TaskV3 task = mTask;
        if (task == null || !task.running) {
            return;
        }
        if (task.pkg != null && !task.pkg.equals(String.valueOf(event.getPackageName()))) {
            return;
        }
        SettingInfoV3.StepInfoV3 step = task.steps == null ? null : task.steps.peekFirst();
        if (step != null) {
            AccessibilityNodeInfo win = AccessibilityHelper.getWindow(event);
            SettingInfoV3.NodePairV3 pair = win != null && step.finder != null ? step.finder.findNode(win) : null;
            if (pair != null) {
                boolean done = step.checker == null
                        || (pair.checked ? step.checker.onMatch(pair) : step.checker.onMismatch(pair));
                if (done) {
                    TLog.i(TAG, "done " + step);
                    task.steps.removeFirst();
                    task.retryCount = 0;
                } else {
                    task.retryCount++;
                }
            } else if (step.optional) {
                task.steps.removeFirst();
            } else {
                task.retryCount++;
            }
        }
        if (task.steps == null || task.steps.isEmpty()) {
            task.running = false;
            mTask = null;
            TLog.i(TAG, "finished " + task);
        }
    }
}
