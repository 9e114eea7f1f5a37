/*
 * Builds the /live/toplist request from the constructor's arguments; the response is not
 * processed.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveTopListScene extends BaseNetScene {
    private HashMap<String, Object> params = new HashMap<>();

    public String getSceneCmd() {
        return "/live/toplist";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public LiveTopListScene(long userId, int gameId, long groupId, int type, int page) {
        this.params.put("userId", Long.valueOf(userId));
        this.params.put("groupId", Long.valueOf(groupId));
        this.params.put("type", Integer.valueOf(type));
        // The page is shifted up by one, so page 0 is sent as 1 and page 2 as 3.
        this.params.put("page", Integer.valueOf(page + 1));
        this.params.put("gameId", Integer.valueOf(gameId));
    }
}
