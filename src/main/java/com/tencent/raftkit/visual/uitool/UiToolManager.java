/*
 * Client-side singleton that lets each app process talk to the UI-tool service in the service
 * process. It binds lazily through RaftKitProcessManager and caches the proxy. If the binder dies,
 * it clears the cache and closes any TransparentActivity on the main thread. Outgoing calls are
 * tagged with this process's name so the session can tell which client sent them. The currently
 * selected tool is published to observers through LiveData.
 */
package com.tencent.raftkit.visual.uitool;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.multiprocess.ActivityStateTracker;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManager;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.util.AppUtil;

public class UiToolManager {
    /**
     * Read once when the class loads and sent as srcProcessName, which UiToolSession compares with
     * its pluginId.
     */
    private static final String processName = AppUtil.getProcessName();
    private static final UiToolManager INSTANCE = new UiToolManager();
    /**
     * Written only by postSelectedTool using setValue, so updates must come from the main thread.
     */
    final MutableLiveData<Integer> selectedTool = new MutableLiveData<>();
    @VisibleForTesting
    IUiToolService service;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @VisibleForTesting
    UiToolManager() {
    }

    public static UiToolManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the cached proxy, or tries to bind on every call while it is null. If linkToDeath
     * throws, service stays null and the next call tries again.
     */
    private IUiToolService getService() {
        if (service == null) {
            IBinder binder = RaftKitProcessManager.getInstance().getServiceInterface(UiToolServiceImpl.class);
            if (binder != null) {
                try {
                    binder.linkToDeath(this::onBinderDied, 0);
                    service = IUiToolService.Stub.asInterface(binder);
                } catch (RemoteException e) {
                    Logger2.errorWithThrowable("raftkit.uiToolMgr", "linkToDeath error", e);
                }
            }
        }
        return service;
    }

    private void onBinderDied() {
        Logger2.info("raftkit.uiToolMgr", "service died");
        // Clearing the cache makes the next getService call rebind instead of using a dead proxy.
        service = null;
        // Death notifications arrive on a binder thread, so finishing the activity is posted to
        // the main looper.
        mainHandler.post(this::finishTransparentActivity);
    }

    public int getSelectedTool() {
        Integer toolId = selectedTool.getValue();
        if (toolId == null) {
            // Reports tool 1 until a value has been posted.
            return 1;
        }
        return toolId;
    }

    public LiveData<Integer> observeSelectedTool() {
        return selectedTool;
    }

    public void notifyFinish() {
        IUiToolService ui = getService();
        if (ui != null) {
            try {
                ui.finish(UiToolManager.processName);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.uiToolMgr", "setFinish error", e);
            }
        } else {
            Logger2.error("raftkit.uiToolMgr", "setFinish failed, not connected");
        }
    }

    public void setPickedColor(@ColorInt int color) {
        IUiToolService ui = getService();
        if (ui != null) {
            try {
                ui.setPickedColor(UiToolManager.processName, color);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.uiToolMgr", "setPickedColor error", e);
            }
        } else {
            Logger2.error("raftkit.uiToolMgr", "setPickedColor failed, not connected");
        }
    }

    public void setSelectTool(int toolId) {
        IUiToolService ui = getService();
        if (ui != null) {
            try {
                ui.setSelectTool(toolId);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.uiToolMgr", "setSelectTool error", e);
            }
        } else {
            Logger2.error("raftkit.uiToolMgr", "setSelectTool failed, not connected");
        }
    }

    public void deactivate() {
        IUiToolService ui = getService();
        if (ui != null) {
            try {
                ui.deactivate(UiToolManager.processName);
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.uiToolMgr", "setFinish error", e);
            }
        } else {
            Logger2.error("raftkit.uiToolMgr", "setFinish failed, not connected");
        }
    }

    void postSelectedTool(int toolId) {
        // Negative ids are ignored, so observers never receive them.
        if (toolId >= 0) {
            selectedTool.setValue(toolId);
        }
    }

    void startTool(int toolId) {
        // Called for its side effect of binding and linking death before the activity starts, so a
        // service death can still close TransparentActivity.
        getService(); // ensure service up
        Activity curActivity = ActivityStateTracker.getInstance().getTopActivity();
        if (curActivity != null) {
            TransparentActivity.start(curActivity, toolId);
        } else {
            Toast.makeText(AppUtil.getApplication(), R.string.raftkit_visual_activity_not_found, Toast.LENGTH_SHORT).show();
            // Order matters here. The session's finish only resets while the client is inactive,
            // so deactivate goes first. The service posts both calls to its main thread in the
            // order they arrive.
            deactivate();
            notifyFinish();
        }
    }

    void finishTransparentActivity() {
        Activity topActivity = ActivityStateTracker.getInstance().getTopActivity();
        // Only a TransparentActivity on top that is not already finishing is closed; any other top
        // activity is left alone.
        if (topActivity instanceof TransparentActivity && !topActivity.isFinishing()) {
            topActivity.finish();
        }
    }
}
