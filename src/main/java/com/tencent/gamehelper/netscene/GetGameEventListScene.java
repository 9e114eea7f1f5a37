/*
 * Sends a request for a game's event list at a given page. The constructor fills the parameter map
 * once, getRequestParams returns that map, and the response is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetGameEventListScene extends BaseNetScene {
    
    private Map<String, Object> params = new HashMap<>();
    
    public GetGameEventListScene(int  gameId, int page) {
        params.put("gameId", gameId);
        // Pre-increment sends the caller's page plus one, so a page of 0 is sent as 1.
        params.put("page", ++page);
    }
    
    @Override
    public String getSceneCmd() {
        return "/game/getgameeventlist";
    }
    
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
    
    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}
