/*
 * Gives callers one entry point that performs shutdown's two steps together, always in the same
 * order.
 */
package com.tencent.gamehelper;

import com.tencent.common.StackManager;
import com.tencent.gamehelper.push.XGInit;

public class ProcessManager {

    /**
     * 彻底关闭进程：先停止推送的重试，再退出应用
     */
    public static void exitProcess() {
        XGInit.getInstance().stopRetry();
        StackManager.Companion.getInstance().exitApp();
    }

}
