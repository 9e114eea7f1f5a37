/*
 * Sends the label ids for one moment to /moment/setlabeltypetomoment together with the user and
 * game ids. labelIds is a string built by the caller and passed as is, with no joining or format
 * check here, and the reply is not read.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetLabelTypeScene extends BaseNetScene {
    private Map<String, Object> params;

    public SetLabelTypeScene(long userId, long gameId, long momentId, String labelIds) {
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("gameId", gameId);
        params.put("labelIds", labelIds);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/setlabeltypetomoment";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
