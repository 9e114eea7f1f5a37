/*
 * Starts SDKs at app start-up: TGPAUtil is initialised through a Runnable posted to the UI
 * handler, and push is initialised with the platform account's userId. The task then ends at once.
 */
package com.tencent.gamehelper.appinint.basetask;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.flowtask.FlowTask;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.push.XGInit;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.TGPAUtil;
import com.tencent.tlog.b;

public class InitSDKTask extends FlowTask {
    @Override
    protected void doTask() {
        b.a("AppInitManager", "InitSDKTask doTask");
        // The init is only posted here, so onTaskEnd below can run before TGPAUtil init has
        // finished.
        ThreadPool.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                TGPAUtil.getInstance().init();
            }
        });

        XGInit.getInstance().initXGPush(ContextHolder.getApplicationContext(), AccountMgr.getInstance().getPlatformAccountInfo().userId);

        onTaskEnd();
    }
}
