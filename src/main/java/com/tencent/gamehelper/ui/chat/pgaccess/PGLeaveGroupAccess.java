/*
 * Sends a leave request for one session with the given user id. When the server answers with error
 * code zero, it posts a group-leave event carrying the session id, then runs the caller's
 * callback. Failures only reach the callback.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.chat.model.im.IMLeaveGroupReq;

import org.json.JSONObject;

/*
 * Description: 退出群聊
 */
public class PGLeaveGroupAccess extends PGSimpleAccess {

    private String sessionId;
    private PGCallback callback;
    private String userId;

    public PGLeaveGroupAccess(String sessionId, String userId) {
        super(4024);
        this.sessionId = sessionId;
        this.userId = userId;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMLeaveGroupReq imInviteGroupReq = new IMLeaveGroupReq();
        imInviteGroupReq.userId = this.userId;
        imInviteGroupReq.sessionId = this.sessionId;
        String json = JsonUtils.toJson(imInviteGroupReq);
        sendMessage(json);
    }

    @Override
    public void onRecvMsg(int errCode, String errMsg, JSONObject rsp) {
        if (errCode == 0){
            // Posted ahead of the callback, so listeners see the leave before the caller gets the
            // result; a non-zero code posts nothing.
            EventCenter.getInstance().postEvent(EventId.ON_CHAT_GROUP_LEAVE, sessionId);
        }
        if (callback != null) {
            callback.onRecvMsg(errCode, errMsg, rsp);
        }
    }
}
