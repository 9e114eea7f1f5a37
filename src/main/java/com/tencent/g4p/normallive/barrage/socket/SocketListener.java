/*
 * Callbacks a socket client delivers to its owner about connection state and received frames.
 */
package com.tencent.g4p.normallive.barrage.socket;

public interface SocketListener {
    void onConnected();

    void onConnectFailed();

    void onMessage(byte[] socketBuffer);

    void onClose();
}
