/*
 * Requests a websocket token for a live anchor from /game/getwebsockettoken. It sends the anchor
 * id, tgp_pf under platId, pid, the env value and scene fixed at 1 as a long. The reply is not
 * processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebSocketToken extends BaseNetScene {
    private Map<String,Object> params =new HashMap<>();

    public WebSocketToken(int env, long anchorId, String tgp_pf ,String pid) {
        params.put("anchorId", anchorId);
        params.put("platId", tgp_pf);
        params.put("pid", pid);
        params.put("scene", 1L);
        params.put("env", env);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getwebsockettoken";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject responseJson) {
        return 0;
    }
}
