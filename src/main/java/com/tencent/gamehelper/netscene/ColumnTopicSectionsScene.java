/*
 * Requests /moment/columnsections for one column, sending the columnId and the caller's long time
 * value as given, and returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ColumnTopicSectionsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    public ColumnTopicSectionsScene(int columnId, long time){
        params.put("columnId", columnId);
        params.put("time", time);
        // The page size is fixed at 20 for every request.
        params.put("pageSize", 20);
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
        return "/moment/columnsections";
    }
}
