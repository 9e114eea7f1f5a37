/*
 * Network request for the /game/setshownotify command. The constructor puts role id, friend role
 * id, type and the isShow flag into one map, and getRequestParams returns that same live instance.
 */
package com.tencent.g4p.chatv2.request;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class SetShowNotifyScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public SetShowNotifyScene(long roleId, long friendRoleId, int type, int isShow) {
        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
        params.put("type", type);
        params.put("isShow", isShow);
    }

    @Override
    public String getSceneCmd()
    {
        return "/game/setshownotify";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return this.params;
    }
}
