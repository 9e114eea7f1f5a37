/*
 * Requests one page of an event's match list with apiVersion fixed at 2; onNetEnd returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 赛事列表
 */
public class EventMatchListScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public EventMatchListScene(int gameId, int eventId, int page) {
        requestParams.put("gameId", gameId);
        requestParams.put("eId", eventId);
        // Non-negative pages are shifted by one (0 becomes 1, 2 becomes 3); a negative value such
        // as -1 is sent unchanged.
        requestParams.put("page", page >= 0 ? page + 1 : page);
        requestParams.put("apiVersion", 2);
    }

    @Override
    public String getSceneCmd() {
        return "/game/geteventmatchlist";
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
