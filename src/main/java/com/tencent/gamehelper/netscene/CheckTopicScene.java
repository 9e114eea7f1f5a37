/*
 * Sends a topic and a gameId to /moment/checktopic; the override of onNetEnd reads nothing from
 * the reply and returns 0 in every case, so no local state changes.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckTopicScene extends BaseNetScene{

    private Map<String, Object> params = new HashMap<String, Object>();

    public CheckTopicScene(String topic, int gameId){
        params.put("topic", topic);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/checktopic";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
