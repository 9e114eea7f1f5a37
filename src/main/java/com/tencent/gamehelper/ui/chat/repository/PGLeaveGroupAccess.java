/*
 * Sends a leave-group request for the given user and session. On reply it logs the result code and
 * message, then forwards the raw response to the optional callback.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.ui.chat.model.IMLeaveGroupReq;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

public class PGLeaveGroupAccess extends PGSimpleAccess {

    private static final String TAG = "PGMessageAckAccess";

    private String sessionId;
    private String userId;
    private PGCallback callback;

    public PGLeaveGroupAccess(String sessionId, String userId) {
        super(4024);
        this.sessionId = sessionId;
        this.userId = userId;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMLeaveGroupReq request = new IMLeaveGroupReq();
        request.userId = userId;
        request.sessionId = sessionId;
        sendMessage(JsonUtil.toJson(request));
    }

    @Override
    public void onRecvMsg(int ret, String msg, JSONObject cmdContent) {
        TLog.logFormatted(TAG, "onRecvMsg retCode = %d, retMsg = %s", ret, msg);
        // Passing null to doSend is allowed; the outcome is then visible only in the log.
        if (callback != null) {
            callback.onRecvMsg(ret, msg, cmdContent);
        }
    }
}
