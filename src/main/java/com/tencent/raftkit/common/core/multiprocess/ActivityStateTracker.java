/*
 * Records the lifecycle state of each activity in this process and keeps track of a single "top"
 * activity, notifying Observable observers whenever that top changes. Every lifecycle callback
 * writes a new StateData (timestamp plus Lifecycle.State) into an insertion-ordered map, or
 * removes the entry on destroy, and then recomputes the top from that map. init must run once on
 * the main thread to register the callbacks; until an activity reports, topState may hold only the
 * foreground guess made there. The map is touched only from main-thread callbacks, while the two
 * volatile top fields can be read from any thread.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Track activity state for Local process
 */
public class ActivityStateTracker extends Observable
        implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "raftkit.State.Local";

    @SuppressLint("StaticFieldLeak")
    private static final ActivityStateTracker instance = new ActivityStateTracker();
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Keyed by activity instance in first-insertion order, because LinkedHashMap keeps an existing
     * key's position when put replaces its value; entries are held until onActivityDestroyed
     * removes them.
     */
    private final LinkedHashMap<Activity, StateData> stateByActivity = new LinkedHashMap<>();
    @Nullable
    private volatile Activity topActivity = null;
    @Nullable
    private volatile StateData topState = null;

    private ActivityStateTracker() {
    }

    public static ActivityStateTracker getInstance() {
        return instance;
    }

    /**
     * Recomputes the top entry after every map change and fires setChanged/notifyObservers only
     * when the top actually differs, so observers are not woken by updates that leave the top as
     * it was.
     */
    @MainThread
    private void updateTop() {
        // the last entry whose state is at least as high as all earlier ones wins
        Map.Entry<Activity, StateData> top = null;
        // Ties go to the later entry because isAtLeast includes equality; e.g. A created before B,
        // both STARTED: B wins; A RESUMED and B STARTED: A wins, since STARTED is not at least
        // RESUMED.
        for (Map.Entry<Activity, StateData> entry : stateByActivity.entrySet()) {
            if (top == null || entry.getValue().state.isAtLeast(top.getValue().state)) {
                top = entry;
            }
        }

        if (top == null) {
            // Only clears and notifies if an activity had been the top; a topState seeded by init
            // with no activity stays in place here.
            if (topActivity != null) {
                topActivity = null;
                topState = null;
                setChanged();
                notifyObservers();
            }
        } else {
            // Notifies when the top instance changes or its StateData is not equal, so a
            // same-activity move such as STARTED to RESUMED still counts as a change.
            if (top.getKey() != topActivity || !top.getValue().equals(topState)) {
                topActivity = top.getKey();
                topState = top.getValue();
                setChanged();
                notifyObservers();
            }
        }
    }

    @MainThread
    private void recordState(@NonNull Activity activity, Lifecycle.State state) {
        // Child activities are never recorded, so only top-level activities can become the top.
        if (activity.isChild()) {
            return;
        }
        if (state == Lifecycle.State.DESTROYED) {
            stateByActivity.remove(activity);
        } else {
            // Each callback stores a fresh elapsedRealtime timestamp with the new state.
            stateByActivity.put(activity, new StateData(SystemClock.elapsedRealtime(), state));
        }
        updateTop();
    }

    @AnyThread
    @Nullable
    public Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Uses the same later-wins-on-tie scan as updateTop but skips finishing activities, and
     * returns null when the map is empty or every activity is finishing.
     */
    @MainThread
    public Activity findForegroundActivity() {
        Map.Entry<Activity, StateData> topRunning = null;
        for (Map.Entry<Activity, StateData> entry : stateByActivity.entrySet()) {
            Activity activity = entry.getKey();
            if (activity.isFinishing()) {
                continue;
            }
            if (topRunning == null) {
                topRunning = entry;
            } else {
                StateData score1 = entry.getValue();
                StateData score2 = topRunning.getValue();
                if (score1.state.isAtLeast(score2.state)) {
                    topRunning = entry;

                }
            }
        }
        return topRunning != null ? topRunning.getKey() : null;
    }

    @AnyThread
    @Nullable
    public StateData getTopState() {
        return topState;
    }

    @MainThread
    public void init(Application application) {
        // compareAndSet makes a second init a logged no-op, so the callbacks are registered once
        // only.
        if (!initialized.compareAndSet(false, true)) {
            Logger2.info(TAG, "duplicate init");
            return;
        }
        if (AppUtil.isAppInForeground(application)) {
            // Seeds the top state with timestamp 0 when the app is already in the foreground at
            // init, before any callback has been received.
            topState = new StateData(0, Lifecycle.State.STARTED);
        }
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        recordState(activity, Lifecycle.State.CREATED);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        recordState(activity, Lifecycle.State.STARTED);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        recordState(activity, Lifecycle.State.RESUMED);
    }

    /**
     * Pause steps back down to STARTED and stop to CREATED, mirroring the state an activity falls
     * back to on each downward event.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        recordState(activity, Lifecycle.State.STARTED);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        recordState(activity, Lifecycle.State.CREATED);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        recordState(activity, Lifecycle.State.DESTROYED);
    }

}
