/*
 * Network request for the /game/isshownotify command. The constructor stores role id, friend role
 * id and type in one map, and getRequestParams returns that same map instance on every call.
 */
package com.tencent.g4p.chatv2.request;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class IsShowNotifyScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public IsShowNotifyScene(long roleId, long friendRoleId, int type) {
        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
        params.put("type", type);
    }

    @Override
    public String getSceneCmd()
    {
        return "/game/isshownotify";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return this.params;
    }
}
