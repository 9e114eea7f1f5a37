/*
 * Sends a status value to "/play/gametoolremind"; onNetEnd is not overridden here, so the base
 * class handles the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏工具提醒
 */
public class GameToolRemindScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GameToolRemindScene(int status) {
        params.put("status", status);
    }

    @Override
    public String getSceneCmd() {
        return "/play/gametoolremind";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

}
