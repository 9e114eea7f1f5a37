/*
 * Requests one page of a user's news for a game from /game/getusernews. Unlike the
 * next-grade-groups scene, this scene sends the page number unchanged. The reply is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetUserNewsScene extends BaseNetScene {

    private HashMap<String,Object> mParams = new HashMap<>();

    public GetUserNewsScene(int gameId,long roleId,int page){
        mParams.put("gameId",gameId);
        mParams.put("friendUserId",roleId);
        mParams.put("page",page);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getusernews";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
