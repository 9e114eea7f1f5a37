/*
 * Coordinates performance monitoring from the service process: it tracks which modules are
 * enabled, keeps binder connections to client processes, collects incoming samples per module and
 * drives the floating summary and detail windows. Start and stop requests may arrive on any
 * thread; they update the concurrent moduleEnabled map and then post work to the main-thread
 * handler. That work forwards the change to every connected client and calls refreshUi. refreshUi
 * shows the summary window and connects to the default process when the first module becomes
 * active, and removes every window and connection once none is active. Samples from clients reach
 * dispatchData, which posts them to the main thread and feeds the per-module DataAggregator for
 * the selected process, or for all processes when the selection is "all".
 */
package com.tencent.raftkit.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.core.SamplingConfig;
import com.tencent.raftkit.common.core.multiprocess.ProcessChooserMenu;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManagerService;
import com.tencent.raftkit.common.core.multiprocess.RunningStateFlag;
import com.tencent.raftkit.common.core.multiprocess.RunningStateManager;
import com.tencent.raftkit.common.ui.FloatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PerfMonitorManager2 {
    /**
     * Created eagerly; getInstance runs the service-process check on every call before returning
     * it.
     */
    private static final PerfMonitorManager2 instance = new PerfMonitorManager2();

    /**
     * Either a connected process name, "all" when every client process is connected, or null when
     * nothing is selected. connectProcess sets it; disconnect, the death handler and refreshUi
     * clear it.
     */
    @VisibleForTesting
    String currentProcess;

    /**
     * showInBackground and recording mirror the "raftkit_monitor" preferences; loadPrefs reads
     * them when the windows first appear, and the setters write them back.
     */
    private boolean showInBackground;
    private boolean recording;
    /**
     * Cached text for getProcessLabel; reset to null whenever currentProcess changes so the next
     * call recomputes it.
     */
    private String processLabel;

    /**
     * Concurrent because start, stop and isModuleActive run on any thread. A stopped module keeps
     * a false entry until stopAll clears the map, so every check compares against Boolean.TRUE
     * instead of testing for presence.
     */
    @VisibleForTesting
    final ConcurrentHashMap<String, Boolean> moduleEnabled = new ConcurrentHashMap<>();
    /**
     * Plain maps touched only on the main thread; connect and disconnect add and remove entries in
     * connections and deathRecipients together.
     */
    @VisibleForTesting
    final HashMap<String, DataAggregator<?>> moduleViews = new HashMap<>();
    @VisibleForTesting
    final HashMap<String, PerfMonitorClientInterface> connections = new HashMap<>();
    @VisibleForTesting
    final HashMap<String, IBinder.DeathRecipient> deathRecipients = new HashMap<>();

    private DetailWindow detailFragment;
    private SummaryWindow summaryFragment;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Names already reported by reportUsage; stopModule and stopAll remove them, so a module
     * reports again after a restart.
     */
    private final Set<String> reportedModules = new HashSet<>();

    /**
     * showingDetail is true while the summary window is on screen (refreshUi and showSummary set
     * it), and showingSummary is true while the detail window is. At most one is true; both false
     * means no monitor window is shown.
     */
    private boolean showingDetail = false;
    private boolean showingSummary = false;

    private RunningStateFlag createRunningFlag(String moduleName) {
        return new RunningStateFlag("perf", moduleName);
    }

    /**
     * Called only from refreshUi before the summary window is built, so the window's
     * "show_in_background" argument matches the stored value.
     */
    private void loadPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("raftkit_monitor", Context.MODE_PRIVATE);
        showInBackground = prefs.getBoolean("show_in_background", false);
        recording = prefs.getBoolean("enable_record", false);
    }

    @VisibleForTesting
    PerfMonitorManager2() {
    }

    public static PerfMonitorManager2 getInstance() {
        RaftKitProcessManagerService.checkServiceProcess();
        return instance;
    }

    /**
     * Built once and reused; its argument bundle captures showInBackground only at creation.
     */
    private void ensureSummaryFragment() {
        if (summaryFragment == null) {
            summaryFragment = new SummaryWindow();
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_in_background", showInBackground);
            summaryFragment.setArguments(bundle);
        }
    }

    private void ensureDetailFragment() {
        if (detailFragment == null) {
            detailFragment = new DetailWindow();
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_in_background", showInBackground);
            detailFragment.setArguments(bundle);
        }
    }

    private void refreshFragments() {
        if (summaryFragment != null) {
            summaryFragment.refresh();
        }
        if (detailFragment != null) {
            detailFragment.refresh();
        }
    }

    /**
     * Posting keeps aggregator access on the main thread and reads currentProcess when the sample
     * is handled, not when it arrives. In "all" mode every sample is passed to offerSample tagged
     * with its process. Otherwise only samples from the selected process are added with addRecord,
     * and the rest are dropped.
     */
    @AnyThread
    void dispatchData(Context context, String processName, String moduleName, DataWrapper dataWrapper) {
        handler.post(() -> {
            if ("all".equals(currentProcess)) {
                getModuleView(context, moduleName).offerSample(processName, (Timestamped) dataWrapper.get());
            } else {
                if (TextUtils.equals(processName, currentProcess)) {
                    getModuleView(context, moduleName).addRecord((Timestamped) dataWrapper.get());
                }
            }
        });
    }

    /**
     * Reports each module at most once per activation; a module whose name has no report id is
     * still marked, so the id lookup is not repeated.
     */
    void reportUsage(String moduleName) {
        if (reportedModules.contains(moduleName)) {
            return;
        }
        reportedModules.add(moduleName);
        String event = RunningStateFlag.perfNameToReportId(moduleName);
        if (event != null) {
            ReportUtils.reportPluginKeyEvent(event);
        }
    }

    /**
     * Reconnects to the process saved under "process" when it is "all" or still listed; otherwise
     * it falls back to the alphabetically first name, e.g. ["com.x:b", "com.x"] sorts to "com.x".
     * An empty process list logs and connects nothing.
     */
    @MainThread
    void selectDefaultProcess(Context context) {
        RaftKitProcessManagerService service = RaftKitProcessManagerService.getInstance();
        List<String> names = service.getProcessNames();
        if (names.isEmpty()) {
            Logger2.info("raftkit.perfSvc", "process list empty");
            return;
        }

        String selected = context.getSharedPreferences("raftkit_monitor", Context.MODE_PRIVATE).getString("process", null);
        boolean valid = "all".equals(selected) || names.contains(selected);
        if (!valid) {
            Logger2.info("raftkit.perfSvc", "selected invalid, use first instead");
            Collections.sort(names);
            selected = names.get(0);
        }
        connectProcess(selected);
    }

    @MainThread
    void showProcessPicker(Context context) {
        // The choice goes through onSelectProcess, so it is ignored when no module is active.
        ProcessChooserMenu.show(context, processName -> {
            PerfMonitorManager2.this.onSelectProcess(context, processName);
        }, !showInBackground);
    }

    /**
     * No-op when unchanged. Otherwise it persists the value, pushes it to every connected client
     * and refreshes the windows; clients connected later get the value in connect.
     */
    @MainThread
    public void setRecording(Context context, boolean enable) {
        if (recording == enable) {
            return;
        }
        recording = enable;
        context.getSharedPreferences("raftkit_monitor", Context.MODE_PRIVATE).
                edit().
                putBoolean("enable_record", enable).
                apply();

        for (PerfMonitorClientInterface client : connections.values()) {
            try {
                client.setRecordingEnabled(enable);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.perfSvc", "setRecording error", e);
            }
        }
        refreshFragments();
    }

    /**
     * Persists the value, then swaps the visible window for the same fragment instance so it is
     * re-added under the new mode. If the summary window is showing it is re-added; if the detail
     * window is showing that one is. The process chooser is always removed.
     */
    @MainThread
    public void setShowInBackground(Context context, boolean show) {
        if (showInBackground == show) {
            return;
        }
        showInBackground = show;
        context.getSharedPreferences("raftkit_monitor", Context.MODE_PRIVATE).
                edit().
                putBoolean("show_in_background", show).
                apply();

        FloatManager uiManager = FloatManager.getInstance();
        uiManager.removeComponentClass(ProcessChooserMenu.class);
        uiManager.removeComponentClass(DetailWindow.class);
        if (showingDetail) {
            uiManager.removeComponentClass(SummaryWindow.class);
            uiManager.addComponent(SummaryWindow.class, summaryFragment);
        } else if (showingSummary) {
            uiManager.removeComponentClass(DetailWindow.class);
            uiManager.addComponent(DetailWindow.class, detailFragment);
        }
    }

    /**
     * Valid only while the summary window is showing; otherwise it logs and does nothing, which
     * keeps the two flags consistent.
     */
    @MainThread
    public void showDetail() {
        if (!showingDetail) {
            Logger2.info("raftkit.perfSvc", "illegal state, ignore show detail");
            return;
        }
        FloatManager uiManager = FloatManager.getInstance();
        uiManager.removeComponentClass(ProcessChooserMenu.class);
        uiManager.removeComponentClass(SummaryWindow.class);
        showingDetail = false;
        ensureDetailFragment();
        uiManager.addComponent(DetailWindow.class, detailFragment);
        showingSummary = true;
    }

    /**
     * Reverse of showDetail; reuses the summaryFragment that refreshUi created.
     */
    @MainThread
    public void showSummary() {
        if (!showingSummary) {
            Logger2.info("raftkit.perfSvc", "illegal state, ignore show summary");
            return;
        }
        FloatManager uiManager = FloatManager.getInstance();
        uiManager.removeComponentClass(ProcessChooserMenu.class);
        uiManager.removeComponentClass(DetailWindow.class);
        showingSummary = false;
        uiManager.addComponent(SummaryWindow.class, summaryFragment);
        showingDetail = true;
    }

    /**
     * Unknown names are rejected before any state changes, so they never enter moduleEnabled.
     */
    @AnyThread
    void startModule(Context context, String moduleName) {
        if (!PerfUiProvider.exists(context, moduleName)) {
            Logger2.error("raftkit.perfSvc", "PerfUiProvider not found with name: " + moduleName);
            return;
        }
        // put returns the previous value, so the check and the set are one step. Only the first
        // caller to move a module to true goes on to notify clients, even when several threads
        // race.
        boolean oldValue = moduleEnabled.put(moduleName, true) == Boolean.TRUE;
        if (oldValue) {
            return;
        }

        handler.post(() -> {
            for (PerfMonitorClientInterface client : connections.values()) {
                try {
                    client.startModule(moduleName);
                } catch (RemoteException e) {
                    Logger2.errorWithThrowable("raftkit.perfSvc", "startModule error", e);
                }
            }
            refreshUi(context);
            RunningStateManager.getInstance().saveFlag(createRunningFlag(moduleName), true);
        });
    }

    /**
     * Acts only when the module was running. A stop for a never-started module just records false.
     * Clearing its records and reported mark means a restart begins empty and reports again.
     */
    @AnyThread
    void stopModule(Context context, String moduleName) {
        boolean value = moduleEnabled.put(moduleName, false) == Boolean.TRUE;
        if (!value) {
            return;
        }
        handler.post(() -> {
            for (PerfMonitorClientInterface client : connections.values()) {
                try {
                    client.stopModule(moduleName);
                } catch (RemoteException e) {
                    Logger2.errorWithThrowable("raftkit.perfSvc", "stopModule error", e);
                }
            }
            reportedModules.remove(moduleName);
            getModuleView(context, moduleName).clearRecords();
            refreshUi(context);
            RunningStateManager.getInstance().saveFlag(createRunningFlag(moduleName), false);
        });
    }

    @AnyThread
    void toggleModule(Context context, String moduleName) {
        // Backs the remote startModule call, which therefore flips the module each time it is
        // invoked.
        if (isModuleActive(moduleName)) {
            stopModule(context, moduleName);
        } else {
            startModule(context, moduleName);
        }
    }

    /**
     * Saves a false running flag for each enabled module, then resets all module state. With no
     * active module, refreshUi then disconnects every process, and disconnect asks each client to
     * stopAll.
     */
    @MainThread
    void stopAll(Context context) {
        for (Map.Entry<String, Boolean> entry : moduleEnabled.entrySet()) {
            if (entry.getValue() == Boolean.TRUE) {
                RunningStateManager.getInstance().saveFlag(createRunningFlag(entry.getKey()), false);
            }
        }
        moduleEnabled.clear();
        reportedModules.clear();
        for (DataAggregator<?> view : moduleViews.values()) {
            view.clearRecords();
        }
        refreshUi(context);
        AppUtil.notifyMainPanelStateChanged();
    }

    /**
     * On the first active module the preferences are loaded before the summary window is created,
     * so its arguments see the stored mode; the default process is connected after the window is
     * shown. With no active module it removes all three windows and disconnects every process,
     * iterating over a copy because disconnect edits connections.
     */
    @MainThread
    private void refreshUi(Context context) {
        if (hasActiveModule()) {
            if (!showingDetail && !showingSummary) {
                loadPrefs(context);

                ensureSummaryFragment();
                FloatManager uiManager = FloatManager.getInstance();
                uiManager.addComponent(SummaryWindow.class, summaryFragment);
                showingDetail = true;

                selectDefaultProcess(context);
            }

            refreshFragments();
        } else {
            FloatManager uiManager = FloatManager.getInstance();
            uiManager.removeComponentClass(ProcessChooserMenu.class);
            uiManager.removeComponentClass(SummaryWindow.class);
            uiManager.removeComponentClass(DetailWindow.class);
            showingDetail = false;
            showingSummary = false;

            for (String processName : new ArrayList<>(connections.keySet())) {
                disconnect(processName);
            }
            currentProcess = null;
            processLabel = null;
        }
    }

    /**
     * Handles three cases. For "all", it connects each listed process not yet connected and keeps
     * existing connections. Going from "all" to one process drops every other connection and
     * reuses the target if it is already connected. Going from one process to another looks up the
     * binder first and returns, keeping the old connection, if there is none. The other paths set
     * currentProcess even if no connection was made. Every path that reaches the end clears all
     * aggregated records.
     */
    @MainThread
    @VisibleForTesting
    void connectProcess(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        Logger2.info("raftkit.perfSvc", "connect " + currentProcess + "->" + processName);

        RaftKitProcessManagerService service = RaftKitProcessManagerService.getInstance();
        if ("all".equals(processName)) {
            for (String process : service.getProcessNames()) {
                if (connections.containsKey(process)) {
                    continue;
                }
                IBinder binder = service.getClientInterface(process, ClientStub.class);
                if (binder == null) {
                    continue;
                }
                connect(process, binder);
            }
        } else {
            if ("all".equals(currentProcess)) {
                for (String process : new ArrayList<>(connections.keySet())) {
                    if (!process.equals(processName)) {
                        disconnect(process);
                    }
                }
                if (!connections.containsKey(processName)) {
                    IBinder binder = service.getClientInterface(processName, ClientStub.class);
                    if (binder != null) {
                        connect(processName, binder);
                    }
                }
            } else {
                IBinder binder = service.getClientInterface(processName, ClientStub.class);
                if (binder == null) {
                    return;
                }
                if (currentProcess != null) {
                    disconnect(currentProcess);
                }
                connect(processName, binder);
            }
        }
        for (DataAggregator<?> view : moduleViews.values()) {
            view.clearRecords();
        }
        currentProcess = processName;
        processLabel = null;
    }

    @MainThread
    private void connect(String processName, IBinder binder) {
        if (connections.containsKey(processName)) {
            Logger2.error("raftkit.perfSvc", processName + " already connected");
            return;
        }
        // Drops the connection on the main thread once the remote process dies
        IBinder.DeathRecipient deathRecipient = () -> handler.post(() -> {
            // Runs on the main thread after the remote process dies. It forgets that process,
            // clears the selection if it was current, and refreshes the windows so they reflect
            // the loss.
            connections.remove(processName);
            deathRecipients.remove(processName);
            if (processName.equals(currentProcess)) {
                currentProcess = null;
                processLabel = null;
            }
            PerfMonitorManager2.this.refreshFragments();
        });
        deathRecipients.put(processName, deathRecipient);
        PerfMonitorClientInterface client = PerfMonitorClientInterface.Stub.asInterface(binder);
        connections.put(processName, client);
        try {
            binder.linkToDeath(deathRecipient, 0);
            client.setRecordingEnabled(recording);
            for (Map.Entry<String, Boolean> entry : moduleEnabled.entrySet()) {
                if (entry.getValue() != Boolean.TRUE) {
                    continue;
                }
                client.startModule(entry.getKey());
            }
        } catch (RemoteException e) {
            Logger2.errorWithThrowable("raftkit.perfSvc", "connect error", e);
        }
    }

    @MainThread
    private void disconnect(String processName) {
        PerfMonitorClientInterface client = connections.remove(processName);
        if (client != null) {
            Logger2.info("raftkit.perfSvc", "disconnect " + processName);
            try {
                client.stopAll();
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.perfSvc", "disconnect error", e);
            }
            IBinder.DeathRecipient recipient = deathRecipients.remove(processName);
            client.asBinder().unlinkToDeath(recipient, 0);
        }
        if (processName.equals(currentProcess)) {
            currentProcess = null;
            processLabel = null;
        }
    }

    @MainThread
    DataAggregator<?> getModuleView(Context context, String moduleName) {
        DataAggregator<?> aggregator = moduleViews.get(moduleName);
        if (aggregator == null) {
            PerfUiProvider provider = PerfUiProvider.get(context, moduleName);
            SamplingConfig config = (SamplingConfig) RaftKitCore.getInstance().getConfig(moduleName);
            aggregator = new DataAggregator<>(config, provider::convert);
            moduleViews.put(moduleName, aggregator);
        }
        return aggregator;
    }

    /**
     * Returns a fresh set, so callers can change it without affecting the manager.
     */
    Set<String> getActiveModules() {
        Set<String> set = new HashSet<>();
        for (Map.Entry<String, Boolean> entry : moduleEnabled.entrySet()) {
            if (entry.getValue() == Boolean.TRUE) {
                set.add(entry.getKey());
            }
        }
        return set;
    }

    /**
     * An empty cached label is recomputed: the "not selected" string resource when no process is
     * chosen, otherwise the process display name.
     */
    String getProcessLabel(Context context) {
        if (TextUtils.isEmpty(processLabel)) {
            if (TextUtils.isEmpty(currentProcess)) {
                processLabel = context.getString(R.string.raftkit_monitor_process_not_selected);
            } else {
                processLabel = AppUtil.getProcessDisplayName(context, currentProcess);
            }
        }
        return processLabel;
    }

    public String getCurrentProcess() {
        return currentProcess;
    }

    @VisibleForTesting
    boolean hasActiveModule() {
        for (Boolean val : moduleEnabled.values()) {
            if (val == Boolean.TRUE) {
                return true;
            }
        }
        return false;
    }

    @MainThread
    public boolean isRecording() {
        return recording;
    }

    @AnyThread
    boolean isModuleActive(String moduleName) {
        return moduleEnabled.get(moduleName) == Boolean.TRUE;
    }

    @MainThread
    public boolean isShowInBackground() {
        return showInBackground;
    }

    @MainThread
    public void onProcessAdded(String processName) {
        boolean allProcess = "all".equals(currentProcess);
        if (allProcess && hasActiveModule() && !connections.containsKey(processName)) {
            IBinder binder = RaftKitProcessManagerService.getInstance().getClientInterface(processName, ClientStub.class);
            if (binder != null) {
                connect(processName, binder);
            }
        }
    }

    @AnyThread
    void onSelectProcess(Context context, String processName) {
        Logger2.info("raftkit.perfSvc", "onSelectProcess " + processName);
        handler.post(() -> {
            if (!hasActiveModule()) {
                return;
            }
            if (!TextUtils.isEmpty(processName) && !TextUtils.equals(currentProcess, processName)) {
                connectProcess(processName);
                if (TextUtils.equals(currentProcess, processName)) {
                    SharedPreferences preferences = context.getSharedPreferences("raftkit_monitor", Context.MODE_PRIVATE);
                    preferences.edit().putString("process", processName).apply();
                    refreshFragments();
                }
            }
        });
    }
}
