/*
 * Requests the replies under one comment of an info item. Every key is set once in the
 * constructor, with the game and user ids resolved from the current account. getRequestParams
 * returns that map unchanged, and onNetEnd ignores the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InfoSubCommentsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public InfoSubCommentsScene(long benInfoId, long commentId, long commentTime,long subCommentId, int my, String jumpSubCommentId) {
        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // A missing game item or self contact yields 0 instead of dropping the key, so the server
        // always receives both ids.
        params.put("gameId", (gameItem != null ? gameItem.f_gameId : 0));
        params.put("userId", (mySelfContact != null ? mySelfContact.f_userId : 0L));
        // Every argument is sent exactly as given, with no skip value; a null jumpSubCommentId is
        // still stored in the HashMap as a null entry.
        params.put("commentId",commentId);
        params.put("commentTime",commentTime);
        params.put("iInfoId", benInfoId);
        params.put("subCommentId", subCommentId);
        params.put("my", my);
        params.put("jumpSubCommentId",jumpSubCommentId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/infosubcomments";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}
