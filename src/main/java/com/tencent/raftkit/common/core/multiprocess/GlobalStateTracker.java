/*
 * Holds the most recent StateData reported by each process, keyed by process name, and derives
 * which process is currently on top. putState stores the value and notifies Observable observers
 * only when it differs from the one stored before. The top entry is chosen by StateData.compareTo;
 * getTopKey accepts it only when its state is at least STARTED, while getTopState returns it in
 * any state. getTopActivityName asks the top process, through its binder client, for its activity
 * name.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.os.RemoteException;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.tencent.raftkit.common.log.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;

/**
 * Track activity state for service process
 */
public class GlobalStateTracker extends Observable {

    private static final String TAG = "raftkit.State.Global";

    private static final GlobalStateTracker instance = new GlobalStateTracker();
    private final HashMap<String, StateData> states = new HashMap<>();

    private GlobalStateTracker() {
    }

    public static GlobalStateTracker getInstance() {
        RaftKitProcessManagerService.checkServiceProcess();
        return instance;
    }

    /**
     * Returns the entry with the greatest StateData, skipping null values, or null when no
     * non-null value exists; on equal values the first one met in HashMap iteration order is kept,
     * and that order is unspecified.
     */
    @MainThread
    @Nullable
    private Map.Entry<String, StateData> findTopEntry() {
        Map.Entry<String, StateData> top = null;
        for (Map.Entry<String, StateData> entry : states.entrySet()) {
            StateData value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (top == null || value.compareTo(top.getValue()) > 0) {
                top = entry;
            }
        }
        return top;
    }

    /**
     * Returns the literal string "null" when there is no started top process, when no binder
     * client is found for it, or when the remote call fails; a RemoteException is logged, not
     * thrown.
     */
    @MainThread
    public String getTopActivityName() {
        String topKey = getTopKey();
        String activityName = "null";
        if (topKey != null) {
            RaftKitProcessClient topClient = RaftKitProcessManagerService.getInstance()
                    .getBinder(topKey);
            if (topClient != null) {
                try {
                    activityName = topClient.getActivityName();
                } catch (RemoteException e) {
                    Logger2.errorWithThrowable(TAG, "getTopActivityName error", e);
                    e.printStackTrace();
                }
            }
        }
        return activityName;
    }

    @MainThread
    @Nullable
    public String getTopKey() {
        Map.Entry<String, StateData> topEntry = findTopEntry();
        // A top process that is only CREATED counts as no top at all here.
        if (topEntry != null && topEntry.getValue().state.isAtLeast(Lifecycle.State.STARTED)) {
            return topEntry.getKey();
        }
        return null;
    }

    @MainThread
    @Nullable
    public StateData getTopState() {
        Map.Entry<String, StateData> topEntry = findTopEntry();
        if (topEntry == null) {
            return null;
        } else {
            return topEntry.getValue();
        }
    }

    /**
     * Map.put returns the previous value, so Objects.equals compares old against new in one step;
     * storing null for an absent key compares null with null and sends no notification.
     */
    @MainThread
    public void putState(String processName, @Nullable StateData data) {
        if (!Objects.equals(data, states.put(processName, data))) {
            setChanged();
            notifyObservers();
        }
    }
}
