/*
 * Sends a column id, a type and a fixed gameId to "/game/subinfocolumn". The reply is not
 * processed, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameSubInfoColumnScene extends BaseNetScene{
    private Map<String,Object> param = new HashMap<>();

    /**
     * All three parameters are set here and are not changed later.
     */
    public GameSubInfoColumnScene(long columnId, int type) {
        param.put("columnId", columnId);
        param.put("type", type);
        param.put("gameId", 20004);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/game/subinfocolumn";
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        return 0;
    }
}
