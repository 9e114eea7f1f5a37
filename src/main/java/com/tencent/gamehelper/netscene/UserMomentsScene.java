/*
 * Requests a user's moments under /moment/usermoments. It sends scene, game, friend and role ids,
 * fromTime and fromId, a moments array, a count and an essence value. Both constructors fill the
 * same eleven keys and differ only in source, which the shorter one fixes at 0. apiVersion is read
 * from preferences at construction, and onNetEnd leaves the reply unprocessed.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.AppPrefsCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户moment
 */

public class UserMomentsScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public UserMomentsScene(int scene, int gameId, long friendUserId, long roleId, long fromTime, long fromId,
                            JSONArray moments, int num, int essence) {
        requestParams.put("scene", scene);
        requestParams.put("gameId", gameId);
        requestParams.put("friendUserId", friendUserId);
        requestParams.put("roleId", roleId);
        requestParams.put("fromTime", fromTime);
        requestParams.put("fromId", fromId);
        // The JSONArray is stored as an object, not as its text, unlike scenes that call toString
        // on their JSON; a null array goes in as a null value.
        requestParams.put("moments", moments);
        requestParams.put("num", num);
        requestParams.put("essence", essence);
        // Source defaults to 0 here; the second constructor takes it from the caller.
        requestParams.put("source", 0);
        // This is 1 only when MOMENT_UI_TYPE is exactly 1 at construction time, and 0 otherwise.
        requestParams.put("apiVersion", (AppPrefsCache.getInstance().getInt2("MOMENT_UI_TYPE") == 1) ? 1 : 0);
    }

    public UserMomentsScene(int scene, int gameId, long friendUserId, long roleId, long fromTime, long fromId,
                            JSONArray moments, int num, int essence, int source) {
        requestParams.put("scene", scene);
        requestParams.put("gameId", gameId);
        requestParams.put("friendUserId", friendUserId);
        requestParams.put("roleId", roleId);
        requestParams.put("fromTime", fromTime);
        requestParams.put("fromId", fromId);
        requestParams.put("moments", moments);
        requestParams.put("num", num);
        requestParams.put("essence", essence);
        requestParams.put("source", source);
        requestParams.put("apiVersion", (AppPrefsCache.getInstance().getInt2("MOMENT_UI_TYPE") == 1) ? 1 : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/usermoments";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
