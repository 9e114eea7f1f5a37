/*
 * Builds the request that sends a captcha ticket and rand string, together with the user id and
 * the held func and interface values, under the /user/verifycaptcha command. onNetEnd returns 0
 * without reading the response data.
 */
package com.tencent.gamehelper.captcha;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 滑块验证校验网络请求
 */

public class ValidScence extends BaseNetScene {

    private Map<String, Object> mParam;

    public ValidScence(String userid, String ticket, String randStr, String func, String interfaceStr) {
        super();

        mParam = new HashMap<>();
        mParam.put("userId", userid);
        mParam.put("ticket", ticket);
        mParam.put("randstr", randStr);
        // Concatenating with "" turns a null func or interfaceStr into the text "null" instead of
        // a null entry.
        mParam.put("func", "" + func);
        mParam.put("interface", "" + interfaceStr);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParam;
    }

    @Override
    protected int onNetEnd(int errorCode, int operation, String errorMsg, JSONObject data) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/verifycaptcha";
    }
}
