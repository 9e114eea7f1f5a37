/*
 * Requests /game/getinforecommendlist; the doc id is sent as iInfoId and isVideo as sIsVideo,
 * alongside the game id, user id and a type.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetInfoRecommendListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/getinforecommendlist";
    }

    public GetInfoRecommendListScene(long docId, int gameId, long userId, int isVideo, long type) {
        this.params.put("iInfoId", Long.valueOf(docId));
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("userId", Long.valueOf(userId));
        this.params.put("sIsVideo", Integer.valueOf(isVideo));
        Map<String, Object> map = this.params;
        // Negative type values are sent as 0: type -1 becomes 0, while type 3 stays 3.
        long j = 0;
        if (type >= 0) {
            j = type;
        }
        map.put("type", Long.valueOf(j));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
