/*
 * Builds a cached request for "/moment/squaretagusers" that always asks for page 1 of one tag's
 * users in one game. The cache key holds the command, game id and tag id, and onNetEnd returns 0
 * without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SquareTagUsersScene extends CacheNetScene {

    private Map<String, Object> params;

    public SquareTagUsersScene(int gameId, long tagId) {
        params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("tagId", tagId);
        params.put("page", 1);
    }

    @Override
    public String getCacheKey() {
        // The page is not part of the key, so a game and tag pair has one cache entry. For
        // example, game 20004 and tag 7 give "/moment/squaretagusers_20004_7".
        return getSceneCmd() + "_" + params.get("gameId") + "_" + params.get("tagId");
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/squaretagusers";
    }

    @Override
    protected int onNetEnd(int req, int resp, String errMsg, org.json.JSONObject data) {
        return 0;
    }
}
