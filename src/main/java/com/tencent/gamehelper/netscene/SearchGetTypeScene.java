package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The search result types offered as quick entries; the reply's "data" array holds one entry per
 * type and the caller reads it.
 */
public class SearchGetTypeScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/search/gettype";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
