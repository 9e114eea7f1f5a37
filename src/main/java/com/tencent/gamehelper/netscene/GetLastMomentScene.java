/*
 * Describes one request to the /moment/getlastmoment command: the constructors fill a parameter
 * map once, getRequestParams hands out that same map, and onNetEnd does no processing and returns
 * 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetLastMomentScene extends BaseNetScene {
    private HashMap<String, Object> params;

    /**
     * Delegates with apiVersion 0, so a scene built this way carries no apiVersion key.
     */
    public GetLastMomentScene(int gameId, long friendUserId, int scene) {
        this(gameId, friendUserId, scene, 0);
    }

    public String getSceneCmd() {
        return "/moment/getlastmoment";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public GetLastMomentScene(int gameId, long friendUserId, int scene, int apiVersion) {
        this.params = new HashMap<>();
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("scene", Integer.valueOf(scene));
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        // Zero or negative versions leave the key out. For example, apiVersion 2 adds
        // apiVersion=2, while apiVersion 0 adds nothing.
        if (apiVersion > 0) {
            this.params.put("apiVersion", Integer.valueOf(apiVersion));
        }
    }
}
