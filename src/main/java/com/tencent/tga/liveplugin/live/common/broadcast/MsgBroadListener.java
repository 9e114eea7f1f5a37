/*
 * Callback that receives raw message bytes together with an integer message type.
 */
package com.tencent.tga.liveplugin.live.common.broadcast;

/**
 * Msg broadcast listener
 */

public interface MsgBroadListener {
    public void onMsg(byte[] msg, int msgType);
}
