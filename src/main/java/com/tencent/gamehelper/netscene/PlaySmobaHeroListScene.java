/*
 * Sends the given mode type as the only parameter to the smobaherolist command; it is set once in
 * the constructor, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlaySmobaHeroListScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();

    public PlaySmobaHeroListScene(int modeType) {
        param.put("modeType", modeType);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/play/smobaherolist";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
