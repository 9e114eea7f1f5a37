/*
 * Builds a request for the friend interactive data command: the constructor packs the user and
 * role ids of both the caller and the friend into one map, and getRequestParams returns that same
 * map each time it is asked.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetFriendInteractiveDataScene extends BaseNetScene {
    private Map<String, Object> params;

    @Override
    protected Map<String, Object> getRequestParams() {

        return params;
    }

    @Override
    public String getSceneCmd() {

        return "/game/friendinteractivedata";
    }

    public GetFriendInteractiveDataScene(String userId, String roleId, String friendUserId, String friendRoleId) {

        // HashMap accepts null values, so a null id is stored under its key rather than rejected.
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("friendUserId", friendUserId);
        params.put("friendRoleId", friendRoleId);

    }
}
