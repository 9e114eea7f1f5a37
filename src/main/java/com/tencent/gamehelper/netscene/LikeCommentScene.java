/*
 * Likes a comment, or changes its like state, for a game, user and role. The type value is sent as
 * given. No local state is updated in onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LikeCommentScene extends BaseNetScene {
    protected Map<String, Object> params = new HashMap<String, Object>();

    public LikeCommentScene(int gameId, long userId, long roleId, long commentId, int type) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("commentId", commentId);
        // type is passed through unchanged, so its meaning is defined by the server command.
        params.put("type", type);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/likecomment";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
