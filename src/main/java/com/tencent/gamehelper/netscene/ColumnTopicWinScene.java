/*
 * Requests /moment/gettopicwinners with an int userId and topicId set in the constructor, and
 * returns 0 from onNetEnd without reading the reply, so no local state is updated.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ColumnTopicWinScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ColumnTopicWinScene(int userId, int topicId){
        params.put("userId", userId);
        params.put("topicId", topicId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/gettopicwinners";
    }
}
