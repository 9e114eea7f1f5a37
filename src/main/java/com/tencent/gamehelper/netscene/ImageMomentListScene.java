/*
 * Requests a page of image moments for a friend in a game, with a scene value selecting the
 * context. Paging uses fromId, fromTime and num. The reply is not handled in onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动态图片列表
 */
public class ImageMomentListScene extends BaseNetScene {
    protected Map<String, Object> params = new HashMap<>();

    public ImageMomentListScene(int gameId, long friendUserId, long fromId, long fromTime, int num, int scene) {
        params.put("gameId", gameId);
        params.put("friendUserId", friendUserId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
        params.put("num", num);
        // scene is an int passed straight through, without any mapping.
        params.put("scene", scene);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/imagemomentlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
