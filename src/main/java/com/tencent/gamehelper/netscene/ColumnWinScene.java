/*
 * Requests /moment/columnwinners with three ints set in the constructor, userId, columnId and
 * momentId, and returns 0 from onNetEnd without reading the reply, so nothing is stored locally.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ColumnWinScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    public ColumnWinScene(int userId, int columnId, int momentId){
        params.put("userId", userId);
        params.put("columnId", columnId);
        params.put("momentId", momentId);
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
        return "/moment/columnwinners";
    }
}
