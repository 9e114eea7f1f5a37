/*
 * Builds the paged recent battle list request; the userId argument is sent under the roleId key,
 * alongside page, pageSize, tabIndex and a gameId fixed at 20004.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleRecordRecentListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public BattleRecordRecentListScene(long userId, int pageNumber, int pageSize, int displayTabIndex) {
        super();
        params.put("roleId", userId);
        params.put("page", pageNumber);
        params.put("pageSize", pageSize);
        params.put("tabIndex", displayTabIndex);
        params.put("gameId", 20004);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getpubgbattlelist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Sends the same base parameters as the first constructor plus mode, and sends getMore under
     * the filter key.
     */
    public BattleRecordRecentListScene(long userId, int pageNumber, int pageSize, int displayTabIndex, String mode, int getMore) {
        super();
        params.put("roleId", userId);
        params.put("page", pageNumber);
        params.put("pageSize", pageSize);
        params.put("tabIndex", displayTabIndex);
        params.put("gameId", 20004);
        params.put("mode", mode);
        params.put("filter", getMore);
    }

}
