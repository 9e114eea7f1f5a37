/*
 * Sends to "/game/infosubcomments" the ids and time of a comment, the info id, a sub-comment id, a
 * "my" value, a jump target, a fixed gameId and the caller's user id. The reply is not processed,
 * and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameInfoSubCommentsScene extends BaseNetScene {
    private Map<String,Object> param = new HashMap<>();

    public GameInfoSubCommentsScene(long iInfoId, long commentId, long commentTime, long subCommentId,int my,String jumpSubCommentId) {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        param.put("gameId", 20004);
        // Sends 0L as userId when no own contact is available.
        param.put("userId", appContact != null ? appContact.f_userId : 0L);
        param.put("commentId", commentId);
        param.put("commentTime", commentTime);
        param.put("iInfoId", iInfoId);
        param.put("subCommentId",subCommentId);
        param.put("my",my);
        param.put("jumpSubCommentId",jumpSubCommentId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/game/infosubcomments";
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        return 0;
    }
}
