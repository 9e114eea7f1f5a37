package com.tencent.gamehelper.netscene;

import com.tencent.NetWorkLibConfig;

/**
 * Shared settings of the cached JSON scenes: the server they talk to (the same base URL as
 * BaseNetScene) and the handler that error codes in replies are passed to.
 */
public class NetSceneManager {

    private static final NetSceneManager sInstance = new NetSceneManager();

    private volatile JsonResponseHandler mJsonResponseHandler;

    public static NetSceneManager getInstance() {
        return sInstance;
    }

    public String getServerUrl() {
        return NetWorkLibConfig.accountConfig.getBaseUrl();
    }

    /** Null until one is set; replies are then not passed on. */
    public JsonResponseHandler getJsonResponseHandler() {
        return mJsonResponseHandler;
    }

    public void setJsonResponseHandler(JsonResponseHandler handler) {
        mJsonResponseHandler = handler;
    }
}
