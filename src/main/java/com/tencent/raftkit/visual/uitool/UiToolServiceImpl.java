/*
 * Service-side Binder endpoint. Each incoming call arrives on a binder thread and is posted to the
 * main looper, so UiToolSession state is read and written only on the main thread, in the order
 * the calls arrive.
 */
package com.tencent.raftkit.visual.uitool;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.AnyThread;

public class UiToolServiceImpl extends IUiToolService.Stub {
    /**
     * Bound to the main looper so that every posted session call runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @AnyThread
    @Override
    public void finish(String srcProcessName) {
        mainHandler.post(() -> UiToolSession.getInstance().finish(srcProcessName));
    }

    @AnyThread
    @Override
    public void setPickedColor(String srcProcessName, int color) {
        mainHandler.post(() -> UiToolSession.getInstance().setPickedColor(srcProcessName, color));
    }

    @AnyThread
    @Override
    public void deactivate(String srcProcessName) {
        mainHandler.post(() -> UiToolSession.getInstance().deactivate(srcProcessName));
    }

    @AnyThread
    @Override
    public void setSelectTool(int toolId) {
        mainHandler.post(() -> UiToolSession.getInstance().setSelectTool(toolId));
    }
}
