package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The teams of one recent battle of a role; the reply's data carries "team" with its "list" and
 * an optional "reviewJump", read by the caller.
 */
public class TeamListNetScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public TeamListNetScene(long roleId, String matchType, String battleId) {
        params.put("roleId", roleId);
        params.put("matchType", matchType);
        params.put("battleId", battleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/teamlist";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
