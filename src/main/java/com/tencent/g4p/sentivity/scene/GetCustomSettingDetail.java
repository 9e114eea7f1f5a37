/*
 * Describes a request for one user's custom sensitivity setting detail: the constructor puts the
 * friend's user id into a parameter map, and the overrides hand that map and a fixed command path
 * to BaseNetScene.
 */
package com.tencent.g4p.sentivity.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取 自定义灵敏度 详情
 */

public class GetCustomSettingDetail extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GetCustomSettingDetail(int friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/detailcustomsetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
