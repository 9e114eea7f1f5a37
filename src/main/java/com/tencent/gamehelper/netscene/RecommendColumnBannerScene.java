/*
 * Requests the column banner header from /game/infocolumnheader, with the current game id as the
 * only parameter.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class RecommendColumnBannerScene extends BaseNetScene {

    private Map<String, Object> params;

    public RecommendColumnBannerScene() {
        params = new HashMap<String, Object>();
        // Read at construction, so the request targets whichever game is current at that moment.
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        params.put("gameId", gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/infocolumnheader";
    }
}
