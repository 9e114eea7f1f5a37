/*
 * Callbacks a socket connection reports to its owner: the connect outcome, received frames and
 * close.
 */
package com.tencent.g4p.normallive.socket.listener;

public interface SocketListener {
    void onConnectSuccess();
    void onMessage(byte[] bytes);
    void onClose();
    void onConnectFailed();
}
