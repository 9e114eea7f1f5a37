/*
 * Keeps at most one floating window per class and drives each window's lifecycle from a host
 * lifecycle level read from GlobalStateTracker's top state. attach builds a themed context,
 * records the night-mode bits, syncs once and then re-syncs on each observer notification.
 * syncHostState moves hostState one level at a time: entering STARTED starts every window if
 * overlay permission is held, and leaving it stops the focusable ones. While a batch of window
 * transitions runs, the processing flag is set, so add and remove requests are queued in
 * pendingOps and replayed by handlePending after the batch. A night-mode change seen during a sync
 * rebuilds the views of created windows.
 */
package com.tencent.raftkit.common.ui;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Lifecycle.State;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.multiprocess.GlobalStateTracker;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManagerService;
import com.tencent.raftkit.common.core.multiprocess.StateData;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.ReportUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

public class FloatManager {
    /**
     * The single instance; getInstance calls RaftKitProcessManagerService.checkServiceProcess
     * before returning it.
     */
    @SuppressLint("StaticFieldLeak")
    private static final FloatManager INSTANCE = new FloatManager();
    /**
     * Holds ADD and REMOVE requests made while processing is true; handlePending drains it in FIFO
     * order.
     */
    private final ConcurrentLinkedDeque<PendingOp> pendingOps = new ConcurrentLinkedDeque<>();
    /**
     * Keyed by class, so inserting a second window of the same class destroys the one it replaces.
     */
    private final ConcurrentHashMap<Class<? extends FloatingWindow>, FloatingWindow> components = new ConcurrentHashMap<>();
    /**
     * Set by onForeground and cleared by onBackground; decides whether a newly inserted focusable
     * window is started at once.
     */
    private boolean inForeground = false;
    /**
     * True while windows are being walked or changed; public add and remove calls made in that
     * time are queued instead of touching the map.
     */
    private boolean processing = false;
    private WindowManager windowManager;
    private ContextThemeWrapper themedContext;
    /**
     * Night-mode bits of the configuration; -1 until attach, which keeps checkUiMode a no-op.
     */
    private int uiMode = -1;
    /**
     * Last host level applied; it starts at DESTROYED, so the first sync climbs from the bottom.
     */
    private State hostState = State.DESTROYED;

    @VisibleForTesting
    FloatManager() {
    }

    @MainThread
    private void insertComponent(Class<? extends FloatingWindow> clazz, FloatingWindow component) {
        Logger2.info("raftkit.FloatSvc", "add " + clazz);
        processing = true;
        FloatingWindow o = components.put(clazz, component);
        if (o != null) {
            moveComponent(o, State.DESTROYED);
        }
        moveComponent(component, State.CREATED);
        if (inForeground || component.notFocusable) {
            if (OverlayPermissionHelper.hasOverlayPermission(themedContext)) {
                moveComponent(component, State.STARTED);
            } else {
                OverlayPermissionHelper.requestOverlayPermission(themedContext, true, true);
            }
        }
        processing = false;
    }

