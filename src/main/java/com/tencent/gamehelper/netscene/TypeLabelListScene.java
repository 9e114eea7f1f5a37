/*
 * Requests every type label for a moment from "/moment/getalltypelabellist". The user, game and
 * moment ids are stored in the map by the constructor, and onNetEnd discards the response and
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取全部类型标签列表接口
 */
public class TypeLabelListScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();
    public TypeLabelListScene(long userId, long gameId, long momentId) {
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("momentId", momentId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getalltypelabellist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubcode, String errMsg, JSONObject responseData) {
        
        return 0;
    }
}
