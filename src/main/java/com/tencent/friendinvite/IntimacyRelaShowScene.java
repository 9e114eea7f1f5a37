/*
 * Describes a request to "/game/intimacyrelashow" with roleId, friendRoleId and state, all stored
 * at construction; IntimacyListViewModel.requestIntimacy builds it and picks its report event from
 * the state it sent.
 */
package com.tencent.friendinvite;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class IntimacyRelaShowScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public IntimacyRelaShowScene(long roleId, long friendRoleId, int state) {

        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
        params.put("state", state);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/intimacyrelashow";
    }
}
