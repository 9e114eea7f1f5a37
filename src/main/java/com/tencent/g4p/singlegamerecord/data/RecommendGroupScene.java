/*
 * Builds the request for groups recommended on the match-detail page. It uses the same four keys
 * as the play-detail request, sent to a separate group command, and getRequestParams returns the
 * one map filled in the constructor.
 */
package com.tencent.g4p.singlegamerecord.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class RecommendGroupScene extends BaseNetScene {
    private final HashMap<String, Object> params = new HashMap<>();

    public RecommendGroupScene(String battleId, String battleMode, String gameId, String roleId) {
        params.put("battleId", battleId);
        params.put("battleMode", battleMode);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/group/recommendgroupinpubgplaydetail.php";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
