/*
 * Asks the server whether a user belongs to a session's group, using the caller's user id, the
 * given session id and the current platform token, sent as JSON with code 4038. The answer is
 * passed unchanged to the callback, and nothing local is modified.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMIsGroupMemberReq;

import org.json.JSONObject;

/*
 * Description: 查询是否是群成员
 */
public class PGIsGroupMemberAccess extends PGSimpleAccess {

    private PGCallback callback;
    private String userId;
    private String sessionId;

    public PGIsGroupMemberAccess(String sessionId, String userId) {
        super(4038);
        this.sessionId = sessionId;
        this.userId = userId;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMIsGroupMemberReq imIsGroupMemberReq = new IMIsGroupMemberReq();
        // Takes the constructor's userId rather than the logged-in account, so any user can be
        // checked.
        imIsGroupMemberReq.userId = userId;
        imIsGroupMemberReq.sessionId = this.sessionId;
        imIsGroupMemberReq.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        String json = JsonUtils.toJson(imIsGroupMemberReq);
        sendMessage(json);
    }

    @Override
    public void onRecvMsg(int errCode, String errMsg, JSONObject rsp) {
        if (callback != null) {
            callback.onRecvMsg(errCode, errMsg, rsp);
        }
    }
}
