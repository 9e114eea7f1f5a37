/*
 * Requests one page of topics under a label; the constructor copies gameId, userId, labelId and
 * page from its arguments into the map.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTopicListByTypeScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    private static int PAGE_SIZE = 10;
    public GetTopicListByTypeScene(int gameId, long userId, long labelId, long page, long pageSize) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("labelId", labelId);
        params.put("page", page);
        // The value sent comes from the static PAGE_SIZE, 10, not from the constructor's pageSize
        // argument.
        params.put("pageSize", PAGE_SIZE);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getalltopiclistbylabel";
    }

    /**
     * Returns 0 without reading the response.
     */
    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {
        return 0;
    }
}
