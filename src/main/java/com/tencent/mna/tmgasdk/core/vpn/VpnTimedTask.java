/*
 * Owns a one-second TaskTimer for an acceleration session, together with its NetworkChangeChecker.
 * start resets the tick count, creates and initializes a new checker, and schedules a
 * TimedTickTask at a fixed rate with no initial delay. stop cancels the timer and drops the
 * checker, so a later start begins from a clean state.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import android.content.Context;

import com.tencent.mna.tmgasdk.core.entity.AccGameInfo;
import com.tencent.mna.tmgasdk.core.game.GameStatusHelper;
import com.tencent.mna.tmgasdk.core.log.Logger2;
import com.tencent.mna.tmgasdk.core.utils.looper.TaskTimer;

import java.util.concurrent.TimeUnit;

/**
 * description:
 * 定时任务
 */
public class VpnTimedTask {
    private static final String LOG_TAG = "VpnTimedTask:::";

    private int tickCount;

    private NetworkChangeChecker checker;

    private void runNetworkCheck() {
        // Reads the field once, so the null test and the call use the same reference even if stop
        // clears the field in between.
        NetworkChangeChecker checker = this.checker;
        if (checker != null) {
            checker.checkNetworkChange();
        }
    }

    private TaskTimer timer;

    public void start(Context context,AccGameInfo mGameInfo,String ip,int port,int protocol,int type) {
        tickCount = 0;
        checker = new NetworkChangeChecker();
        checker.init(context,type);
        TimedTickTask task = new TimedTickTask(this,mGameInfo,ip,port,protocol);
        timer = new TaskTimer();
        timer.scheduleAtFixedRate(task, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tickCount = 0;
        checker = null;
    }



    /**
     * 定时任务 每隔1秒执行一次
     */
    final void onTick(AccGameInfo mGameInfo,String ip,int port,int protocol) {
        // 每5分钟检测一次网络变化
        tickCount += 1;
        // True when tickCount is a multiple of 300. For example, tick 300 gives 300000 % 300000 =
        // 0, so the first check runs five minutes after start.
        if ((tickCount * 1000) % (5 * 60 * 1000) == 0) {
            runNetworkCheck();
        }
        if (GameStatusHelper.INSTANCE.isHeroBorn() && GameStatusHelper.INSTANCE.isBattleTimeout()) {
            GameStatusHelper.INSTANCE.reset();
            Logger2.info(LOG_TAG + "pvpForceEnd");
        }
    }
}
