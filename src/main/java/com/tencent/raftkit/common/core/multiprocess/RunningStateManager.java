/*
 * Remembers which debugging features were switched on, storing them as serialized RunningStateFlag
 * objects in flag.data, and replays them on init. Replay restarts perf modules through a
 * MonitorModuleInterface found by the service loader and sets the matching SharedSettings booleans
 * for the other categories. A counter in guard.lock counts restores: each restore increments it
 * and deletes it ten seconds later, and once it reaches 3 the saved state is wiped rather than
 * replayed. File work runs on one single-thread executor, while flags and loaded are changed only
 * through mainHandler on the main thread. saveFlag waits until the flags are loaded, then writes a
 * snapshot of the whole set.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.common.util.ReportUtils;
import com.tencent.raftkit.moduleservice.MonitorModuleInterface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 本地状态管理器，用于保存、恢复开关状态
 */
public class RunningStateManager {

    private static final String TAG = "raftKit.runSvc";
    private static final String DIR = "raftkit/running_state";
    private static final String TRAFFIC_MODULE_SETTING = "TrafficModule";
    private static final String LAG_DETECT_SETTING = "LagDetectModule";
    private static final String LEAK_DETECT_SETTING = "LeakDetectModule";
    private static final String CPU_MODULE_SETTING = "CpuSimModule";
    private static final String RAM_MODULE_SETTING = "RamSimModule";
    private static final String HTTP_CAPTURE = "RFKT_HTTP_CAPTURE";
    private static final String STUCK_MONITOR = "RFKT_STUCK_MONITOR";
    private static final String MEMORY_LEAK_MONITOR = "RFKT_MEMORY_LEAK_MONITOR";

    @SuppressLint("StaticFieldLeak")
    private static final RunningStateManager instance = new RunningStateManager();
    /**
     * The in-memory set of switched-on flags, read and written on the main thread only; it is
     * replaced from disk once, when loaded first becomes true.
     */
    @VisibleForTesting
    final Set<RunningStateFlag> flags = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @VisibleForTesting
    Context context;
    @VisibleForTesting
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Becomes true after the saved flags have been merged into flags, or after a guard failure or
     * reset; from then on the disk copy is never read again.
     */
    @VisibleForTesting
    boolean loaded = false;
    @VisibleForTesting
    MonitorModuleInterface monitorService;
    /**
     * The latest pending write, so a newer snapshot can cancel an older one that has not started
     * yet.
     */
    private Future<?> writeTask;

    @VisibleForTesting
    RunningStateManager() {
    }

    @MainThread
    private void disableModule(String module) {
        SharedSettings.getInstance().putBoolean(module, false);
    }

    @MainThread
    private void enableModule(String module) {
        SharedSettings.getInstance().putBoolean(module, true);
    }

    /**
     * Lazily takes the first implementer found; when there is none it logs and stays null, so the
     * lookup is tried again on the next call.
     */
    private void ensureMonitorService() {
        if (monitorService == null) {
            Iterable<MonitorModuleInterface> implementers = RaftServiceLoader.getServiceLoader(context,
                    MonitorModuleInterface.class);
            Iterator<MonitorModuleInterface> iterator = implementers.iterator();
            if (iterator.hasNext()) {
                monitorService = iterator.next();
            } else {
                Logger2.error(TAG, "PerformanceMonitorService not implemented");
            }
        }
    }

    /**
     * Runs the action at once if flags are loaded; otherwise it reads the file on the executor and
     * then runs the action on the main thread after merging.
     */
    @MainThread
    private void runWhenLoaded(Runnable action) {
        if (loaded) {
            action.run();
        } else {
            final Context ctx = context;
            executor.execute(() -> {
                Set<RunningStateFlag> savedFlags = readFlags(ctx);
                mainHandler.post(() -> {
                    // Checks loaded again because runGuarded or reset may have set it while the
                    // read was in flight, and merging then would overwrite newer in-memory flags.
                    if (!loaded) {
                        Logger2.info(TAG, "loaded flag, size=" + savedFlags.size());
                        loaded = true;
                        flags.clear();
                        flags.addAll(savedFlags);
                    }
                    action.run();
                });
            });
        }
    }

