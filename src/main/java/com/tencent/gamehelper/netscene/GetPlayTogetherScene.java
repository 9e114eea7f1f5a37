/*
 * Builds the request for /play/getsmobaassists with a single userId parameter and ignores the
 * response, returning 0 from onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetPlayTogetherScene extends BaseNetScene {
    private static final String TAG = "GetPlayTogetherScene";

    private Map<String, Object> mParam = new HashMap();

    public String getSceneCmd() {
        return "/play/getsmobaassists";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    public GetPlayTogetherScene() {
        // The user id is read from the config store when the scene is constructed, so a later
        // change to user_id does not reach a scene that already exists.
        this.mParam.put("userId", ConfigManager.getInstance().getStringConfig("user_id"));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.mParam;
    }
}
