/*
 * Builds the /game/receivedmessage request carrying a single messageIds string; the reply is
 * ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReceivedOfflineMsgScene extends BaseNetScene {
    private String mMsgIds = "";

    public String getSceneCmd() {
        return "/game/receivedmessage";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // A fresh map is built on each call from mMsgIds, which the constructor sets, so a null
        // argument is sent as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("messageIds", this.mMsgIds);
        return map;
    }

    public ReceivedOfflineMsgScene(String msgIds) {
        this.mMsgIds = msgIds;
    }
}
