/*
 * Sets a moment's recommend state at /moment/recommendmoment. Both constructors send the user,
 * moment and game ids and the isRecommend flag as 1 or 0; the longer one also sends score,
 * startTime and endTime. The reply is not read.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMomentTypeScene extends BaseNetScene {
    private Map<String, Object> params;

    public SetMomentTypeScene(long userId, long gameId, long momentId, boolean isRecommend) {
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("gameId", gameId);
        // The boolean is encoded as an int, e.g. true sends isRecommend=1 and false sends 0.
        params.put("isRecommend", isRecommend ? 1 : 0);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Rebuilds the full map instead of calling the short constructor, so its first four entries
     * repeat that constructor's and have to be kept in step with it.
     */
    public SetMomentTypeScene(long userId, long gameId, long momentId, boolean isRecommend, int score, long startTime, long endTime) {
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("gameId", gameId);
        params.put("isRecommend", isRecommend ? 1 : 0);
        params.put("score", score);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/recommendmoment";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
