/*
 * Asks /app/update whether an update exists, sending the caller's from value, and returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * app 检查更新
 *
 */
public class CheckUpdateScene extends BaseNetScene {
    private Map<String, Object> params;
    private String mFrom;

    public CheckUpdateScene(String from){
        params = new HashMap<>();
        mFrom = from;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // from is put in here rather than in the constructor; repeated reads overwrite the same
        // key, so the map always holds one entry.
        params.put("from", mFrom);
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/app/update";
    }

    @Override
    protected int onNetEnd(int error, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
