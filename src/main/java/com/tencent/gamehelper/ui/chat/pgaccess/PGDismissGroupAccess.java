/*
 * Asks the server to dismiss a group session on behalf of the given user. doSend stores the
 * callback and sends the user and session ids. onRecvMsg posts a group-dismiss event carrying the
 * session id only when the result code is 0, then forwards the raw reply to the callback in every
 * case.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.chat.model.im.IMDismissGroupReq;

import org.json.JSONObject;

public class PGDismissGroupAccess extends PGSimpleAccess {

    private String sessionId;
    private String userId;
    private PGCallback callback;

    public PGDismissGroupAccess(String sessionId, String userId) {
        super(4023);
        this.sessionId = sessionId;
        this.userId = userId;
    }

    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        IMDismissGroupReq req = new IMDismissGroupReq();
        req.userId = userId;
        req.sessionId = sessionId;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int retCode, String retMsg, JSONObject data) {

        if (retCode == 0) {
            EventCenter.getInstance().postEvent(EventId.ON_CHAT_GROUP_DISMISS, sessionId);
        }
        if (callback != null) {
            callback.onRecvMsg(retCode, retMsg, data);
        }
    }
}
