/*
 * Requests column details from /moment/getcolumninfo with a userId and columnId and returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ColumnTopicScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    public ColumnTopicScene(int userId, int columnId){
        params.put("userId", userId);
        params.put("columnId", columnId);
        // Every request carries columuType 2 under this exact key spelling; no constructor
        // argument changes it.
        params.put("columuType", 2);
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
        return "/moment/getcolumninfo";
    }
}
