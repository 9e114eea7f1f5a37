/*
 * Requests /moment/getalltypelabellist with a user, game and moment id, all sent as Long values;
 * onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAllTypeLabelScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/moment/getalltypelabellist";
    }

    /**
     * gameId is boxed as Long here, while several sibling scenes in this package send it as
     * Integer.
     */
    public GetAllTypeLabelScene(long userId, long gameId, long momentId) {
        this.params.put("userId", Long.valueOf(userId));
        this.params.put("gameId", Long.valueOf(gameId));
        this.params.put("momentId", Long.valueOf(momentId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }
}
