/*
 * Runs inside the kit's own service process and keeps a registry of the client processes that bind
 * to it. A bind to MainProcess starts core init and returns a ManagerStub. The client then calls
 * registerCallback, which records its name, pid and callback binder and links to its death. On
 * death the entry is dropped, and once no ordinary client remains the process manager is stopped.
 * Most other stub calls load a FloatingWindow class by name and forward add, query or remove
 * requests to FloatManager on the main thread. The singleton lets service-side code call back into
 * a named client.
 */
package com.tencent.raftkit.common.core.multiprocess;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.tencent.raftkit.common.core.BaseModuleConfig;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;
import com.tencent.raftkit.common.util.RaftServiceLoader;
import com.tencent.raftkit.common.util.ThreadUtils2;
import com.tencent.raftkit.common.core.RaftKitCore;
import com.tencent.raftkit.common.ui.FloatManager;
import com.tencent.raftkit.common.ui.FloatingWindow;
import com.tencent.raftkit.moduleservice.MonitorModuleInterface;
import com.tencent.raftkit.moduleservice.RaftKitPortalInterface;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 运行在服务进程中，管理已连接的客户端进程
 */
public class RaftKitProcessManagerService {

    private static final RaftKitProcessManagerService instance = new RaftKitProcessManagerService();

    /**
     * Client callback binders and pids, both keyed by process name; register overwrites any entry
     * already stored under the same name.
     */
    private final ConcurrentHashMap<String, RaftKitProcessClient> binders = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Integer> pids = new ConcurrentHashMap<>();

    /**
     * Set only by MainProcess.onCreate, which Android runs before onBind, so calls that arrive
     * through the bound stub see it true.
     */
    private static volatile boolean inServiceProcess;

    @VisibleForTesting
    RaftKitProcessManagerService() {
    }

    /**
     * 检测当前进程是否是服务进程
     */
    public static void checkServiceProcess() {
        if (!inServiceProcess) {
            // Only logs, with an exception attached for the stack trace; it does not throw, and
            // getInstance still returns the instance.
            Logger2.errorWithThrowable("raftkit.ProcSvc", "illegal call", new IllegalStateException("should run in service process, but current is " + AppUtil.getProcessShortName()));
        }
    }

    public static RaftKitProcessManagerService getInstance() {
        checkServiceProcess();
        return instance;
    }

    private static boolean isRaftKitProcess(String processName) {
        // A name ending in :raftkit is the kit's own service process; a null name counts as not
        // being it.
        return processName != null && processName.endsWith(":raftkit");
    }

    public static boolean isServiceProcess() {
        return inServiceProcess;
    }

    void register(String name, int pid, RaftKitProcessClient binder) {
        binders.put(name, binder);
        pids.put(name, pid);
    }

    @Nullable
    RaftKitProcessClient getBinder(@NonNull String processName) {
        return binders.get(processName);
    }

    @Nullable
    public IBinder getClientInterface(@NonNull String clientProcessName, Class<? extends Binder> cls) {
        RaftKitProcessClient writer = getBinder(clientProcessName);
        if (writer != null) {
            try {
                // Asks the client to build the Binder subclass by class name in its own process;
                // null comes back when no such client is registered or the remote call fails.
                return writer.createBinder(cls.getName());
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.ProcSvc", "getClientInterface error", e);
            }
        }
        return null;
    }

    /**
     * 根据进程名获取进程 ID
     *
     * @param processName 进程名
     * @return 进程 ID
     */
    int getPid(String processName) {
        Integer pid = pids.get(processName);
        // Unknown names give 0.
        return pid != null ? pid : 0;
    }

    public List<String> getProcessNames() {
        List<String> list = new ArrayList<>();
        for (String name : binders.keySet()) {
            // The kit's own process is skipped, so the list holds only ordinary client processes,
            // in the map's unspecified order.
            if (isRaftKitProcess(name)) {
                continue;
            }
            list.add(name);
        }
        return list;
    }

    String getProcessNameByPid(int pid) {
        for (Map.Entry<String, Integer> entry : pids.entrySet()) {
            // Compares unboxed ints and returns the first match in map order, or null when none
            // matches.
            if (entry.getValue() == pid) {
                return entry.getKey();
            }
        }
        return null;
    }

    void unregister(String processName, RaftKitProcessClient binder) {
        // Removes only if the stored binder is this one, so a death notice from an older binder
        // can't erase a newer registration under the same name.
        if (binders.remove(processName, binder)) {
            // State and pid are cleared only after the binder entry was really removed.
            GlobalStateTracker.getInstance().putState(processName, null);
            pids.remove(processName);
        }
    }

    public void runOnClientProcess(@NonNull String clientProcessName, Class<? extends Runnable> cls) {
        // Does nothing when no client of that name is registered; a failed remote call is only
        // logged.
        RaftKitProcessClient writer = getBinder(clientProcessName);
        if (writer != null) {
            try {
                writer.runOnProcess(cls.getName());
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.ProcSvc", "runOnClientProcess error", e);
            }
        }
    }

