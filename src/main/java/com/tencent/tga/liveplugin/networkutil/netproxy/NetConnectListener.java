package com.tencent.tga.liveplugin.networkutil.netproxy;

/**
 * Outcome of MinaConnectControl.connect.
 */
public interface NetConnectListener {
    void onSucc(int resultCode);

    void onFail(String errMsg);
}
