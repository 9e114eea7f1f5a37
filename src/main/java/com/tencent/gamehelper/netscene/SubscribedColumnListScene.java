/*
 * Requests subscribed columns for the current game through the same "/game/subinfocolumnlist"
 * command. The channel is fixed at 1 and lastColumnId serves as the paging cursor.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class SubscribedColumnListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public SubscribedColumnListScene(long lastColumnId) {
        // The game id is read once, at construction.
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("channelId", 1);
        params.put("lastColumnId", lastColumnId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/subinfocolumnlist";
    }
}
