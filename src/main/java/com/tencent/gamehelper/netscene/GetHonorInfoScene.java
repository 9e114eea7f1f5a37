/*
 * Requests /play/gethonorinfo for a role, sending the game id that AccountMgr reports as current
 * when the scene is built; the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetHonorInfoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();
    private long mRoleId;

    public String getSceneCmd() {
        return "/play/gethonorinfo";
    }

    /**
     * gameId is captured at construction, so switching games afterwards does not change this
     * request.
     */
    public GetHonorInfoScene(long roleId) {
        this.params.put("roleId", Long.valueOf(roleId));
        this.params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }
}
