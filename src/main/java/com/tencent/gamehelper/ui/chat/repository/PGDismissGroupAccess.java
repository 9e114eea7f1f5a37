/*
 * Sends a dismiss-group request for a user and session as JSON. onRecvMsg logs the result code and
 * message, then passes the raw response on unparsed.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.ui.chat.model.IMDismissGroupReq;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

public class PGDismissGroupAccess extends PGSimpleAccess {

    private static final String TAG = "PGMessageAckAccess";

    private String sessionId;
    private String userId;
    private PGCallback callback;

    public PGDismissGroupAccess(String sessionId, String userId) {
        super(4023);
        this.sessionId = sessionId;
        this.userId = userId;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMDismissGroupReq request = new IMDismissGroupReq();
        request.userId = userId;
        request.sessionId = sessionId;
        sendMessage(JsonUtil.toJson(request));
    }

    @Override
    public void onRecvMsg(int ret, String msg, JSONObject cmdContent) {
        TLog.logFormatted(TAG, "onRecvMsg retCode = %d, retMsg = %s", ret, msg);
        // The callback is optional: if doSend was given null, the result is only logged.
        if (callback != null) {
            callback.onRecvMsg(ret, msg, cmdContent);
        }
    }
}
