/*
 * Sends a comment id and its info id, together with a game, a user and an operate code, to
 * "/game/topcancelinfocomment". The response is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetTopInformationCommentScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public SetTopInformationCommentScene(long userId, int gameId, long commentId, long infoId, int operate) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("commentId", commentId);
        params.put("infoId", infoId);
        params.put("operate", operate);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/topcancelinfocomment";
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        // Returns 0 without checking type or error code, so a failure has no local effect here.
        return 0;
    }
}
