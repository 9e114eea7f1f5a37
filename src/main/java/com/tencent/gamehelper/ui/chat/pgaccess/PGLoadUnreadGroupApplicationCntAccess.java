/*
 * Asks for the unread group-application count of one session and hands the reply to a caller's
 * callback. The constructor fixes the session and passes a fixed command id to PGSimpleAccess.
 * doSend stores the callback, fills the request with the current user id and platform token, and
 * sends it as JSON. Replies arrive through onRecvMsg and are forwarded to that callback, so doSend
 * must run before a reply can reach anyone.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMLoadUnreadGroupApplicationCntReq;
import com.tencent.gamehelper.utils.Util;

import org.json.JSONObject;

public class PGLoadUnreadGroupApplicationCntAccess extends PGSimpleAccess {

    private String sessionId;
    private PGCallback callback;

    public PGLoadUnreadGroupApplicationCntAccess(String sessionId) {
        super(4035);
        this.sessionId = sessionId;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;

        IMLoadUnreadGroupApplicationCntReq req = new IMLoadUnreadGroupApplicationCntReq();
        req.sessionId = sessionId;
        req.userId = Util.getUserId();
        req.token = AccountMgr.getInstance().getPlatformAccountInfo().token;

        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int code, String msg, JSONObject data) {
        // Without a stored callback the reply is dropped.
        if (callback != null) {
            callback.onRecvMsg(code, msg, data);
        }
    }
}
