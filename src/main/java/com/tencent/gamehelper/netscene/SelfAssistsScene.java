/*
 * Requests assists using the userId stored in AppPrefsCache under "user_id", with no gameId. It
 * uses the same path as AssistsScene.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.AppPrefsCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SelfAssistsScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public SelfAssistsScene() {
        // The id is read when the scene is built, so a later change to the cached id does not
        // affect this object.
        requestParams.put("userId", AppPrefsCache.getInstance().getString2("user_id"));
    }

    @Override
    public String getSceneCmd() {
        return "/play/getsmobaassists";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }

}
