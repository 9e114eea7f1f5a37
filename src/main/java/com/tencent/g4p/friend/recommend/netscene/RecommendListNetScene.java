/*
 * Requests one page of recommended friends from /user/recofriends.php. The constructor's cursor is
 * sent as "skip", size as "count" and source unchanged. The caller's callback parses the response.
 */
package com.tencent.g4p.friend.recommend.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class RecommendListNetScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap<>();

    public RecommendListNetScene(int cursor, int size, int source) {
        params.put("skip", cursor);
        params.put("count", size);
        params.put("source", source);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/recofriends.php";
    }
}
