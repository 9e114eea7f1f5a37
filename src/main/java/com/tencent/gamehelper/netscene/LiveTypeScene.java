/*
 * Builds the /live/setlivetype request. The constructor puts the user id string, the group id as a
 * Long and the live type as an Integer (under the key lliveType) into one map that
 * getRequestParams returns, and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveTypeScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/live/setlivetype";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public LiveTypeScene(String userId, long groupId, int liveType) {
        this.params.put("userId", userId);
        this.params.put("groupId", Long.valueOf(groupId));
        this.params.put("lliveType", Integer.valueOf(liveType));
    }
}
