/*
 * Requests weapon info for a friend's role, sending friendUserId, roleId and count exactly as
 * given, with no checks on zero or negative values.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetWeaponInfoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public GetWeaponInfoScene(long friendUserId, long roleId, int count) {
        params.put("friendUserId", friendUserId);
        params.put("roleId", roleId);
        params.put("count", count);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/getweaponinfos2";
    }

}
