/*
 * Asks /moment/bindgossipgroup to bind a moment id to a session id, leaving the reply to the base
 * class's onNetEnd, which returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class BindGossipGroupScene extends BaseNetScene{

    private Map<String, Object> params = new HashMap<String, Object>();

    public BindGossipGroupScene(long momentId, String sessionId){
        params.put("momentId", momentId);
        params.put("sessionId", sessionId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/bindgossipgroup";
    }

    @Override

    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
