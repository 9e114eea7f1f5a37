package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Push state and followed zones of a game: response data holds "optPush", "showStatus" and
 * "servers". Changed with {@link FocusZoneScene} and {@link UpdateZoneScene}.
 */
public class GetFocusZoneScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public GetFocusZoneScene(String gameId) {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getops";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}
