package com.tencent.mna.tmgasdk.core.vpn;

import com.tencent.mna.tmgasdk.core.entity.AccGameInfo;

/**
 * One-second tick of VpnTimedTask.
 */
class TimedTickTask implements Runnable {
    final VpnTimedTask owner;
    final AccGameInfo gameInfo;
    final String ip;
    final int port;
    final int protocol;

    TimedTickTask(VpnTimedTask owner, AccGameInfo gameInfo, String ip, int port, int protocol) {
        this.owner = owner;
        this.gameInfo = gameInfo;
        this.ip = ip;
        this.port = port;
        this.protocol = protocol;
    }

    @Override
    public void run() {
        owner.onTick(gameInfo, ip, port, protocol);
    }
}