    public void startActivityOnClient(@NonNull String clientProcessName, Intent intent) {
        RaftKitProcessClient writer = getBinder(clientProcessName);
        if (writer != null) {
            try {
                writer.startActivity(intent);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.ProcSvc", "startActivity error", e);
            }
        }
    }

    /**
     * Same binding behaviour as MainProcess, under a second Service class.
     */
    public static class RaftKitProcess extends MainProcess {

    }

    /**
     * 服务进程向客户端进程提供的 Binder 实现
     */
    @VisibleForTesting
    public static class ManagerStub extends RaftKitProcessService.ProcessServiceStub {

        private final Context context;
        /**
         * Main-thread handler, used for death notices and for work posted from binder threads.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * One Binder per class name, created on the first request and returned again for later
         * ones.
         */
        private final ConcurrentHashMap<String, Binder> binderCache = new ConcurrentHashMap<>();
        /**
         * Read and cleared under synchronized(this) in registerCallback, so running-state init
         * happens at most once per stub.
         */
        private boolean firstConnect = true;

        @VisibleForTesting
        public ManagerStub(Context context) {
            this.context = context;
        }

        private void runOnMainThread(Runnable r) {
            if (ThreadUtils2.isMainThread()) {
                // Inline on the main thread, so callers there see the effect before returning;
                // from binder threads the work is queued and the call returns first.
                r.run();
            } else {
                handler.post(r);
            }
        }

        private static Class<? extends FloatingWindow> loadComponentClass(String cls) throws IllegalAccessException {
            Class<?> cln;
            try {
                cln = Class.forName(cls);
            } catch (ClassNotFoundException exc) {
                // Not-found is rethrown as IllegalAccessException, so callers handle a single
                // exception type.
                throw new IllegalAccessException(exc.getMessage());
            }
            Class<FloatingWindow> flt = FloatingWindow.class;
            if (!flt.isAssignableFrom(cln)) {
                throw new IllegalAccessException("Class is not FloatComponent: " + cls);
            }
            // The unchecked cast holds because of the isAssignableFrom check above.
            return (Class<? extends FloatingWindow>) cln;
        }

        @Override
        public void clearProcessData() {
            runOnMainThread(() -> RunningStateManager.getInstance().reset());
        }

        @AnyThread
        @Override
        public void registerCallback(String name, int pid, RaftKitProcessClient binder) {
            try {
                // The death link is set before registering; if linking fails the method returns,
                // so a process already gone never enters the registry.
                binder.asBinder().linkToDeath(() -> handler.post(() -> {
                    Logger2.info("raftkit.ProcSvc", "process " + name + " died");
                    // Handled on the main thread; after removal, an empty list of ordinary clients
                    // stops the process manager.
                    RaftKitProcessManagerService.getInstance().unregister(name, binder);
                    if (RaftKitProcessManagerService.getInstance().getProcessNames().isEmpty()) {
                        // No client process left, stop.
                        RaftKitProcessManager.getInstance().stop();
                    }
                }), 0);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.ProcSvc", "linkToDeath error", e);
                return;
            }
            RaftKitProcessManagerService.getInstance().register(name, pid, binder);
            boolean initRunningState = false;
            synchronized (this) {
                // getNames leaves out the kit's own process, so running state is set up on the
                // first registration that leaves at least one ordinary client, not on the kit
                // process's own connection.
                if (firstConnect && !getNames().isEmpty()) {
                    firstConnect = false;
                    initRunningState = true;
                }
            }
            if (initRunningState) {
                // Initialize running state on the first client connection.
                runOnMainThread(() -> RunningStateManager.getInstance().init(context));
            }
            if (!isRaftKitProcess(name)) {
                // Only the first MonitorModuleInterface the loader yields is told about the new
                // process; the break ends the loop after it.
                for (MonitorModuleInterface mmi : RaftServiceLoader.getServiceLoader(context, MonitorModuleInterface.class)) {
                    runOnMainThread(() -> mmi.onProcessAdded(name));
                    break;
                }
            }
        }

        @Override
        public Map<?, ?> getAllEntries() {
            return SharedSettings.getInstance().snapshot();
        }

        @Override
        public String getNameAt(int pid) {
            return RaftKitProcessManagerService.getInstance().getProcessNameByPid(pid);
        }

        @AnyThread
        @Override
        public void sendBundle(String cls, Bundle args) {
            runOnMainThread(() -> {
                try {
                    // A class that fails to load reaches the outer catch and a failed
                    // instantiation the inner one; both only log.
                    Class<? extends FloatingWindow> component = loadComponentClass(cls);
                    FloatingWindow comp;
                    try {
                        // newInstance needs an accessible no-argument constructor on the window
                        // class.
                        comp = component.newInstance();
                        comp.setArguments(args);
                        FloatManager.getInstance().addComponent(component, comp);
                    } catch (IllegalAccessException | InstantiationException e) {
                        Logger2.errorWithThrowable("raftkit.ProcSvc", "addFloatComponent error", e);
                    }
                } catch (IllegalAccessException e) {
                    Logger2.errorWithThrowable("raftkit.ProcSvc", "addFloatComponent error", e);
                }
            });
        }

