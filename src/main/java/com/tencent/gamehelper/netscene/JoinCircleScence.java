/*
 * Builds the /circle/join request from the constructor arguments and returns 0 from onNetEnd
 * without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JoinCircleScence extends BaseNetScene {

    private Map<String, Object> mParam = new HashMap();

    public String getSceneCmd() {
        return "/circle/join";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    public JoinCircleScence(long gameId, long circleId, String userId, String message) {
        this.mParam.put("gameId", Long.valueOf(gameId));
        // The circle id is sent under the key cleId, and gameId is sent as a Long rather than an
        // Integer.
        this.mParam.put("cleId", Long.valueOf(circleId));
        this.mParam.put("userId", userId);
        this.mParam.put("message", message);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.mParam;
    }
}
