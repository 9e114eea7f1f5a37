/*
 * Requests one page of received comments for the current user and game; the page number is passed
 * through unchanged and onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接收评论消息
 */
public class ReceiveCommentsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ReceiveCommentsScene(int page) {
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        // With no current game the gameId is 0, and with no self contact the userId is 0L, so the
        // request is still sent with these defaults.
        params.put("gameId", gameItem != null ? gameItem.f_gameId : 0);
        params.put("userId", appContact != null? appContact.f_userId : 0L);
        params.put("page", page);
    }

    @Override
    public String getSceneCmd() {
        return "/user/receivecomments";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {
        return 0;
    }
}
