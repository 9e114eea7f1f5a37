/*
 * Requests the anchor list for one tag and page, sending only those two values; onNetEnd returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnchorListByTagScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<String, Object>();
    private long userId;
    private long requestTime;
    private int sceneType;

    /**
     * userId and type go into fields only, not into the request map.
     */
    public AnchorListByTagScene(String tag, long userId, int page, int type) {
        requestParams.put("tag", tag);
        requestParams.put("page", page);
        this.userId = userId;
        this.sceneType = type;
        // Taken when the scene object is built.
        requestTime = System.currentTimeMillis();
    }

    @Override
    public String getSceneCmd() {
        return "/game/getanchorlistbytag ";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
