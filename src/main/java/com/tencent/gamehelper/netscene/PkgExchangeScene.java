package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Exchanges the red packet money held by a role. api is 0 for the first try and 1 once the user
 * has confirmed the limit the server answered with (-30116, data "max" and "remain").
 */
public class PkgExchangeScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public PkgExchangeScene(int gameId, long roleId, int api) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("api", api);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/pkgexchange";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
