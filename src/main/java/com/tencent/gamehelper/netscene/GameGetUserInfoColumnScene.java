/*
 * Sends the current game id and a friend user id to "/game/getuserinfocolumns"; the reply is not
 * processed and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGetUserInfoColumnScene extends BaseNetScene{
    private Map<String,Object> param = new HashMap<>();

    public GameGetUserInfoColumnScene(long friendUserId) {
        // The game id is read once here, so switching games after construction does not change
        // this request.
        param.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        param.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getuserinfocolumns";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        return 0;
    }
}
