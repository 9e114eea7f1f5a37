/*
 * Sends the current game id and a column id to "/game/infocolumndetail"; the reply is not
 * processed and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameInfoColumnDetailScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public GameInfoColumnDetailScene(long columnId) {
        // The game id is read once at construction, not when the request is sent.
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("columnId", columnId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/infocolumndetail";
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        return 0;
    }
}
