package com.tencent.wegame.common.param;

import org.json.JSONObject;

/**
 * The common parameters sent with every WeGame request (device, client version, user id and
 * token, ...). The Application installs a callback that fills them in; they are built afresh on
 * each {@link #getGlobalParams()} so they follow the current login.
 */
public class GlobalParamManager {

    public interface GlobalParamCallback {
        void fillParams(JSONObject json);
    }

    private static volatile boolean sTestServer;
    private static volatile GlobalParamCallback sCallback;

    public static void setTestServer(boolean testServer) {
        sTestServer = testServer;
    }

    public static boolean isTestServer() {
        return sTestServer;
    }

    public static void setCallback(GlobalParamCallback callback) {
        sCallback = callback;
    }

    /** The parameters now; an empty object when no callback is installed. */
    public static JSONObject getGlobalParams() {
        JSONObject json = new JSONObject();
        GlobalParamCallback callback = sCallback;
        if (callback != null) {
            callback.fillParams(json);
        }
        return json;
    }
}
