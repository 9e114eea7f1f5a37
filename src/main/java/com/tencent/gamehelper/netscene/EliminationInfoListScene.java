/*
 * Requests one page of the elimination info list for a game and event id; onNetEnd returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EliminationInfoListScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public EliminationInfoListScene(int gameId, int eId, int page) {
        requestParams.put("gameId", gameId);
        requestParams.put("eId", eId);
        // The page is shifted up by one before sending, so page 0 goes out as 1.
        requestParams.put("page", page + 1);
    }

    @Override
    public String getSceneCmd() {
        return "/game/geteliminationinfolist";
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
