/*
 * Fetches pending client tasks from the server and hands them to ServerTaskManager. An atomic
 * PULLING flag allows one pull at a time: pull sets it and runs the request on a background
 * thread. Every exit path clears it through finishPull: offline, invalid account, network failure,
 * success or a thrown exception. Requests carry user id, token, client system and version, the
 * supported task types and a limit.
 */
package com.tencent.gamehelper.servertask;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ServerTaskProtocol;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.TLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServerTaskPuller {

    private static final String TAG = "ServerTaskPuller";
    /**
     * Calls that arrive while a pull is in flight are dropped, not queued.
     */
    private static final AtomicBoolean PULLING = new AtomicBoolean(false);
    /**
     * Used when no limit is given or when the given limit is zero or negative.
     */
    private static final int DEFAULT_LIMIT = 10;

    private ServerTaskPuller() {
    }

    public static void pull() {
        pull(DEFAULT_LIMIT);
    }

    public static void pull(final int limit) {
        // compareAndSet checks and sets in one step, so two concurrent callers cannot both start a
        // request.
        if (!PULLING.compareAndSet(false, true)) {
            TLog.info(TAG, "pull ignored, request already running");
            return;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                pullInternal(limit);
            }
        });
    }

    private static void pullInternal(int limit) {
        // No request is made offline; the flag is cleared so a later call can pull.
        if (!NetTools.getInstance().isConnected()) {
            TLog.info(TAG, "pull ignored, network unavailable");
            finishPull();
            return;
        }

        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        long userId = AccountMgr.getInstance().getMyselfUserId();
        String token = accountInfo == null ? "" : accountInfo.token;
        // A user id of zero or less, or an empty token, stops the pull before any request.
        if (userId <= 0 || TextUtils.isEmpty(token)) {
            TLog.infoFormat(TAG, "pull ignored, account invalid userId:%s", userId);
            finishPull();
            return;
        }

        ServerTaskProtocol.GetClientTaskRequest request = new ServerTaskProtocol.GetClientTaskRequest();
        request.userId = userId;
        request.token = token;
        request.cSystem = TGTServer.getInstance().getSystemName();
        request.cClientVersionCode = TGTServer.getInstance().getVersionCode();
        request.supportedTaskTypes = ServerTaskProtocol.getDefaultSupportedTaskTypes();
        // For example pull(0) or pull(-5) ask for 10 tasks.
        request.limit = limit <= 0 ? DEFAULT_LIMIT : limit;

        try {
            DataApiService.INSTANCE.createApi(GameHelperApi.class).getClientTask(request).enqueue(new NetCallback<ServerTaskProtocol.GetClientTaskResponse>() {
                @Override
                public void onFail(int errorCode) {
                    TLog.infoFormat(TAG, "pull failed errorCode:%s", errorCode);
                    finishPull();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    TLog.infoFormat(TAG, "pull failed errorCode:%s, errorMsg:%s", errorCode, errorMsg);
                    finishPull();
                }

                @Override
                public void onSuccessful(@NonNull Result<ServerTaskProtocol.GetClientTaskResponse> catchData) {
                    ServerTaskProtocol.GetClientTaskResponse response = catchData.getData();
                    // Null data or a null list counts as zero tasks, and the manager is called
                    // only when there is at least one.
                    List<ServerTaskProtocol.ClientTaskItem> tasks = response == null ? null : response.tasks;
                    int taskCount = tasks == null ? 0 : tasks.size();
                    TLog.infoFormat(TAG, "pull success taskCount:%s", taskCount);
                    if (taskCount > 0) {
                        ServerTaskManager.getInstance().onTasksPulled(tasks);
                    }
                    // The flag is cleared right after handing tasks over; the manager handles them
                    // on another thread, so a new pull can start before they are queued.
                    finishPull();
                }
            });
        } catch (Exception e) {
            // Without clearing here, an exception from building or enqueuing the call would leave
            // PULLING set and pull() would ignore every later call.
            TLog.errorFormat(TAG, "pull exception:%s", e.getMessage());
            finishPull();
        }
    }

    /**
     * Must run once on each completion path; if skipped, every later pull() returns without
     * requesting.
     */
    private static void finishPull() {
        PULLING.set(false);
    }

}
