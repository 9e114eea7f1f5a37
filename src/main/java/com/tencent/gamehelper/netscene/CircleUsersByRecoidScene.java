/*
 * Requests users for a recoId from the usersbyrecoid command, together with gameId and lastIndex.
 * All values are set once in the constructor, and the reply is not parsed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleUsersByRecoidScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();

    /**
     * recoId is an int here, while CirclesByRecoidScene takes it as a long.
     */
    public CircleUsersByRecoidScene(int gameId,int recoId,int lastIndex) {
        params.put("gameId",gameId);
        params.put("recoId",recoId);
        params.put("lastIndex",lastIndex);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/usersbyrecoid";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