    /**
     * Example: uiMode was recorded as night-no and the themed context now reports night-yes, so
     * the new bits are stored and onRecreate runs once; later checks compare equal and do nothing.
     */
    private void checkUiMode() {
        if (uiMode == -1) {
            return;
        }
        int mode = themedContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != mode) {
            uiMode = mode;
            onRecreate();
        }
    }

    public static FloatManager getInstance() {
        RaftKitProcessManagerService.checkServiceProcess();
        return INSTANCE;
    }

    /**
     * Fetched lazily from themedContext, so attach must come first.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) themedContext.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Throws if called mid-batch. Each replayed op sets processing again, so any requests made
     * during the replay are queued and picked up by the same loop until the deque is empty.
     */
    private void handlePending() {
        if (pendingOps.isEmpty()) {
            return;
        }
        if (processing) {
            throw new IllegalStateException("can't handle pending");
        }
        Logger2.info("raftkit.FloatSvc", "handle pending");
        PendingOp pop;
        while ((pop = pendingOps.poll()) != null) {
            // ADD is 1 and REMOVE is 2; any other type is dropped.
            switch (pop.type) {
                case 1: // ADD
                    insertComponent(pop.componentClass, pop.component);
                    break;
                case 2: // REMOVE
                    // A REMOVE that carries an instance only removes that exact instance, while
                    // one with a null instance removes whatever is registered under the class.
                    if (pop.component != null) {
                        removeInstance(pop.component);
                    } else {
                        removeByType(pop.componentClass);
                    }
                    break;
            }
        }
    }

    /**
     * Drops the window one level. moveComponent re-reads component.state after each step, so these
     * handlers must lower it, or the loop does not end.
     */
    private void stepDownComponent(FloatingWindow component) {
        switch (component.state) {
            case CREATED:
                // CREATED -> DESTROYED
                component.handleDestroyView();
                component.handleDestroy();
                break;
            case STARTED:
                // STARTED -> CREATED
                component.handleStop();
                break;

            default:
                throw new IllegalStateException("Unsupported state " + component.state);
        }
    }

    /**
     * Raises the window one level. The view is created with the themed context before the window
     * is started with the window manager.
     */
    private void stepUpComponent(FloatingWindow component) {
        switch (component.state) {
            case INITIALIZED:
            case DESTROYED:
                component.handleCreate();
                break;

            case CREATED:
                // CREATED -> STARTED
                component.handleCreateView(themedContext);
                component.handleStart(getWindowManager());
                break;

            default:
                throw new IllegalStateException("Unsupported state " + component.state);
        }
    }

    /**
     * Moves the host one level down. Only leaving STARTED (stop focusable windows) and leaving
     * CREATED (destroy their views) touch the windows.
     */
    private void moveHostDown() {
        switch (hostState) {
            case RESUMED:
                hostState = State.STARTED;
                break;

            case STARTED:
                onBackground();
                hostState = State.CREATED;
                break;

            case CREATED:
                onHostDestroy();
                hostState = State.DESTROYED;
                break;

            default:
                break;
        }
    }

    /**
     * Moves the host one level up. Only the CREATED to STARTED step touches the windows, through
     * onForeground.
     */
    private void moveHostUp() {
        switch (hostState) {
            case DESTROYED:
                hostState = State.CREATED;
                break;

            case CREATED:
                onForeground();
                hostState = State.STARTED;
                break;

            case STARTED:
                hostState = State.RESUMED;
                break;

            default:
                break;
        }
    }

    /**
     * No top state counts as DESTROYED. Example: host CREATED with target RESUMED gives two up
     * steps, first CREATED to STARTED (onForeground) and then STARTED to RESUMED. The UI mode is
     * checked before climbing, so views are rebuilt before windows start, and after descending.
     */
    private void syncHostState() {
        StateData stateData = GlobalStateTracker.getInstance().getTopState();
        State target = stateData == null ? State.DESTROYED : stateData.state;

        int diff = target.compareTo(hostState);
        if (diff > 0) { // Act: DESTROYED -> CREATED -> STARTED -> RESUMED
            checkUiMode();
            do {
                moveHostUp();
            } while (target.compareTo(hostState) > 0);
        } else if (diff < 0) { // Act: RESUMED -> STARTED -> CREATED -> DESTROYED
            do {
                moveHostDown();
            } while (target.compareTo(hostState) < 0);
            checkUiMode();
        } else {
            checkUiMode();
        }
    }

    /**
     * The two-argument remove only succeeds while the class still maps to this exact instance, so
     * an instance already replaced by a newer one is ignored.
     */
    private void removeInstance(FloatingWindow component) {
        Logger2.info("raftkit.FloatSvc", "remove " + component);
        processing = true;
        if (components.remove(component.getClass(), component)) {
            moveComponent(component, State.DESTROYED);
        }
        processing = false;
    }

    private void removeByType(Class<? extends FloatingWindow> clazz) {
        Logger2.info("raftkit.FloatSvc", "remove " + clazz);
        processing = true;
        FloatingWindow rm = components.remove(clazz);
        if (rm != null) {
            moveComponent(rm, State.DESTROYED);
        }
        processing = false;
    }

    /**
     * 添加一个Component
     *
     * @param component component对象
     */
    @MainThread
    public void addComponent(Class<? extends FloatingWindow> clazz, FloatingWindow component) {
        // Windows at CREATED or above are rejected. INITIALIZED or DESTROYED windows are accepted,
        // so a destroyed window can be added again.
        if (component.state.isAtLeast(State.CREATED)) {
            throw new IllegalStateException("Component " + component + " already created");
        }
        if (processing) {
            Logger2.info("raftkit.FloatSvc", "pending add " + clazz);
            pendingOps.offer(new PendingOp(PendingOp.ADD, clazz, component));
        } else {
            // Applied directly, then anything queued during the insert is replayed.
            insertComponent(clazz, component);
            handlePending();
        }
    }

    /**
     * 检查是否包含某个类型的component
     */
    @AnyThread
    public boolean containsComponent(Class<? extends FloatingWindow> clazz) {
        // While a batch runs, the newest queued op for the class decides the answer. Example: A is
        // registered and [ADD A, REMOVE A] is queued, so the result is false.
        if (processing) {
            Iterator<PendingOp> it = pendingOps.descendingIterator();
            while (it.hasNext()) {
                PendingOp op = it.next();
                if (clazz.equals(op.componentClass)) {
                    return op.type == PendingOp.ADD;
                }
            }
        }
        return components.containsKey(clazz);
    }

    /**
     * notFocusable windows stay started in the background; all others drop to CREATED.
     */
    protected void onBackground() {
        Logger2.info("raftkit.FloatSvc", "on background");
        inForeground = false;
        if (components.isEmpty()) {
            return;
        }
        processing = true;
        for (FloatingWindow component : components.values()) {
            if (component.notFocusable) {
                continue;
            }
            moveComponent(component, State.CREATED);
        }
        processing = false;
        handlePending();
    }

    /**
     * Only destroys the views of focusable windows, which stay registered. moveHostDown reaches
     * this after onBackground has already stopped them.
     */
    protected void onHostDestroy() {
        Logger2.info("raftkit.FloatSvc", "on destroy");
        if (components.isEmpty()) {
            return;
        }
        processing = true;
        for (FloatingWindow component : components.values()) {
            if (component.notFocusable) {
                continue;
            }
            component.handleDestroyView();
        }
        processing = false;
        handlePending();
    }

    /**
     * Starts every window, including ones already started, for which moveComponent returns at
     * once. Without permission the request uses userRequest=false, so it may be suppressed, and
     * the windows stay CREATED while inForeground is still set.
     */
    protected void onForeground() {
        Logger2.info("raftkit.FloatSvc", "on foreground");
        inForeground = true;
        if (components.isEmpty()) {
            return;
        }
        if (OverlayPermissionHelper.hasOverlayPermission(themedContext)) {
            processing = true;
            for (FloatingWindow component : components.values()) {
                moveComponent(component, State.STARTED);
            }
            processing = false;
            handlePending();
        } else {
            OverlayPermissionHelper.requestOverlayPermission(themedContext, false, true);
        }
    }

    /**
     * On Q and later the themed context's theme is cleared before rebuilding. Each created window
     * drops to CREATED, loses its view and returns to its old level. A STARTED window therefore
     * gets a fresh view and starts again, while a CREATED one is left without a view.
     */
    protected void onRecreate() {
        Logger2.info("raftkit.FloatSvc", "handle recreate, size=" + components.size());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            themedContext.setTheme(null);
        }
        if (components.isEmpty()) {
            return;
        }
        processing = true;
        for (FloatingWindow component : components.values()) {
            State oldState = component.state;
            if (oldState.isAtLeast(State.CREATED)) {
                moveComponent(component, State.CREATED);
                component.handleDestroyView();
                moveComponent(component, oldState);
            }
        }
        processing = false;
        handlePending();
    }

    /**
     * Must run before any window is added, because insertComponent and stepUpComponent use
     * themedContext.
     */
    public void attach(Application application) {
        themedContext = new ThemedContext(application);
        uiMode = application.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        syncHostState();
        GlobalStateTracker.getInstance().addObserver((o, arg) -> FloatManager.this.syncHostState());
    }

    /**
     * 将指定的component的生命周期状态推进到指定的状态
     *
     * @param component component对象
     * @param target    目标生命周期状态
     */
    protected void moveComponent(FloatingWindow component, State target) {
        // Example: STARTED to DESTROYED takes two down steps, handleStop, then handleDestroyView
        // and handleDestroy.
        if (component.state == target) {
            return;
        }
        Logger2.info("raftkit.FloatSvc", "move " + component + " from " + component.state + " to " + target);
        int diff = component.state.compareTo(target);
        if (diff > 0) { // Act: STARTED -> CREATED -> DESTROYED
            do {
                stepDownComponent(component);
            } while (component.state.compareTo(target) > 0);
        } else if (diff < 0) { // Act: DESTROYED -> CREATED -> STARTED
            do {
                stepUpComponent(component);
            } while (component.state.compareTo(target) < 0);
        }
    }

    /**
     * 移除指定的component对象
     *
     * @param component component对象，若已经destroy的component将被忽略
     */
    @MainThread
    void removeComponent(FloatingWindow component) {
        // The queued op keeps the instance, so the replay removes only that instance.
        if (processing) {
            Logger2.info("raftkit.FloatSvc", "pending remove " + component);
            pendingOps.offer(new PendingOp(PendingOp.REMOVE, component.getClass(), component));
        } else {
            removeInstance(component);
            handlePending();
        }
    }

    /**
     * 移除指定的component类型对象
     *
     * @param clazz component类型
     */
    @MainThread
    public void removeComponentClass(Class<? extends FloatingWindow> clazz) {
        if (processing) {
            Logger2.info("raftkit.FloatSvc", "pending remove " + clazz);
            pendingOps.offer(new PendingOp(PendingOp.REMOVE, clazz, null));
        } else {
            removeByType(clazz);
            handlePending();
        }
    }

    /**
     * 移除所有不在给定组中的component
     *
     * @param classes component类型列表
     */
    @MainThread
    public void removeExcept(List<Class<? extends FloatingWindow>> classes) {
        // Candidates are the registered classes plus the classes with queued ADDs, minus the kept
        // ones. Example: registered {A, B}, queued ADD C and keep [B] gives removal of A and C.
        // When queued, the REMOVEs follow the ADDs, so the replay removes C after inserting it.
        Set<Class<? extends FloatingWindow>> rmSet = new HashSet<>(components.keySet());
        for (PendingOp pop : pendingOps) {
            if (pop.type == PendingOp.ADD) {
                rmSet.add(pop.componentClass);
            }
        }
        rmSet.removeAll(classes);
        if (processing) {
            Logger2.info("raftkit.FloatSvc", "pending removeAll " + rmSet);
            for (Class<? extends FloatingWindow> rmClass : rmSet) {
                pendingOps.offer(new PendingOp(PendingOp.REMOVE, rmClass, null));
            }
        } else {
            for (Class<? extends FloatingWindow> rmClass : rmSet) {
                removeByType(rmClass);
            }
            handlePending();
        }
    }

    /**
     * A REMOVE with a null component means remove by class.
     */
    static class PendingOp {
        static final int ADD = 1;
        static final int REMOVE = 2;
        int type;
        Class<? extends FloatingWindow> componentClass;
        FloatingWindow component;

        public PendingOp(int type, Class<? extends FloatingWindow> componentClass, FloatingWindow component) {
            this.type = type;
            this.componentClass = componentClass;
            this.component = component;
        }
    }

    /**
     * Wraps the application with the library theme. startActivity adds FLAG_ACTIVITY_NEW_TASK when
     * it is missing, since a non-activity context cannot start an activity without it, and then
     * logs and marks a pending report.
     */
    static class ThemedContext extends ContextThemeWrapper {
        public ThemedContext(Context base) {
            super(base, R.style.raftkit_common_AppTheme);
        }

        @Override
        public void startActivity(Intent intent) {
            int requiredFlags = Intent.FLAG_ACTIVITY_NEW_TASK;
            if ((intent.getFlags() & requiredFlags) == 0) {
                Logger2.error("raftkit.FloatSvc", "Calling startActivity() from outside of an Activity "
                        + " context requires the FLAG_ACTIVITY_NEW_TASK flag.");
                intent.addFlags(requiredFlags);
                ReportUtils.markPluginOpenPending();
            }
            super.startActivity(intent);
        }
    }
}
