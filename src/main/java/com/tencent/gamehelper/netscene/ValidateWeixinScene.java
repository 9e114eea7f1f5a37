/*
 * Sends a code and a comm id to "/user/validateweixin" for WeChat validation. The parameter map is
 * filled once in the constructor, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信验证接口
 */
public class ValidateWeixinScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ValidateWeixinScene(String code, String commId){
        params.put("code", code);
        // The request key is the lowercase "commid", whatever the argument's spelling.
        params.put("commid", commId);
    }


    @Override
    public String getSceneCmd() {
        return "/user/validateweixin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {
        return 0;
    }


}