    /**
     * Performs the crash guard, and loads the saved flags if they are not loaded yet, before
     * running onRun on the main thread; when the guard refuses, onRun is never run and the flags
     * end up empty.
     */
    @MainThread
    private void runGuarded(Runnable onRun) {
        // Read on the main thread at call time, so an already loaded manager does not read the
        // file again.
        boolean update = !loaded;
        final Context ctx = context;
        executor.execute(() -> {
            if (acquireGuard(ctx)) {
                Set<RunningStateFlag> savedFlags = update ? readFlags(ctx) : null;
                mainHandler.post(() -> {
                    if (!loaded && savedFlags != null) {
                        Logger2.info(TAG, "loaded flag, size=" + savedFlags.size());
                        loaded = true;
                        flags.clear();
                        flags.addAll(savedFlags);
                    }
                    onRun.run();
                    // The guard file is deleted only ten seconds after onRun, so a process that
                    // dies within that window leaves the counter raised for the next start.
                    executor.schedule(() -> releaseGuard(ctx), 10, TimeUnit.SECONDS);
                });
            } else {
                // The guard refused, so the saved state has already been deleted; marking loaded
                // with an empty set keeps later saveFlag calls from reading the file.
                mainHandler.post(() -> {
                    loaded = true;
                    flags.clear();
                });
            }
        });
    }

    public static RunningStateManager getInstance() {
        RaftKitProcessManagerService.checkServiceProcess();
        return instance;
    }

    /**
     * Returns true and increments the counter while it is below 3. For example, a file holding "2"
     * is rewritten as "3" and the call returns true; on the next call 3 is read, flag.data and
     * guard.lock are deleted, and the call returns false.
     */
    @WorkerThread
    private boolean acquireGuard(Context context) {
        Logger2.info(TAG, "guard");
        File stateDir = new File(context.getFilesDir(), DIR);
        File guard = new File(stateDir, "guard.lock");
        int guarded;
        if (!guard.exists()) {
            guarded = 0;
        } else {
            try (BufferedReader reader = new BufferedReader(new FileReader(guard))) {
                String line = reader.readLine();
                guarded = Integer.parseInt(line);
            } catch (IOException | NumberFormatException e) {
                Logger2.errorWithThrowable(TAG, "read guard error", e);
                // An unreadable or empty file (readLine returns null, which parseInt rejects) is
                // treated as the limit, which forces cleanup.
                guarded = 3;
            }
        }
        if (guarded < 3) {
            Logger2.info(TAG, "current guard threshold=" + guarded);
            stateDir.mkdirs();
            try (FileOutputStream outputStream = new FileOutputStream(guard)) {
                outputStream.write(String.valueOf(guarded + 1).getBytes(StandardCharsets.UTF_8));
                return true;
            } catch (IOException e) {
                Logger2.errorWithThrowable(TAG, "write guard error", e);
            }
        }
        // Also reached when writing the incremented counter fails, so a guard that cannot be
        // recorded wipes the saved state.
        Logger2.info(TAG, "clean up");
        new File(stateDir, "flag.data").delete();
        guard.delete();
        return false;
    }

    /**
     * Returns an empty set when the file is missing; after a read error it returns whatever was
     * read before the error.
     */
    @VisibleForTesting
    @WorkerThread
    static Set<RunningStateFlag> readFlags(Context context) {
        Logger2.info(TAG, "read flag");
        HashSet<RunningStateFlag> flags = new HashSet<>();
        File file = new File(context.getFilesDir(), DIR + File.separator + "flag.data");
        if (!file.exists()) {
            Logger2.info(TAG, "no record");
            return flags;
        }
        try (ObjectInputStream inputStream =
                     new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // Reads at most 99 objects and stops at the first object that is not a
            // RunningStateFlag; running out of data ends in EOFException, which is the normal way
            // to stop.
            for (int i = 0; i < 99; ++i) {
                Object o = inputStream.readObject();
                if (o instanceof RunningStateFlag) {
                    flags.add((RunningStateFlag) o);
                } else {
                    break;
                }
            }
        } catch (EOFException ignored) {
        } catch (IOException | ClassNotFoundException e) {
            Logger2.errorWithThrowable(TAG, "read flag error", e);
        }
        return flags;
    }

