/*
 * Builds the request for the "/game/allrolelistv2" command by filling a parameter map in the
 * constructor, which getRequestParams returns unchanged; onNetEnd ignores the reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询角色列表接口
 */
public class AllRoleListScene extends BaseNetScene {
    /**
     * Filled once per constructor: every overload sets friendUserId, and the others add gameId
     * and, in one case, roleId.
     */
    private Map<String, Object> params = new HashMap<>();
    public AllRoleListScene(String roleId){
        params.put("friendUserId", roleId);
    }

    public AllRoleListScene(String carId, int gameId){
        params.put("friendUserId", carId);
        params.put("gameId", gameId);
    }

    public AllRoleListScene(String userId, String dstRoleId) {
        params.put("friendUserId", userId);
        params.put("roleId", dstRoleId);
        // This overload sends a fixed game id of 20004 instead of taking one from the caller.
        params.put("gameId", 20004);
    }

    @Override
    public String getSceneCmd() {
        return "/game/allrolelistv2";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {
        
        return 0;
    }
}
