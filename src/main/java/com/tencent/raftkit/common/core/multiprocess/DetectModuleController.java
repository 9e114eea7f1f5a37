/*
 * Turns shared boolean and string settings into start or stop decisions for detection modules in
 * the current process, and records which detection items are switched on. init runs once on the
 * main thread: it keeps the application context, asks RaftKitCore for four modules on the given
 * executor, and then registers permanent LiveData observers on seven settings keys. Each observer
 * reads the paired setting when it needs one and passes the result to updateModuleState or
 * updateModuleRunning, or it starts or stops HTTP capture. In the service process, the three
 * boolean detection observers also save a RunningStateFlag holding the new value.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.common.core.ModuleController;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.moduleservice.HttpCaptureService;

import java.util.concurrent.Executor;

/**
 * 探测闸门管理器
 * 1. 根据探测闸门以及当前进程名，来选择是否运行探测模块
 * 2. 监听探测项的变更，来触发CaptureSvc的启停
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DetectModuleController {
    /**
     * A single shared instance. The field is package-visible and not final, so code in the same
     * package can replace it. The Context held here is always taken from getApplicationContext in
     * init.
     */
    @SuppressLint("StaticFieldLeak")
    @VisibleForTesting
    static DetectModuleController instance = new DetectModuleController();
    private Context appContext;

    @VisibleForTesting
    DetectModuleController() {
    }

    public static DetectModuleController getInstance() {
        return instance;
    }

    @MainThread
    void init(Context context, Executor executor) {
        // A non-null appContext marks init as done. A second call returns before registering the
        // observers again, which would otherwise run every handler twice for each change.
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();

        // The four getModule calls run on the executor and not on the calling thread, so nothing
        // orders them against the observers registered below.
        executor.execute(() -> {
            RaftKitCore raftKitCore = RaftKitCore.getInstance();
            raftKitCore.getModule("LagDetectModule");
            raftKitCore.getModule("LeakDetectModule");
            raftKitCore.getModule("CpuSimModule");
            raftKitCore.getModule("RamSimModule");
        });

        SharedSettings settings = SharedSettings.getInstance();
        // observeForever has no lifecycle owner, so these observers stay registered as long as the
        // process lives. LiveData requires this call on the main thread, and if the LiveData
        // already holds a value it is delivered to the new observer at once.
        settings.booleanLiveData("TrafficModule")
                .observeForever(this::onHttpCaptureChanged);

        settings.booleanLiveData("LagDetectModule")
                .observeForever(this::onLagDetectChanged);
        settings.booleanLiveData("lag_main_only")
                .observeForever(this::onLagMainOnlyChanged);

        settings.booleanLiveData("LeakDetectModule")
                .observeForever(this::onLeakDetectChanged);
        settings.booleanLiveData("leak_main_only")
                .observeForever(this::onLeakMainOnlyChanged);

        settings.stringLiveData("CpuSimModule")
                .observeForever(this::onCpuSimChanged);

        settings.stringLiveData("RamSimModule")
                .observeForever(this::onRamSimChanged);
    }

    private void onCpuSimChanged(String processName) {
        updateModuleRunning("CpuSimModule", processName);
    }

    private void onRamSimChanged(String processName) {
        updateModuleRunning("RamSimModule", processName);
    }

    @MainThread
    @VisibleForTesting
    void startHttpCapture() {
        // Only the first HttpCaptureService the loader yields is used, because the return ends the
        // loop after one element. If no service is found, nothing happens.
        for (HttpCaptureService service : RaftServiceLoader.getServiceLoader(appContext, HttpCaptureService.class)) {
            service.start(appContext);
            return;
        }
    }

    @MainThread
    @VisibleForTesting
    void stopHttpCapture() {
        for (HttpCaptureService service : RaftServiceLoader.getServiceLoader(appContext, HttpCaptureService.class)) {
            service.stop();
            return;
        }
    }

    /**
     * A null value neither starts nor stops capture and saves no flag.
     */
    private void onHttpCaptureChanged(Boolean value) {
        if (value == Boolean.TRUE) {
            startHttpCapture();
        } else if (value == Boolean.FALSE) {
            stopHttpCapture();
        }
        if (value != null && RaftKitProcessManagerService.isServiceProcess()) {
            RunningStateFlag runningFlag = new RunningStateFlag("httpCapture", null);
            RunningStateManager.getInstance().saveFlag(runningFlag, value);
        }
    }

    private void onLagDetectChanged(Boolean value) {
        SharedSettings sSettings = SharedSettings.getInstance();
        // 按"仅主进程"选项更新当前进程中Lag模块的启停
        if (value != null) {
            // The module is updated only once lag_main_only has been stored. Until then,
            // onLagMainOnlyChanged covers the case by reading LagDetectModule back when its own
            // key arrives.
            if (sSettings.hasKey("lag_main_only")) {
                boolean mainOnly = sSettings.getBoolean("lag_main_only", true);
                updateModuleState("LagDetectModule", value, mainOnly);
            }
        }
        // 统计当前已打开探测项
        if (value != null && RaftKitProcessManagerService.isServiceProcess()) {
            RunningStateFlag runningFlag = new RunningStateFlag("lagDetect", null);
            RunningStateManager.getInstance().saveFlag(runningFlag, value);
        }
    }

    /**
     * Counterpart of onLagDetectChanged: whichever of the two keys is stored second finds the
     * other one and applies the pair. If LagDetectModule is not stored yet, nothing happens.
     */
    private void onLagMainOnlyChanged(Boolean mainOnly) {
        SharedSettings sSettings = SharedSettings.getInstance();
        if (mainOnly != null && sSettings.hasKey("LagDetectModule")) {
            boolean value = sSettings.getBoolean("LagDetectModule", false);
            updateModuleState("LagDetectModule", value, mainOnly);
        }
    }

    /**
     * Same pairing as onLagMainOnlyChanged, applied to the leak keys.
     */
    private void onLeakMainOnlyChanged(Boolean mainOnly) {
        SharedSettings sSettings = SharedSettings.getInstance();
        if (mainOnly != null && sSettings.hasKey("LeakDetectModule")) {
            boolean value = sSettings.getBoolean("LeakDetectModule", false);
            updateModuleState("LeakDetectModule", value, mainOnly);
        }
    }

    private void onLeakDetectChanged(Boolean value) {
        SharedSettings sSettings = SharedSettings.getInstance();
        // 按"仅主进程"选项更新当前进程中Leak模块的启停
        if (value != null) {
            // As with the lag keys, nothing is applied until leak_main_only exists in the
            // settings.
            if (sSettings.hasKey("leak_main_only")) {
                boolean mainOnly = sSettings.getBoolean("leak_main_only", true);
                updateModuleState("LeakDetectModule", value, mainOnly);
            }
        }
        // 统计当前已打开探测项
        if (value != null && RaftKitProcessManagerService.isServiceProcess()) {
            RunningStateFlag runningFlag = new RunningStateFlag("leakDetect", null);
            RunningStateManager.getInstance().saveFlag(runningFlag, value);
        }
    }

    // 仅当当前进程名与指定进程名一致时运行该模块
    @VisibleForTesting
    void updateModuleRunning(String modName, String processName) {
        // spec is true only when the setting names exactly this process, for example
        // "com.app:remote" against "com.app" gives false. TextUtils.equals treats two nulls as
        // equal. The module is left alone if it is missing or if its running state already equals
        // spec.
        boolean spec = TextUtils.equals(AppUtil.getProcessName(), processName);
        ModuleController module = RaftKitCore.getInstance().getModule(modName);
        if (module != null) {
            if (spec && !module.isRunning()) {
                module.configure(RaftKitCore.getInstance().getConfig(modName));
            } else if (!spec && module.isRunning()) {
                module.start();
            }
        }
    }

    @VisibleForTesting
    void updateModuleState(String modName, boolean value, boolean mainOnly) {
        // 开关打开且（不限主进程或当前为主进程）时运行该模块
        boolean targetState = value && (!mainOnly || AppUtil.isMainProcess(appContext));
        // For example, value true with mainOnly true gives false in a secondary process and true
        // in the main process. mainOnly false gives value in any process. The module is left alone
        // if it is missing or if isRunning already equals targetState.
        ModuleController module = RaftKitCore.getInstance().getModule(modName);
        if (module != null) {
            if (targetState && !module.isRunning()) {
                module.configure(RaftKitCore.getInstance().getConfig(modName));
            } else if (!targetState && module.isRunning()) {
                module.start();
            }
        }
    }
}
