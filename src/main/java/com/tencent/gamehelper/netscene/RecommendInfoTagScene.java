/*
 * Fetches recommended list tags from /game/buttons. The parameters are rebuilt on every
 * getRequestParams call, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推荐列表tag推荐
 */
public class RecommendInfoTagScene extends BaseNetScene {

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        // All values are fixed: game 20004, parentId 0 and category 117.
        params.put("gameId", Integer.valueOf(20004));
        params.put("parentId", Integer.valueOf(0));
        params.put("category", Integer.valueOf(117));
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }
}
