/*
 * Answers a friend request at /game/sendresponsefriend, naming it by requestId and both role ids
 * and sending the caller's result code. The reply is not read and no event is posted, unlike the
 * propose and delete scenes.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendResponseFriendScene extends BaseNetScene {
    private Map<String, Object> params;

    public SendResponseFriendScene(int gameId, long proposerRoleId,
                                   long respondentRoleId, long requestId, int result) {
        params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("proposerRoleId", proposerRoleId);
        params.put("respondentRoleId", respondentRoleId);
        params.put("requestId", requestId);
        // result is forwarded without validation or mapping.
        params.put("result", result);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }



    @Override
    public String getSceneCmd() {
        return "/game/sendresponsefriend";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