    /**
     * Runs once from init. Unknown categories are ignored, and the plugin report is sent only when
     * at least one flag exists.
     */
    @MainThread
    private void restoreModules() {
        runGuarded(() -> {
            if (flags.isEmpty()) {
                return;
            }
            ArrayList<String> plugins = new ArrayList<>(flags.size());
            for (RunningStateFlag flag : flags) {
                Logger2.info(TAG, "run " + flag);

                if ("perf".equals(flag.category)) {
                    runPerfModule(flag.type);
                    // A perf type with no report id is still started but is left out of the
                    // report.
                    String report = RunningStateFlag.perfNameToReportId(flag.type);
                    if (report != null) {
                        plugins.add(report);
                    }
                } else if ("httpCapture".equals(flag.category)) {
                    enableModule(TRAFFIC_MODULE_SETTING);
                    plugins.add(HTTP_CAPTURE);
                } else if ("lagDetect".equals(flag.category)) {
                    enableModule(LAG_DETECT_SETTING);
                    plugins.add(STUCK_MONITOR);
                } else if ("leakDetect".equals(flag.category)) {
                    enableModule(LEAK_DETECT_SETTING);
                    plugins.add(MEMORY_LEAK_MONITOR);
                }
            }
            ReportUtils.reportPluginStatus(plugins);
        });
    }

    @MainThread
    private void runPerfModule(String type) {
        ensureMonitorService();
        if (monitorService != null) {
            monitorService.startModule(context, type);
        }
    }

    @MainThread
    private void stopAllMonitors() {
        ensureMonitorService();
        if (monitorService != null) {
            monitorService.stopAll(context);
        }
    }

    @WorkerThread
    private void releaseGuard(Context context) {
        Logger2.info(TAG, "unguard");
        File stateDir = new File(context.getFilesDir(), DIR);
        File guard = new File(stateDir, "guard.lock");
        guard.delete();
    }

    /**
     * Replaces the whole file with the given flags; an empty collection still writes the stream
     * header, which readFlags later reads as an empty set.
     */
    @VisibleForTesting
    @WorkerThread
    static void writeFlags(Context context, Collection<RunningStateFlag> flags) {
        Logger2.info(TAG, "write flag");
        File stateDir = new File(context.getFilesDir(), DIR);
        stateDir.mkdirs();
        File file = new File(stateDir, "flag.data");
        try (ObjectOutputStream outputStream =
                     new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            for (RunningStateFlag flag : flags) {
                outputStream.writeObject(flag);
            }
        } catch (IOException e) {
            Logger2.errorWithThrowable(TAG, "write flag error", e);
        }
    }

    /**
     * Adding a flag that is already present, or removing one that is absent, changes nothing and
     * writes nothing.
     */
    @MainThread
    public void saveFlag(RunningStateFlag flag, boolean on) {
        RaftKitProcessManagerService.checkServiceProcess();
        Logger2.info(TAG, "save flag " + flag + " " + on);

        runWhenLoaded(() -> {
            Logger2.info(TAG, "update flag");
            if ((on && flags.add(flag)) || (!on && flags.remove(flag))) {
                if (writeTask != null && !writeTask.isDone()) {
                    // cancel(false) does not interrupt a write that is already running; because
                    // the executor is single-threaded, the new snapshot is still written after it
                    // and wins.
                    writeTask.cancel(false);
                }
                Context ctx = context;
                // Copies the set so the executor thread never iterates the main-thread HashSet.
                ArrayList<RunningStateFlag> tempList = new ArrayList<>(flags);
                writeTask = executor.submit(() -> writeFlags(ctx, tempList));
            }
        });
    }

    /**
     * Clears the flags in memory and on disk and switches every module off. Setting loaded first
     * means a pending restore or load that is posted later merges nothing and sees an empty set.
     */
    @MainThread
    public void reset() {
        loaded = true;
        flags.clear();

        stopAllMonitors();
        disableModule(TRAFFIC_MODULE_SETTING);
        disableModule(LAG_DETECT_SETTING);
        disableModule(LEAK_DETECT_SETTING);
        // The CPU and RAM settings are cleared with an empty string rather than a boolean.
        SharedSettings.getInstance().putString(CPU_MODULE_SETTING, "");
        SharedSettings.getInstance().putString(RAM_MODULE_SETTING, "");

        if (writeTask != null && !writeTask.isDone()) {
            writeTask.cancel(false);
        }
        Context ctx = context;
        writeTask = executor.submit(() -> writeFlags(ctx, Collections.emptyList()));
    }

    /**
     * Only the first call takes effect, keeping the application context and starting the restore;
     * later calls return at once.
     */
    @MainThread
    void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        restoreModules();
    }
}
