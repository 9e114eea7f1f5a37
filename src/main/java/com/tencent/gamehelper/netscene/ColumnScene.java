/*
 * Requests /moment/columntopic with an int userId and columnId, and returns 0 from onNetEnd
 * without reading the reply, so the constructor's two parameters are all this scene adds.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ColumnScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    public ColumnScene(int userId, int columnId){
        params.put("userId", userId);
        params.put("columnId", columnId);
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
        return "/moment/columntopic";
    }
}
