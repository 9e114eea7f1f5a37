/*
 * Requests one page of news for a friend user within a game, sending the game id, friend id and
 * page exactly as given; onNetEnd ignores the reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserNewsScene extends BaseNetScene
{
    private HashMap<String, Object> params = new HashMap();

    public UserNewsScene(int gameId, long friendUserId, int page) {
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.params.put("page", Integer.valueOf(page));
    }

    @Override
    public String getSceneCmd() {
        return "/game/getusernews";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {
        return 0;
    }
}
