/*
 * Requests /moment/columnmoment with a userId and momentId, both int, and returns 0 from onNetEnd
 * without reading the reply, so the parameters set in the constructor are all this scene
 * contributes.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ColumnMomentScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    public ColumnMomentScene(int userId, int momentId){
        params.put("userId", userId);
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
        return "/moment/columnmoment";
    }
}
