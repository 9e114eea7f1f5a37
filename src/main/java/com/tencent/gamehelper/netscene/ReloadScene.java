package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server to reload the user's circle data, sent after joining a circle. The current
 * game id and the platform user id are read when the scene is built.
 */
public class ReloadScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ReloadScene() {
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info != null ? info.userId : "0");
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/reload";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
