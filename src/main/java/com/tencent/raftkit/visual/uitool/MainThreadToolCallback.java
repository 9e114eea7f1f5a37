/*
 * Binder callback for UI tool events, which may arrive on a binder thread. Each event is reposted
 * to the main looper, so this class touches UiToolManager only on the main thread. A zoom change
 * restarts the tool with the new zoom, a tool selection is forwarded, and a dismissal finishes the
 * transparent activity.
 */
package com.tencent.raftkit.visual.uitool;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;

public class MainThreadToolCallback extends UIToolClientInterface.Stub
{
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @AnyThread
    @Override
    public void onZoomChanged(int zoom)
    {
        mainHandler.post(() -> {
            UiToolManager.getInstance().startTool(zoom);
        });
    }

    @AnyThread
    @Override
    public void onToolSelected(int toolType)
    {
        mainHandler.post(() -> {
            UiToolManager.getInstance().postSelectedTool(toolType);
        });
    }

    @AnyThread
    @Override
    public void onDismissed()
    {
        mainHandler.post(() -> {
            final UiToolManager toolManager = UiToolManager.getInstance();
            toolManager.finishTransparentActivity();
        });
    }
}
