/*
 * Network request for the /game/receivedgroupmessage command. The constructor puts its two ids
 * under the keys userId and maxMessageId, and getRequestParams returns that map unchanged.
 */
package com.tencent.g4p.chatv2.request;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ReceivedGroupMessageScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ReceivedGroupMessageScene(long groupId, long messageId) {
        params.put("userId", groupId);
        params.put("maxMessageId", messageId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/receivedgroupmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
