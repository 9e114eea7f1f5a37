package com.tencent.tga.liveplugin.mina.interfaces;

/**
 * Outcome of MinaManager.connectSocket; called on the connection's worker thread.
 */
public interface SocketSuccListener {
    void onSucc();

    void onFail(String errMsg);
}
