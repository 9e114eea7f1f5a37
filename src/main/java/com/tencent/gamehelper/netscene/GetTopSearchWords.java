/*
 * Requests top search words for the current game and user. Both values are read from AccountMgr
 * once, at construction, so a later account or game switch does not alter a scene that is already
 * built.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class GetTopSearchWords extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetTopSearchWords() {
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("userId", AccountMgr.getInstance().getMyselfUserId());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/search/gettopsearch";
    }
}
