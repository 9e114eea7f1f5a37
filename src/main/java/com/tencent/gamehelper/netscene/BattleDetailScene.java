package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Detail of one battle of a role, identified by its game server, relay server, sequence and pvp
 * type; the response data (players of both camps, times, map) is read by the battle detail page.
 */
public class BattleDetailScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public BattleDetailScene(long roleId, int gameSvrId, int relaySvrId, int gameSeq, int pvpType) {
        params.put("roleId", roleId);
        params.put("gameSvrId", gameSvrId);
        params.put("relaySvrId", relaySvrId);
        params.put("gameSeq", gameSeq);
        params.put("pvpType", pvpType);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getbattledetail";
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
