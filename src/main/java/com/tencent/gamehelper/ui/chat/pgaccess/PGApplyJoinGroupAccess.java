/*
 * Sends a request for the given user to join a group session, and turns a successful reply's
 * status field into a join event. doSend stores the callback and sends the serialized request.
 * onRecvMsg reads status, posting an apply-join event for 0 and a joined event for 1, then
 * forwards the reply to the callback whatever the result.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.chat.model.im.IMApplyJoinGroupReq;

import org.json.JSONObject;

public class PGApplyJoinGroupAccess extends PGSimpleAccess {

    private String sessionId;
    private long userId;
    private PGCallback callback;

    public PGApplyJoinGroupAccess(String sessionId, long userId) {
        super(4029);
        this.sessionId = sessionId;
        this.userId = userId;
    }

    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        IMApplyJoinGroupReq req = new IMApplyJoinGroupReq();
        req.userId = userId;
        req.sessionId = sessionId;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int retCode, String retMsg, JSONObject data) {

        // A missing status reads as 0 through optInt, so a success reply without it posts the
        // apply-join event; any status other than 0 or 1 posts nothing.
        if (retCode == 0 && data != null) {
            int reviewFlag = data.optInt("status");
            if (reviewFlag == 0) {
                EventCenter.getInstance().postEvent(EventId.ON_CHAT_GROUP_APPLY_JOIN, sessionId);
            } else if (reviewFlag == 1) {
                EventCenter.getInstance().postEvent(EventId.ON_CHAT_GROUP_JOIN, sessionId);
            }
        }
        if (callback != null) {
            callback.onRecvMsg(retCode, retMsg, data);
        }
    }
}
