/*
 * Callback that receives one raw message as a byte array, with no type.
 */
package com.tencent.tga.liveplugin.live.common.broadcast;

public interface NetBroadListener {
    void onMsg(byte[] msg);
}
