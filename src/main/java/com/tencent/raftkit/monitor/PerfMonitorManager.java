/*
 * Per-process singleton that lazily connects to the monitor service binder and carries out the
 * service's commands, which ClientStub delivers on the main thread. Starting a module subscribes
 * to its data stream, forwards each item to the service tagged with this process's name, and
 * records it in a per-module PerfRecorder. moduleSubscriptions and sessions are kept in step by
 * module name and changed only on the main thread. Losing the service link tears every
 * subscription down.
 */
package com.tencent.raftkit.monitor;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.MainThread;
import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.AbsModule;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManager;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.log.Logger2;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PerfMonitorManager {
    /**
     * Process name sent with each dispatched item so the receiver can tell which process it came
     * from.
     */
    private static final String sourceTag = AppUtil.getProcessName();
    private static final PerfMonitorManager instance = new PerfMonitorManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @VisibleForTesting
    PerfMonitorServiceInterface service;
    /**
     * New sessions start with the current value of this flag.
     */
    private volatile boolean enabled;

    @VisibleForTesting
    final Map<String, Disposable> moduleSubscriptions = new HashMap<>();
    final Map<String, PerfRecorder> sessions = new HashMap<>();

    @VisibleForTesting
    PerfMonitorManager() {
    }

    public static PerfMonitorManager getInstance() {
        return instance;
    }

    /**
     * Connects once and caches the result; returns null if no binder is available yet or
     * linkToDeath fails, and callers then log and skip the remote call.
     */
    private PerfMonitorServiceInterface getService() {
        if (service == null) {
            IBinder serviceBinder = RaftKitProcessManager.getInstance().getServiceInterface(PerfMonitorServiceImpl.class);
            if (serviceBinder != null) {
                try {
                    // The death callback runs on a binder thread, so it only clears the cache and
                    // posts stopAll; the next getService call fetches the binder again.
                    serviceBinder.linkToDeath(() -> {
                        Logger2.info("raftkit.perfMgr", "service died");
                        service = null;
                        // release every local module on the main thread
                        mainHandler.post(() -> {
                            stopAll();
                        });
                    }, 0);
                    service = PerfMonitorServiceInterface.PerfMonitorServiceStub.asInterface(serviceBinder);
                } catch (RemoteException e) {
                    Logger2.errorWithThrowable("raftkit.perfMgr", "linkToDeath error", e);
                }
            }
        }
        return service;
    }

    @MainThread
    private void releaseModule(String name, Disposable subscription) {
        ((AbsModule) Objects.requireNonNull(RaftKitCore.getInstance().getModule(name))).start();
        // The module's start() runs first, then the subscription is disposed and the session
        // stopped; requireNonNull throws if the module or the session for this name is missing, so
        // startModule must have filled both maps.
        subscription.dispose();
        Objects.requireNonNull(sessions.remove(name)).stop();
    }

    @MainThread
    void stopAll() {
        // releaseModule does not modify moduleSubscriptions, so the iteration is undisturbed and
        // the map is cleared once afterwards.
        for (Map.Entry<String, Disposable> entry : moduleSubscriptions.entrySet()) {
            releaseModule(entry.getKey(), entry.getValue());
        }
        moduleSubscriptions.clear();
    }

    public boolean isRunning(String name) {
        PerfMonitorServiceInterface service = getService();
        if (service != null) {
            try {
                return service.isModuleActive(name);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.perfMgr", "isRunning error", e);
            }
        } else {
            Logger2.error("raftkit.perfMgr", "isRunning failed, not connected");
        }
        // Returns false both when not connected and when the remote call fails.
        return false;
    }

    /**
     * 选择监听目标
     *
     * @param process 进程名
     */
    public void selectProcess(String process) {
        PerfMonitorServiceInterface service = getService();
        if (service != null) {
            try {
                service.selectProcess(process);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.perfMgr", "selectProcess error", e);
            }
        } else {
            Logger2.error("raftkit.perfMgr", "selectProcess failed, not connected");
        }
    }

    @MainThread
    void setRecordingEnabled(boolean enabled) {
        this.enabled = enabled;
        for (PerfRecorder recorder : sessions.values()) {
            recorder.setRecording(enabled);
        }
    }

    @MainThread
    void startModule(String name) {
        // A second start for a name that is already subscribed is ignored.
        if (moduleSubscriptions.get(name) != null) {
            return;
        }
        PerfMonitorServiceInterface service = getService();
        AbsModule module = RaftKitCore.getInstance().getModule(name);
        // If the service or the module is missing, nothing is created and neither map changes.
        if (service != null && module != null) {
            PerfRecorder session = new PerfRecorder(name, module, enabled);
            sessions.put(name, session);
            module.configure(RaftKitCore.getInstance().getConfig(name));
            // Each item goes to the service first and then into the local recorder; a failed
            // dispatch is logged and the item is still recorded. The lambda holds the service
            // obtained above, not the field.
            Disposable subscription = module.getStream()
                    .subscribe(data -> {
                        try {
                            service.dispatchData(sourceTag, name, new DataWrapper((android.os.Parcelable) data));
                        } catch (RemoteException e) {
                            Logger2.errorWithThrowable("raftkit.perfMgr", "produce error", e);
                        }
                        session.addRecord((android.os.Parcelable) data);
                    });
            moduleSubscriptions.put(name, subscription);
        }
    }

    public void toggleModule(String name) {
        PerfMonitorServiceInterface service = getService();
        if (service != null) {
            try {
                // Sends the request to the service instead of starting the module locally.
                service.startModule(name);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.perfMgr", "toggleModule error", e);
            }
        } else {
            Logger2.error("raftkit.perfMgr", "toggleModule failed, not connected");
        }
    }

    @MainThread
    void stopModule(String name) {
        // Removing first means a repeated stop finds nothing and does nothing.
        Disposable subscription = moduleSubscriptions.remove(name);
        if (subscription != null) {
            releaseModule(name, subscription);
        }
    }
}
