/*
 * Requests a page of moments with game images for a friend, identified by both friendUserId and
 * friendRoleId. Paging uses fromId, fromTime and num. onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameImageMomentListScene extends BaseNetScene {
    protected Map<String, Object> params = new HashMap<>();

    public GameImageMomentListScene(int gameId, long friendUserId, long fromId, long fromTime, int num, String friendRoleId) {
        params.put("gameId", gameId);
        params.put("friendUserId", friendUserId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
        params.put("num", num);
        // friendRoleId is sent as a String, while friendUserId is a long.
        params.put("friendRoleId", friendRoleId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/gameimagemomentlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
