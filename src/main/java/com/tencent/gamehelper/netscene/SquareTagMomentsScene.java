/*
 * Requests moments for one square tag from "/moment/squaretagmoments". The previous moment id, the
 * time and the id lists serve as paging cursors. onNetEnd does nothing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SquareTagMomentsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public SquareTagMomentsScene(int gameId, long tagId, long momentId, long time, String fromIds) {
        // fromRecoIds defaults to the empty string, so that key is still sent.
        this(gameId, tagId, momentId, time, fromIds, "");
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    public SquareTagMomentsScene(int gameId, long tagId, long momentId, long time, String fromIds, String fromRecoIds) {
        params.put("gameId", gameId);
        params.put("tagId", tagId);
        params.put("fromId", momentId);
        params.put("fromIds", fromIds);
        // Always put, even when empty, unlike the optional fields in the recommended-moments
        // request.
        params.put("fromRecoIds", fromRecoIds);
        params.put("fromTime", time);
        params.put("apiVersion", 1);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/squaretagmoments";
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        return 0;
    }
}
