/*
 * Sends a join request to /circle/join. It carries the game id, the circle id under the key cleId,
 * the user id as a string and a free-text message. All four are put even when null, and onNetEnd
 * ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JoinCircle extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    @Override
    public String getSceneCmd() {
        return "/circle/join";
    }

    public JoinCircle(long gameId, long circleId , String userId,String message) {
        params.put("gameId", gameId);
        params.put("cleId",circleId);
        params.put("userId",userId);
        params.put("message",message);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        return 0;
    }
}
