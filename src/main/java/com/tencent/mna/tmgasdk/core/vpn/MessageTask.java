/*
 * Handles one message from the VPN layer. Every message is first passed to GameStatusHelper with
 * the current game's package name, and then some types trigger extra work. Type 1 reports a start,
 * types 22 and 23 go to the handler's onReceive, and type 26 may stop acceleration. Other types
 * get nothing beyond the GameStatusHelper call.
 */
package com.tencent.mna.tmgasdk.core.vpn;

import com.tencent.mna.tmgasdk.core.TMGASDK;
import com.tencent.mna.tmgasdk.core.game.GameStatusHelper;
import com.tencent.mna.tmgasdk.core.manager.AccProxyState;
import com.tencent.mna.tmgasdk.core.manager.AccelerateManager;
import com.tencent.mna.tmgasdk.core.config.AccConfigManager;
import com.tencent.mna.tmgasdk.core.log.Logger2;

class MessageTask implements Runnable {
    final int msgType;
    final String msg;
    final VpnCommHandlerImpl handler;

    MessageTask(VpnCommHandlerImpl handler,int msgType, String msg) {
        this.handler = handler;
        this.msgType = msgType;
        this.msg = msg;
    }

    @Override
    public void run() {
        // Runs before the switch for every type, including the types the switch ignores.
        GameStatusHelper.INSTANCE.handleMsg(msgType, msg, AccelerateManager.INSTANCE.getGameInfo().packageName);
        switch (msgType) {
            case 1:
                AccProxyState.INSTANCE.reportStart(TMGASDK.INSTANCE.getAppIdByPackageName(), msg);
                break;
            case 22:
                //  触发游戏3秒内无下行包，关闭vpn逻辑
                handler.onReceive(22,msg," 触发游戏3秒内无下行包，关闭vpn逻辑");
                break;
            case 23:
                //  触发游戏3秒内无上下行包，关闭vpn逻辑
                handler.onReceive(23,msg," 触发游戏3秒内无上下行包，关闭vpn逻辑");
                break;
            case 26:
                boolean isPayLoadClose = AccConfigManager.INSTANCE.getAccConfig().isPayloadClose();
                Logger2.info("isPayloadClose:" + isPayLoadClose);
                if (isPayLoadClose) {
                    AccelerateManager.INSTANCE.stopAcc(TMGASDK.INSTANCE.getContext());
                }
                // Sent whether or not acceleration was stopped above, always with the same fixed
                // reason string and code.
                AccProxyState.INSTANCE.reportClose("payloadClose", "-1000");
                break;
            default:
                break;

        }

    }



}
