/*
 * Requests one page of a friend's game-image moments from "/moment/gameimagemomentlist". The
 * friend is identified by friendUserId and friendRoleId, paging uses fromId, fromTime and num, and
 * onNetEnd ignores the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentGameImageListScene extends BaseNetScene {

    protected Map<String, Object> params;

    public MomentGameImageListScene(int gameId, long friendUserId, long fromId, long fromTime,int num, String friendRoleId) {
        params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("friendUserId", friendUserId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
        params.put("num", num);
        params.put("friendRoleId",friendRoleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/gameimagemomentlist";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }
}
