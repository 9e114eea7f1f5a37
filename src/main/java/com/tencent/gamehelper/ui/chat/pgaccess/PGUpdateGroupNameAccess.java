/*
 * Sends a request that renames a channel group and passes the reply back. The constructor fixes
 * the session id and the new name and reads the current user id from AccountMgr. doSend stores the
 * callback, serializes the request to JSON and sends it. onRecvMsg forwards every reply, success
 * or failure, to that callback without other handling.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMUpdateGroupNameReq;

import org.json.JSONObject;

/**
 * 更新频道群名称
 */
public class PGUpdateGroupNameAccess extends PGSimpleAccess {
    private String sessionId;
    private String userId;
    private PGCallback callback;
    private String name;

    public PGUpdateGroupNameAccess(String sessionId, String name) {
        super(4026);
        this.sessionId = sessionId;
        // The user id is taken when the object is built, not when doSend runs.
        userId = AccountMgr.getUserId();
        this.name = name;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;

        IMUpdateGroupNameReq req = new IMUpdateGroupNameReq();
        req.userId = userId;
        req.sessionId = sessionId;
        req.groupName = name;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int retCode, String retMsg, JSONObject jsonObj) {
        if (callback != null) {
            callback.onRecvMsg(retCode, retMsg, jsonObj);
        }
    }
}
