/*
 * Network scene that sends one share JSON string, under the parameter name shareJson, to the
 * /user/signmpsharejsontoqq command. onNetEnd returns 0 and does not read the error codes or the
 * response data.
 */
package com.tencent.gamehelper.social.core.check;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareQQSignScene extends BaseNetScene {

    private Map<String, Object> mPamas = new HashMap<>();

    /**
     * The content string goes into the map once, and getRequestParams returns this same map on
     * every call.
     */
    public ShareQQSignScene(String content) {
        mPamas.put("shareJson", content);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mPamas;
    }

    @Override
    public String getSceneCmd() {
        return "/user/signmpsharejsontoqq";
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject data) {
        return 0;
    }
}
