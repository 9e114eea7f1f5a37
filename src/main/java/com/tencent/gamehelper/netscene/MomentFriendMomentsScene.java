/*
 * Requests a feed page from "/moment/feedlist" and marks a timing point when the request ends.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public  class MomentFriendMomentsScene extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();

    public MomentFriendMomentsScene(int scene, long momentId, long time, long gameId,
                                    JSONArray array, int page) {
        // The keys follow the code, not the parameter names: momentId is sent as roleId, gameId as
        // fromId and page as num. The gameId key always carries 20004.
        params.put("scene", scene);
        params.put("gameId", 20004);
        params.put("roleId", momentId);
        params.put("fromTime", time);
        params.put("fromId", gameId);
        params.put("moments",array);
        params.put("num",page);
        params.put("apiVersion", 1);
    }

    @Override
    protected Map<String,Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // Marks the end of the fetch for timing on every outcome, success or failure.
        TimeCountUtil.markPoint("FriendMoment data Fetch end");
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/feedlist";
    }
}
