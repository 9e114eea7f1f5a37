/*
 * Requests a user card for a friend user id within a game, boxing both values into the map at
 * construction; onNetEnd returns 0 without handling the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserCardScene extends BaseNetScene
{
    private HashMap<String, Object> params = new HashMap();

    public UserCardScene(long friendUserId, int gameId) {
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        this.params.put("gameId", Integer.valueOf(gameId));
    }

    @Override
    public String getSceneCmd() {
        return "/near/getusercard";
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
