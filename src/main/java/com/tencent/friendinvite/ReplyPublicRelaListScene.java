/*
 * Describes one page request to "/game/replypublicrelalist": friendRoleId, the lastApplyTime
 * cursor and pageSize go into the map at construction, so each page needs a new scene once the
 * cursor moves.
 */
package com.tencent.friendinvite;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ReplyPublicRelaListScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ReplyPublicRelaListScene(long friendRoleId, long lastApplyTime, int pageSize) {

        params.put("friendRoleId", friendRoleId);
        params.put("lastApplyTime", lastApplyTime);
        params.put("pageSize", pageSize);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/replypublicrelalist";
    }
}
