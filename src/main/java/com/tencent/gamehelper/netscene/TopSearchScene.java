/*
 * Requests the top search list. The game id and user id are read from the account manager at
 * construction, so a scene built before a game switch keeps the old game id.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class TopSearchScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public TopSearchScene() {
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("userId", AccountMgr.getInstance().getMyselfUserId());
    }

    @Override
    public String getSceneCmd() {
        return "/search/gettopsearch";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
