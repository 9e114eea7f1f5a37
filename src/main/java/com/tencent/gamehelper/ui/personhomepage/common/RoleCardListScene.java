/*
 * Builds a network request for the "/game/rolecardlist" command. The constructor fills one map
 * with role id, user id, friend user id and game id, and that map is returned as the request
 * parameters; the response hook ignores its input and returns 0.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class RoleCardListScene extends NetScene {
    private Map<String, Object> params = new HashMap();

    @Override
    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }

    /**
     * The arguments map in order to roleId, userId, friendUserId and gameId, boxed as they are put
     * into the map.
     */
    public RoleCardListScene(long j, long j2, long j3, int i) {
        this.params.put("roleId", j);
        this.params.put("userId", j2);
        this.params.put("friendUserId", j3);
        this.params.put("gameId", i);
    }

    @Override
    public String getSceneCmd() {
        return "/game/rolecardlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
