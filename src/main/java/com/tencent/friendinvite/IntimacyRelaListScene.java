/*
 * Describes a request to "/game/intimacyrelalist" with one friendRoleId parameter, stored at
 * construction; IntimacyListViewModel.queryList passes its roleId argument in that slot.
 */
package com.tencent.friendinvite;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class IntimacyRelaListScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public IntimacyRelaListScene(long friendRoleId) {

        params.put("friendRoleId", friendRoleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/intimacyrelalist";
    }
}
