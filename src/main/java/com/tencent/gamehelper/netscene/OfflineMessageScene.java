package com.tencent.gamehelper.netscene;

import org.json.JSONObject;

/**
 * The account's offline messages ({@link OfflineMsgScene}). onNetEnd is public so that an offline
 * message push can be handled as if it were this scene's reply.
 */
public class OfflineMessageScene extends OfflineMsgScene {

    @Override
    public int onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject responseData) {
        return super.onNetEnd(errorType, errorCode, errorMsg, responseData);
    }
}
