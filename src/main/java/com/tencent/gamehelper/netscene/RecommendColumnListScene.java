/*
 * Builds a paged request to /game/recoinfocolumnlist with the current game id, a fixed channel,
 * and the caller's lastColumnId and sortKey. It overrides no response handling.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class RecommendColumnListScene extends BaseNetScene {

    private Map<String, Object> params;

    public RecommendColumnListScene(long lastColumnId, String refreshSortKey) {
        params = new HashMap<String, Object>();
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        params.put("gameId", gameId);
        // channelId is always 1 here, and sortKey is sent even when null.
        params.put("channelId", 1);
        params.put("lastColumnId", lastColumnId);
        params.put("sortKey", refreshSortKey);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/recoinfocolumnlist";
    }

}
