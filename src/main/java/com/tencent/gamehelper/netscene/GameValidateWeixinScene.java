/*
 * Sends the given code and commid unchanged to the validation command. The map filled in the
 * constructor is what getRequestParams returns, and the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameValidateWeixinScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GameValidateWeixinScene(String code, String commid)  {
        params.put("code", code);
        params.put("commid", commid);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/validateweixin";
    }

    @Override
    protected int onNetEnd(int loginCode, int httpCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
