/*
 * Sends a new group name for a session on behalf of the current user and forwards the reply to the
 * callback given to doSend; nothing is updated locally.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.ui.chat.model.IMUpdateGroupNameReq;
import com.tencent.gamehelper.utils.Util;
import com.tencent.tlog.a;

import org.json.JSONObject;

public class PGUpdateGroupNameAccess extends PGSimpleAccess {
    private String sessionId;
    private String userId;
    private String name;
    private PGCallback callback;

    private static final String TAG = "PGMessageAckAccess";

    public PGUpdateGroupNameAccess(String sessionId, String name)
    {
        super(4026);
        this.sessionId = sessionId;
        // The user id is taken at construction, not when doSend runs.
        this.userId = Util.getUserId();
        this.name = name;
    }


    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        IMUpdateGroupNameReq imReq = new IMUpdateGroupNameReq();
        imReq.userId = userId;
        imReq.sessionId = sessionId;
        imReq.groupName = name;
        sendMessage(JsonUtil.toJson(imReq));
    }

    @Override
    public void onRecvMsg(final int retCode, final String retMsg, JSONObject body) {
        a.b(TAG, "onRecvMsg retCode = %d, retMsg = %s", retCode, retMsg);
        // The reply is passed on as is, whatever retCode is, with no local change.
        if(callback != null) {
            callback.onRecvMsg(retCode, retMsg, body);
        }
    }
}
