/*
 * Sends a comment request to /moment/topcancelmomentcomment, with the caller's operation value
 * sent as operate. The user id goes out under cUserId, while roleId is the role of the person
 * acting. The reply is not read.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetCommentTopScene extends BaseNetScene {
    private Map<String, Object> params;

    public SetCommentTopScene(long userId, int gameId, long momentId,
                              long commentId, long roleId, long time,
                              int operation, long pinglunId) {
        params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("cUserId", userId);
        params.put("momentId",momentId);
        params.put("commentId",commentId);
        //操作人roleId
        params.put("roleId",roleId);
        params.put("time",time);
        // A pinglunId of 0 leaves oReplyCommentId out of the request; any other value, e.g. 42, is
        // sent as oReplyCommentId=42.
        if (pinglunId != 0) {
            params.put("oReplyCommentId",pinglunId);
        }
        params.put("operate", operation);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/topcancelmomentcomment";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }

}
