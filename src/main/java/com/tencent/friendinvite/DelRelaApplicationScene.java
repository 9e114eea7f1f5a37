/*
 * Describes a request to "/game/delrelaapplication" carrying only applyEventId; the constructor
 * fills a map once and getRequestParams hands back that same map each time.
 */
package com.tencent.friendinvite;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class DelRelaApplicationScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public DelRelaApplicationScene(int applyEventId) {

        params.put("applyEventId", applyEventId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/delrelaapplication";
    }
}
