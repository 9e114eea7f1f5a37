/*
 * Builds the /ugc/evaluatemod request from a CommentItem by copying its id, text, links and author
 * role into a map that getRequestParams returns as is. onNetEnd ignores the reply and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.moment.model.CommentItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OasisUpdateCommentScene extends BaseNetScene {

    protected Map<String, Object> params;

    public OasisUpdateCommentScene(CommentItem item , long userId, long productId,String modId){
        params = new HashMap<>();
        // The userId argument is what goes out as gameId, and productId is not sent. item and
        // item.user must be non-null, or these reads throw a NullPointerException.
        params.put("gameId",userId);
        params.put("modId",modId);
        params.put("replyCommentId",item.commentId);
        params.put("text",item.text);
        params.put("links",item.links);
        params.put("roleId",item.user.roleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/ugc/evaluatemod";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }
}
