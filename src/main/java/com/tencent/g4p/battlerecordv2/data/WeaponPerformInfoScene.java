/*
 * Describes a network request to /play/getweaponinfos2 whose parameters friendUserId, roleId and
 * count are fixed in the constructor; getRequestParams returns that same map on each call.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class WeaponPerformInfoScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public WeaponPerformInfoScene(long friendUserId, long roleId, int count) {
        params.put("friendUserId", friendUserId);
        params.put("roleId", roleId);
        params.put("count", count);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getweaponinfos2";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
