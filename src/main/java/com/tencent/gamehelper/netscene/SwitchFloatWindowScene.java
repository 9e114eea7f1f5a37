/*
 * Sends the isPush value for one game to the battle-config endpoint; the reply is not examined.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description 切换悬浮框
 */
public class SwitchFloatWindowScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    /**
     * isPush is passed through as an integer without range checks.
     */
    public SwitchFloatWindowScene(int gameId, int isPush) {
        params.put("gameId", gameId);
        params.put("isPush", isPush);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setbattleconf";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
