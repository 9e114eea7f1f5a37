/*
 * Sends a friend's user id with pageSize and lastTime to /play/getwonderfulmoments; onNetEnd
 * ignores the reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WonderfulMomentsScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<>();
    /**
     * friendUserId is a boxed Long, so a null passes straight into the map. lastTime is an int,
     * unlike the long time values other scenes send.
     */
    public WonderfulMomentsScene(Long friendUserId, int pageSize, int lastTime) {
        requestParams.put("friendUserId", friendUserId);
        requestParams.put("pageSize", pageSize);
        requestParams.put("lastTime", lastTime);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getwonderfulmoments";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
