/*
 * Single-method callback that receives each raw message as a byte array.
 */
package com.tencent.tga.liveplugin.live.common.broadcast;

public interface OnlineBroadListener {
    void onMsg(byte[] msg);
}
