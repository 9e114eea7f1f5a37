package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the user's roles holding red packet money that can be exchanged in a game. The reply's
 * data carries "list" (one entry per role with its "remain") and "maxExchange"; the caller reads
 * it.
 */
public class PkgListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public PkgListScene(int gameId) {
        params.put("gameId", gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/pkglist";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
