package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Throws an egg at one player of a battle: the battle is identified as in BattleDetailScene
 * (role, game server, relay server, sequence, pvp type) and the target by its role id.
 */
public class NetSceneThrowEgg extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public NetSceneThrowEgg(long roleId, int gameSvrId, int relaySvrId, int gameSeq, long targetRoleId, int pvpType) {
        params.put("roleId", roleId);
        params.put("gameSvrId", gameSvrId);
        params.put("relaySvrId", relaySvrId);
        params.put("gameSeq", gameSeq);
        params.put("targetRoleId", targetRoleId);
        params.put("pvpType", pvpType);
    }

    @Override
    public String getSceneCmd() {
        return "/play/throwegg";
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
