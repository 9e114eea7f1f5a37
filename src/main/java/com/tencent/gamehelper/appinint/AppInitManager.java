/*
 * Runs the app's startup data loading as chains of FlowTaskControllers and reports the outcome
 * through EventCenter. start cancels any earlier run and resets the flags. It then queues
 * InitTasks and InitLongConnectionTask, followed by the login protocol's connect-finish task, and
 * arms a 7-second timeout. sInitType works as a one-shot latch: the success, error or timeout path
 * that first finds it at the default value sets it and posts the event, and the others then do
 * nothing. On success, doOtherInitTasks starts the non-core follow-up work.
 */
package com.tencent.gamehelper.appinint;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.appinint.basetask.InitLongConnectionTask;
import com.tencent.gamehelper.appinint.basetask.InitSDKTask;
import com.tencent.gamehelper.appinint.basetask.InitStorageTask;
import com.tencent.gamehelper.appinint.roletask.GetAllGameTask;
import com.tencent.gamehelper.appinint.roletask.GetAllLevelAuthorityInfoTask;
import com.tencent.gamehelper.appinint.roletask.GetChatRoleTask;
import com.tencent.gamehelper.appinint.roletask.GetEmojiTask;
import com.tencent.gamehelper.appinint.roletask.GetMyselfContactTask;
import com.tencent.gamehelper.appinint.roletask.GetRemarkTask;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.flowtask.FlowTaskController;
import com.tencent.gamehelper.flowtask.FlowTaskResult;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

public class AppInitManager {
    public static final String TAG = "AppInitManager";

    /**
     * True only after the core flow succeeds; start, the core error path and the timeout all set
     * it back to false.
     */
    public static boolean sIsCoreTasksFinish = false;
    public static boolean sIsFriendshipInit = false;

    private static final int INIT_DEFAULT_TYPE = 0;
    private static final int INIT_SUCCESS_TYPE = 1;
    private static final int INIT_FAILED_TYPE = 2;

    /**
     * Holds INIT_DEFAULT_TYPE, INIT_SUCCESS_TYPE or INIT_FAILED_TYPE. Only a path that still sees
     * the default value acts, so each start posts at most one outcome event from these paths.
     */
    private static volatile int sInitType = INIT_DEFAULT_TYPE;

    /**
     * Kept so cancelOldTasks can stop a run in progress; each completion callback sets its own
     * controller back to null.
     */
    private static FlowTaskController sCoreController;
    private static FlowTaskController sInitTasksController;
    private static FlowTaskController sChatRoleController;

    /**
     * 超时任务
     */
    private static final Runnable mRunnable = () -> MainLooper.runOnUiThread(() -> {
        // After a success or an error has changed the state, the timeout does nothing.
        if (sInitType == INIT_DEFAULT_TYPE) {
            b.a(TAG, "AppInitManager任务执行超时");
            sInitType = INIT_FAILED_TYPE;
            sIsCoreTasksFinish = false;

            // Stops all three controllers of the current run before the failure event is posted.
            cancelOldTasks();
            // 请求超时取消数据api场景
            SceneCenter.getInstance().cancelDataApiScene();
            // 发送消息：获取初始化数据失败
            EventCenter.getInstance().postEvent(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, null);
        }
    });

    /**
     * 初始化任务
     */
    public static class InitTasks extends FlowTask {
        @Override
        protected void doTask() {
            // A nested controller inside the core flow: storage and SDK setup come first, then the
            // group of data fetches.
            sInitTasksController = new FlowTaskController("InitTasks");

            // 存储和SDK初始化
            sInitTasksController.addFlow(new InitStorageTask());
            sInitTasksController.addFlow(new InitSDKTask());

            sInitTasksController.addFlow(new GetMyselfContactTask(), new GetAllGameTask(), new GetAllLevelAuthorityInfoTask(),
                    new GetRemarkTask(), new GetChatRoleTask(),new GetEmojiTask());

            // onTaskError and onTaskEnd report this task's result to the enclosing core
            // controller.
            sInitTasksController.execute(new FlowTaskResult() {
                @Override
                public void onError(String flowName, String msg) {
                    // 停止initTask State
                    onTaskError(flowName, false);

                    b.d(TAG, "InitTasks onError, flowName:" + flowName + " msg:" + msg);
                    sInitTasksController = null;
                }

                @Override
                public void onResult() {
                    b.j(TAG,"InitTasks success");

                    // 通知initTask State结束
                    onTaskEnd();
                    sInitTasksController = null;
                }
            });
        }
    }

