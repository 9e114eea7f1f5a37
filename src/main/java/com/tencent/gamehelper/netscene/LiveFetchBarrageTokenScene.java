/*
 * Builds a /game/getwebsockettoken request for one anchor, passing the environment, anchor id,
 * platform id and pid. onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveFetchBarrageTokenScene extends BaseNetScene {

    private Map<String, Object> mParamMap = new HashMap<>();

    public LiveFetchBarrageTokenScene(int env, long anchorId, String platId, String pid) {
        mParamMap.put("anchorId",anchorId);
        mParamMap.put("platId", platId);
        mParamMap.put("pid", pid);
        // scene is fixed at 1 and stored as a Long, because of the 1l literal, not as an Integer.
        mParamMap.put("scene", 1l);
        mParamMap.put("env", env);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParamMap;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getwebsockettoken";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData) {
        return 0;
    }

}
