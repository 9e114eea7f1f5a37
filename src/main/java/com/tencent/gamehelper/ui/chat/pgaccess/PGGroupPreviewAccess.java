/*
 * Sends a preview request for one chat session, built from the logged-in user id, the given
 * session id and the platform account token, as JSON with code 4037. The reply goes straight to
 * the caller's callback, and nothing is stored locally.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMGroupPreviewReq;

import org.json.JSONObject;

public class PGGroupPreviewAccess extends PGSimpleAccess {
    private PGCallback callback;
    private String userId;
    private String sessionId;

    public PGGroupPreviewAccess(String sessionId) {
        super(4037);
        this.sessionId = sessionId;
    }

    public void doSend(PGCallback callback) {
        // Stored before sending because onRecvMsg reads this field; a null callback means the
        // reply is dropped.
        this.callback = callback;
        IMGroupPreviewReq imGroupPreviewReq = new IMGroupPreviewReq();
        imGroupPreviewReq.userId = AccountMgr.getUserId();
        imGroupPreviewReq.sessionId = this.sessionId;
        imGroupPreviewReq.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        String json = JsonUtils.toJson(imGroupPreviewReq);
        sendMessage(json);
    }

    @Override
    public void onRecvMsg(int errCode, String errMsg, JSONObject rsp) {
        if (callback != null){
            callback.onRecvMsg(errCode, errMsg, rsp);
        }
    }
}
