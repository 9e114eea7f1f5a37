/*
 * Network request for the home-town toolkit command that carries one role id as its only
 * parameter. The map and the command reach the request through the BaseNetScene overrides.
 */
package com.tencent.gamehelper.appWidget.hometool;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取家园组件信息
 */
public class GetHomeToolInfoScene extends BaseNetScene {

    /**
     * Filled once in the constructor; getRequestParams hands out this same map rather than a copy.
     */
    private Map<String, Object> params = new HashMap<>();

    public GetHomeToolInfoScene(long roleId) {
        // The long is autoboxed, so the map holds a Long under roleId.
        params.put("roleId", roleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msgUni, JSONObject resp) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/gethometowninfofortoolkit";
    }
}
