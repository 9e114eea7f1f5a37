/*
 * Sends new group bulletin text for a session on behalf of the current user and forwards the reply
 * to the callback given to doSend; nothing is updated locally.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.ui.chat.model.IMUpdateGroupBulletinReq;
import com.tencent.gamehelper.utils.Util;
import com.tencent.tlog.a;

import org.json.JSONObject;

public class PGUpdateGroupBulletAccess extends PGSimpleAccess {
    private String sessionId;
    private String userId;
    private String notice;
    /**
     * Stays null until doSend is called; a reply is forwarded only when it is set.
     */
    private PGCallback callback;

    private static final String TAG = "PGMessageAckAccess";

    public PGUpdateGroupBulletAccess(String sessionId, String notice)
    {
        super(4025);
        this.sessionId = sessionId;
        // The user id is read when the object is built, not at send time, so it belongs to whoever
        // was the user then.
        this.userId = Util.getUserId();
        this.notice = notice;
    }


    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        IMUpdateGroupBulletinReq imReq = new IMUpdateGroupBulletinReq();
        imReq.userId = userId;
        imReq.sessionId = sessionId;
        imReq.groupBulletin = notice;
        sendMessage(JsonUtil.toJson(imReq));
    }

    @Override
    public void onRecvMsg(final int retCode, final String retMsg, JSONObject body) {
        a.b(TAG, "onRecvMsg retCode = %d, retMsg = %s", retCode, retMsg);
        // The reply is passed on whatever retCode is, with no local change.
        if(callback != null) {
            callback.onRecvMsg(retCode, retMsg, body);
        }
    }
}
