/*
 * Requests info about one live group by groupId; onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveGroupInfoScene extends BaseNetScene {

    Map<String, Object> requestParams = new HashMap<String, Object>();

    public LiveGroupInfoScene(long groupId) {
        // The groupId is the only parameter this request carries.
        this.requestParams.put("groupId", groupId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getlivegroupinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
