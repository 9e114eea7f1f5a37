/*
 * Builds a network request for the "/game/newrolecard" command. The constructor fills one map with
 * a role id, a user id and a friend user id, and that map is returned whole as the request
 * parameters; the response hook ignores its input and returns 0.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class NewRoleCardScene extends NetScene {
    private Map<String, Object> params = new HashMap();

    @Override
    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }

    public NewRoleCardScene(long j, long j2, long j3) {
        params.put("roleId", j);
        params.put("userId", j2);
        params.put("friendUserId", j3);
    }

    @Override
    public String getSceneCmd() {
        return "/game/newrolecard";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
