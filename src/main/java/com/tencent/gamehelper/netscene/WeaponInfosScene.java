/*
 * Requests weapon infos for a friend user and a role, sending count as given. It has no onNetEnd
 * override, so any reply handling comes from the base class.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class WeaponInfosScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public WeaponInfosScene(long friendUserId, long roleId, int count) {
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
