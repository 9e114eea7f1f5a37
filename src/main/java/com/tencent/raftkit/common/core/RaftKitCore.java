/*
 * Process-wide singleton that starts the kit and serves modules and their configs. init goes past
 * its guard only once. It stores the application and config map, queues a preference write on a
 * single-thread executor and hands both to the process manager on the main thread. Modules are
 * found lazily through the service loader on the first getModule call, and each fetch attaches the
 * stored application to the module. reportStartUp measures from the moment init began.
 */
package com.tencent.raftkit.common.core;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManager;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.common.util.StatsReporter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class RaftKitCore {

    @VisibleForTesting
    public static RaftKitCore instance = new RaftKitCore();
    @VisibleForTesting
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    @VisibleForTesting
    public final Map<String, AbsModule> modules = new HashMap<>(); //* 模块列表
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    private final AtomicBoolean startReported = new AtomicBoolean(false);
    /**
     * Shared with the process manager in registerProcess, so the preference write that init queues
     * runs before any work that manager submits here later.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private long startTime;
    private Map<String, BaseModuleConfig> configs;
    private Application application;

    @VisibleForTesting
    RaftKitCore() {
    }

    public static RaftKitCore getInstance() {
        return instance;
    }

    private void registerProcess() {
        RaftKitProcessManager.getInstance().start(application, configs, executor);
    }

    protected void loadModules() {
        // The flag is set before the scan, so a scan that fails partway is never repeated.
        if (initialized.compareAndSet(false, true)) {
            ServiceLoader<AbsModule> loader = RaftServiceLoader.getServiceLoader(application, AbsModule.class);
            try {
                Iterator<AbsModule> modules = loader.iterator();
                while (modules.hasNext()) {
                    AbsModule module = modules.next();
                    // Keyed by the module's own name, so a later module with the same name
                    // replaces an earlier one.
                    this.modules.put(module.getModuleName(), module);
                }
            } catch (ServiceConfigurationError e) {
                // A ServiceConfigurationError ends the scan, but modules already put into the map
                // stay registered.
                Logger2.error("RaftKitCore", e.toString());
            }
        }
    }

    public Application getApplication() {
        return application;
    }

    @Nullable
    public synchronized <C extends BaseModuleConfig> C getConfig(String name) {
        // Returns null before init or for an unknown name; the cast is unchecked, so a wrong type
        // only fails where the caller uses the result.
        return configs == null ? null : (C) configs.get(name);
    }

    public synchronized <M extends AbsModule> M getModule(String name) {
        loadModules();
        AbsModule module = modules.get(name);
        if (null != module) {
            // If this runs before init, application is null, so attach leaves the module's context
            // unset and runs onAttach again when a later call passes the real application.
            module.attach(application);
        }
        return (M) module;
    }

    /**
     * 初始化 RaftKit
     */
    public void init(Application application, @NonNull Map<String, BaseModuleConfig> configs) {
        // Only the first call goes on; later calls, such as one from a repeated service bind, just
        // log.
        if (!initStarted.compareAndSet(false, true)) {
            Logger2.info("RaftKitCore", "duplicate init");
            return;
        }
        Logger2.info("RaftKitCore", "init");
        startTime = SystemClock.elapsedRealtime();

        reportBuglyInfo(application, executor);

        this.configs = configs;
        this.application = application;
        // Registration runs on the main thread: directly when already there, otherwise posted, so
        // it then happens after init returns.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            registerProcess();
        } else {
            new Handler(Looper.getMainLooper()).post(this::registerProcess);
        }
    }

    @VisibleForTesting
    void reportBuglyInfo(Application application, Executor executor) {
        executor.execute(() -> {
            SharedPreferences preferences = application.getSharedPreferences("BuglySdkInfos", 0);
            SharedPreferences.Editor edit = preferences.edit();
            Logger2.debug("RaftKitCore", "initBuglyReport sdkAppID = " + "YOUR_BUGLY_APP_ID" + ",sdkVersion = " + "1.8.0");
            edit.putString("YOUR_BUGLY_APP_ID", "1.8.0");
            edit.apply();
        });
    }

    /**
     * 上报宿主进程启动耗时
     */
    public void reportStartUp(boolean firstRun) {
        if (!startReported.compareAndSet(false, true)) {
            Logger2.info("RaftKitCore", "duplicate reportStartUp");
            return;
        }
        // Example: init at elapsed time 5000 ms and this call at 7300 ms report 2300 ms; without
        // init, startTime is 0 and the time since boot is reported.
        StatsReporter.reportStartUp(SystemClock.elapsedRealtime() - startTime, firstRun);
    }
}