    public static void start() {
        // Old controllers are cancelled first, and the state is then reset to the default value,
        // which arms the latch for this run.
        cancelOldTasks();

        sIsCoreTasksFinish = false;
        sInitType = INIT_DEFAULT_TYPE;

        sCoreController = new FlowTaskController(TAG);
        sCoreController.addFlow(new InitTasks(), new InitLongConnectionTask());
        // 连接成功后执行的任务
        sCoreController.addFlow(PGProtocol.getLoginProtocol().getConnectFinishTask());
        sCoreController.execute(new FlowTaskResult() {
            @Override
            public void onError(String flowName, String msg) {
                // Skipped when the timeout has already marked this run as failed.
                if (sInitType == INIT_DEFAULT_TYPE) {
                    sInitType = INIT_FAILED_TYPE;
                    sIsCoreTasksFinish = false;

                    // Removes the pending timeout so it cannot also post a failure.
                    PGTimer.getInstance().cancel(TAG);
                    // 发送消息：获取初始化数据失败
                    EventCenter.getInstance().postEvent(EventId.ON_GET_INIT_DATA_FROM_NET_ERROR, null);

                    b.d(TAG, "startInit onError, flowName:" + flowName + " msg:" + msg);
                    sCoreController = null;
                }
            }

            @Override
            public void onResult() {
                if (sInitType == INIT_DEFAULT_TYPE) {
                    sInitType = INIT_SUCCESS_TYPE;
                    sIsCoreTasksFinish = true;
                    // 清除定时器任务
                    PGTimer.getInstance().cancel(TAG);
                    // 发送消息：获取初始化数据成功
                    EventCenter.getInstance().postEvent(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS, null);

                    // 处理其他非核心的任务
                    doOtherInitTasks();
                    sCoreController = null;
                    // This branch only affects logging: loginType 1 logs the QQ openid, and any
                    // other value looks up the WX openid by uin.
                    if (AccountMgr.getInstance().getPlatformAccountInfo().loginType == 1) {
                        b.a(TAG, "AppInitManager qq success userId: " + AccountMgr.getInstance().getMyselfUserId() + " openid: "
                                + ConfigManager.getInstance().getStringConfig("openid"));
                    } else {
                        String uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;

                        b.a(TAG, "AppInitManager wx success userId: " + AccountMgr.getInstance().getMyselfUserId() + " uin: " + uin
                                + " openid: " + ConfigManager.getInstance().getWXAccountAppOpenid(uin));
                    }
                }
            }
        });

        // 加入超时检测(7s)
        PGTimer.getInstance().schedule(TAG, mRunnable, 7 * 1000);
    }

    /**
     * The null checks cover the first run and controllers that their own callbacks have already
     * cleared.
     */
    private static void cancelOldTasks() {
        if (sCoreController != null) {
            sCoreController.cancel();
        }

        if (sInitTasksController != null) {
            sInitTasksController.cancel();
        }

        if (sChatRoleController != null) {
            sChatRoleController.cancel();
        }
    }

    /**
     * Non-core follow-up work: its result is only logged and never changes sInitType or posts an
     * event.
     */
    private static void doOtherInitTasks() {
        sChatRoleController = new FlowTaskController("doOtherInitTasks");
        sChatRoleController.addFlow(PGProtocol.getLoginProtocol().getAppInitFinishTask());
        sChatRoleController.execute(new FlowTaskResult() {
            @Override
            public void onError(String flowName, String msg) {
                b.d(TAG, "getChatRoleDataFromNet onError, flowName:" + flowName + " msg:" + msg);
                sChatRoleController = null;
            }

            @Override
            public void onResult() {
                b.j(TAG, "getChatRoleDataFromNet success");
                sChatRoleController = null;
            }
        });
    }

}
