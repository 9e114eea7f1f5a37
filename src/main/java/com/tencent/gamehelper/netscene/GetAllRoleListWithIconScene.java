/*
 * Builds the /game/allrolelistv2 request with friendUserId and the fixed gameId 20004; a second
 * constructor also sends roleId, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAllRoleListWithIconScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/allrolelistv2";
    }

    public GetAllRoleListWithIconScene(String friendUserId) {
        this.params.put("friendUserId", friendUserId);
        this.params.put("gameId", Integer.valueOf(20004));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }

    /**
     * Same keys as the one-argument constructor plus roleId; a null roleId is still stored, since
     * HashMap accepts null values.
     */
    public GetAllRoleListWithIconScene(String friendUserId, String roleId) {
        this.params.put("friendUserId", friendUserId);
        this.params.put("roleId", roleId);
        this.params.put("gameId", Integer.valueOf(20004));
    }
}
