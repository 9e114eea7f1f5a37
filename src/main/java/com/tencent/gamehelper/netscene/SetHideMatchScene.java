/*
 * Sends a hide-match setting for a role in a game. isHide and isAll are passed through as given
 * integers without range checks, and the reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description 隐藏战绩
 */
public class SetHideMatchScene extends BaseNetScene {
    /**
     * Declared as HashMap but returned through the override typed as Map.
     */
    private HashMap<String, Object> params = new HashMap<>();

    public SetHideMatchScene(long roleId, int gameId, int isHide, int isAll) {
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("isHide", isHide);
        params.put("isAll", isAll);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/sethidematch";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
