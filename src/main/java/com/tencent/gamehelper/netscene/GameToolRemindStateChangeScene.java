/*
 * Sends a status and role id to "/play/gametoolremind", using one map filled at construction and
 * returned by getRequestParams.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GameToolRemindStateChangeScene extends BaseNetScene{
    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * Both values are fixed here; the map has no other entries.
     */
    public GameToolRemindStateChangeScene(int status, long roleId) {
        params.put("status", status);
        params.put("roleId", roleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/gametoolremind";
    }

}
