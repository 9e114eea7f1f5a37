/*
 * Builds the /moment/sign request for a path list; one constructor sends user, game, type and path
 * list, and the other adds four login fields. onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMomentSignScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/moment/sign";
    }

    protected int onNetEnd(int i, int i2, String str, JSONObject jSONObject) {
        return 0;
    }

    /**
     * objIds is passed through unchanged as pathList.
     */
    public GetMomentSignScene(String userId, int gameId, int type, String objIds) {
        this.params.put("userId", userId);
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("type", Integer.valueOf(type));
        this.params.put("pathList", objIds);
    }

    /**
     * Same four keys as the short constructor, plus loginType, accessToken, appOpenid and code;
     * null arguments are stored as null values.
     */
    public GetMomentSignScene(String userId, int gameId, int type, String loginType, String accessToken, String appOpenid, String code, String objIds) {
        this.params.put("userId", userId);
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("type", Integer.valueOf(type));
        this.params.put("pathList", objIds);
        this.params.put("loginType", loginType);
        this.params.put("accessToken", accessToken);
        this.params.put("appOpenid", appOpenid);
        this.params.put("code", code);
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