        @AnyThread
        @Override
        public boolean isEnabled(String cls) {
            try {
                Class<? extends FloatingWindow> component = loadComponentClass(cls);
                // Unlike the calls that change windows, this runs on the calling binder thread; a
                // class that can't be loaded gives false.
                return FloatManager.getInstance().containsComponent(component);
            } catch (IllegalAccessException e) {
                Logger2.errorWithThrowable("raftkit.ProcSvc", "containsFloatComponent error", e);
            }
            return false;
        }

        @AnyThread
        @Override
        public IBinder getBinder(String cls) {
            // Double-checked: the unlocked read serves cached binders, and the re-read under the
            // lock stops two threads creating one class twice.
            Binder binder = binderCache.get(cls);
            if (binder == null) {
                synchronized (binderCache) {
                    binder = binderCache.get(cls);
                    if (binder == null) {
                        try {
                            binder = RaftKitProcessManager.createInstance(context, cls, Binder.class);
                            binderCache.put(cls, binder);
                            return binder;
                        } catch (IllegalAccessException | InstantiationException e) {
                            // A failed creation is not cached, so the next request tries again;
                            // this one gets null.
                            Logger2.errorWithThrowable("raftkit.ProcSvc", "createBinder error", e);
                        }
                        return null;
                    }
                }
            }
            return binder;
        }

        @Override
        public List<String> getNames() {
            return RaftKitProcessManagerService.getInstance().getProcessNames();
        }

        @AnyThread
        @Override
        public void deleteNames(String[] clsNames) {
            runOnMainThread(() -> {
                try {
                    List<Class<? extends FloatingWindow>> components = new ArrayList<>();
                    for (String cls : clsNames) {
                        // One bad name aborts the loop, so removeExcept is not called at all for
                        // that request.
                        components.add(loadComponentClass(cls));
                    }
                    FloatManager.getInstance().removeExcept(components);
                } catch (IllegalAccessException e) {
                    Logger2.errorWithThrowable("raftkit.ProcSvc", "removeAllFloatComponent error", e);
                }
            });
        }

        @AnyThread
        @Override
        public void removeEntry(String cls) {
            runOnMainThread(() -> {
                try {
                    Class<? extends FloatingWindow> component = loadComponentClass(cls);
                    FloatManager.getInstance().removeComponentClass(component);
                } catch (IllegalAccessException e) {
                    Logger2.errorWithThrowable("raftkit.ProcSvc", "removeFloatComponent error", e);
                }
            });
        }

        @AnyThread
        @Override
        public void updateState(String name, StateData data) {
            // Runs on the main thread, as does the state clearing done on a client's death, so the
            // two never interleave.
            runOnMainThread(() -> GlobalStateTracker.getInstance().putState(name, data));
        }

        @Override
        public int getCount(String name) {
            // Returns the pid registered under the name, or 0 when the name is unknown.
            return RaftKitProcessManagerService.getInstance().getPid(name);
        }
    }

    public static class MainProcess extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            Logger2.info("raftkit.ProcSvc", "onBind");
            Application application = getApplication();
            //noinspection unchecked
            Map<String, BaseModuleConfig> configs = (Map<String, BaseModuleConfig>) intent.getSerializableExtra("config");
            // RaftKitCore ignores repeated init calls, so a later bind does not initialize again.
            RaftKitCore.getInstance().init(application, configs);
            // Looks up the first RaftKitPortalInterface on an IO thread and initializes it on the
            // main thread; at most one is emitted.
            Observable.<RaftKitPortalInterface>create(emitter -> {
                for (RaftKitPortalInterface rkpi : RaftServiceLoader.getServiceLoader(application, RaftKitPortalInterface.class)) {
                    emitter.onNext(rkpi);
                    break;
                }
                emitter.onComplete();
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(rkpi -> rkpi.init(application))
            .subscribe();
            // Each bind gets a new stub with its own binder cache and first-connect flag.
            return new ManagerStub(getApplicationContext());
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Logger2.info("raftkit.ProcSvc", "onCreate " + this.getClass().getSimpleName());
            // Set first, so code started by the next lines passes the getInstance check.
            inServiceProcess = true;
            Application application = getApplication();
            SharedSettings.getInstance().init(application);
            FloatManager.getInstance().attach(application);
        }

        @Override
        public void onDestroy() {
            Logger2.info("raftkit.ProcSvc", "onDestroy " + this.getClass().getSimpleName());
            super.onDestroy();
        }
    }

}
