/*
 * Requests the details of one info column for the account's current game. Parameters are fixed at
 * construction, and the response is ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoColumnDetailScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public InfoColumnDetailScene(long columnId) {
        // The game id is read once, when the scene is built, so switching games afterwards does
        // not change this request.
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("columnId", columnId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infocolumndetail";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}
