/*
 * Requests /moment/hotrecoinfo for one moment id, set in the constructor into a map created there.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetHotRecommendFeedInfoScene extends BaseNetScene {
    private Map<String, Object> params;

    public String getSceneCmd() {
        return "/moment/hotrecoinfo";
    }

    public GetHotRecommendFeedInfoScene(long momentId) {
        HashMap hashMap = new HashMap();
        this.params = hashMap;
        hashMap.put("momentId", Long.valueOf(momentId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
