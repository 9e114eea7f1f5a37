/*
 * Sends a role id, an item id and a new status to /play/gametoolchange to switch a game tool; the
 * reply goes to the base class's onNetEnd, which returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换游戏道具请求
 *
 */
public class ChangeGameToolsStateScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ChangeGameToolsStateScene(long roleId, int id, int status) {
        params.put("roleId", roleId);
        params.put("id", id);
        params.put("status", status);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/gametoolchange";
    }
}
