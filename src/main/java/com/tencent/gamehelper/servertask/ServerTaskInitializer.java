/*
 * Starts the server task system once: the atomic flag lets only the first init call proceed, and
 * later calls just log. It registers the upload executor, subscribes the notify handler to
 * long-connection command 10001, then restores stored unfinished tasks, so restored tasks find
 * their executor already registered.
 */
package com.tencent.gamehelper.servertask;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.servertask.executor.UploadClientFileExecutor;
import com.tencent.tlog.TLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class ServerTaskInitializer {

    private static final String TAG = "ServerTaskInitializer";

    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    private ServerTaskInitializer() {
    }

    public static void init() {
        if (!INITIALIZED.compareAndSet(false, true)) {
            TLog.info(TAG, "server task initializer ignored, already initialized");
            return;
        }
        ServerTaskManager.getInstance().registerExecutor(new UploadClientFileExecutor());
        // 10001: long-connection command that notifies about new client tasks
        PGLongConnectionHelper.getInstance().registerPGAccessListener(10001, ServerTaskNotifyHandler.getInstance());
        ServerTaskManager.getInstance().restoreUnfinishedTasks();
        TLog.info(TAG, "server task initialized");
    }

}
