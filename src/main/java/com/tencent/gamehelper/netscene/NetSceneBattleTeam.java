package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The teams of one battle of the recent battle list, keyed by game type, battle id and battle
 * time; the reply's data carries "team" with its "list" and an optional "reviewJump", read by the
 * caller.
 */
public class NetSceneBattleTeam extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public NetSceneBattleTeam(int gameType, String battleId, long battleTime) {
        params.put("gameType", gameType);
        params.put("battleId", battleId);
        params.put("battleTime", battleTime);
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
