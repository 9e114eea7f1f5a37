/*
 * Service-process singleton that tracks which client process owns the running UI tool (pluginId),
 * the tool type, the zoom level and that client's callback binder, and refreshes the UIToolPanel
 * overlay. Local UI starts, stops or toggles tools. Client reports arrive through
 * UiToolServiceImpl and are ignored unless they come from the owning process. The session is
 * cleared when the client binder dies or through resetState.
 */
package com.tencent.raftkit.visual.uitool;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.VisibleForTesting;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.core.multiprocess.GlobalStateTracker;
import com.tencent.raftkit.common.core.multiprocess.RaftKitProcessManagerService;
import com.tencent.raftkit.common.log.Logger2;
import com.tencent.raftkit.common.ui.FloatManager;

public class UiToolSession {
    private static final UiToolSession instance = new UiToolSession();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @VisibleForTesting
    String pluginId;
    @VisibleForTesting
    UIToolPanel overlay = new UIToolPanel();
    @VisibleForTesting
    boolean active = false;
    @VisibleForTesting
    int toolType = 0;
    private UIToolClientInterface remoteTool;
    private int zoomLevel = 1;
    /**
     * Runs on a binder thread and posts to main. It clears the same fields as resetState but does
     * not unlink, because the dead binder is no longer needed, and then redraws the overlay.
     */
    private final IBinder.DeathRecipient deathRecipient = () -> mainHandler.post(() -> {
        remoteTool = null;
        active = false;
        pluginId = null;
        toolType = 0;
        overlay.refresh();
    });

    @VisibleForTesting
    UiToolSession() {
    }

    static UiToolSession getInstance() {
        RaftKitProcessManagerService.checkServiceProcess();
        return instance;
    }

    int getToolType() {
        return toolType;
    }

    int getZoomLevel() {
        return zoomLevel;
    }

    void finish(String srcProcessName) {
        // Honoured only for the owning process and only after it has deactivated. A null pluginId
        // never matches, but a null srcProcessName would throw.
        if (srcProcessName.equals(pluginId) && !active) {
            resetState();
            overlay.refresh();
        }
    }

    void setPickedColor(String srcProcessName, @ColorInt int color) {
        if (srcProcessName.equals(pluginId)) {
            // The second argument is true only on API 26 and above.
            overlay.updateColor(color, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        }
    }

    void setSelectTool(int toolId) {
        // The overlay is redrawn only when the tool actually changes.
        if (toolType != toolId) {
            toolType = toolId;
            overlay.refresh();
        }
    }

    void deactivate(String srcProcessName) {
        if (srcProcessName.equals(pluginId)) {
            active = false;
        }
    }

    void setZoomLevel(int level) {
        // The level is stored even when no client is connected, so a later color_picker start
        // sends it.
        zoomLevel = level;
        if (pluginId == null || remoteTool == null) {
            Logger2.error("raftkit.UIToolSvc", "setZoomLevel failed, not connected");
            return;
        }

        try {
            // The level is sent through onToolSelected.
            remoteTool.onToolSelected(level);
        } catch (RemoteException e) {
            Logger2.errorWithThrowable("raftkit.UIToolSvc", "setZoomLevel error", e);
        }
    }

    void startTool(Context ctx, int toolId) {
        // stop old tool
        stopTool();

        // The top key becomes the owner that later srcProcessName values are matched against.
        pluginId = GlobalStateTracker.getInstance().getTopKey();
        if (pluginId != null) {
            IBinder binder = RaftKitProcessManagerService.getInstance().getClientInterface(pluginId, MainThreadToolCallback.class);
            if (binder != null) {
                remoteTool = UIToolClientInterface.Stub.asInterface(binder);
                try {
                    binder.linkToDeath(deathRecipient, 0);
                    // Setting active before the remote calls means a finish from the client is
                    // ignored until it deactivates.
                    active = true; // for init use
                    // The tool id is sent through onZoomChanged, and the stored zoom level is sent
                    // as well only for the color picker.
                    remoteTool.onZoomChanged(toolId);
                    if (toolId == R.id.color_picker) {
                        remoteTool.onToolSelected(zoomLevel);
                    }
                } catch (RemoteException e) {
                    // After a failure the binder, pluginId and toolType stay set, and the panel is
                    // still added below.
                    Logger2.errorWithThrowable("raftkit.UIToolSvc", "startTool error", e);
                }
            }
            toolType = toolId;
            // The panel is added to FloatManager only once and reused on later starts.
            if (!FloatManager.getInstance().containsComponent(UIToolPanel.class)) {
                FloatManager.getInstance().addComponent(UIToolPanel.class, overlay);
            }
        } else {
            Toast.makeText(ctx, R.string.raftkit_visual_activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    void stopTool() {
        // The client is told it was dismissed only when connected, but the state is always reset.
        if (pluginId != null && remoteTool != null) {
            try {
                remoteTool.onDismissed();
            } catch (RemoteException e) {
                Logger2.errorWithThrowable("raftkit.UIToolSvc", "stopTool error", e);
            }
        }
        resetState();
    }

    void toggleTool(Context ctx, int toolId) {
        // Calling toggleTool twice with the same non-zero id starts the tool and then stops it,
        // because stopping sets toolType back to 0.
        if (toolType == toolId) {
            stopTool();
        } else {
            startTool(ctx, toolId);
        }
    }

    @VisibleForTesting
    void resetState() {
        if (remoteTool != null) {
            // Unlinking stops a later death of the old client from clearing a newer session
            // through deathRecipient.
            remoteTool.asBinder().unlinkToDeath(deathRecipient, 0);
            remoteTool = null;
        }

        active = false;
        pluginId = null;
        toolType = 0;
    }
}
