/*
 * Asks the server whether the given user may create another group of type 20001, the same group
 * type PGCreateGroupAccess sends. doSend stores the callback and sends the request. onRecvMsg logs
 * the result code and message and passes the reply through untouched, so the caller must read the
 * limit from the JSON body itself.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.ui.chat.model.im.IMCheckCreateGroupLimitReq;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

public class PGCheckCreateGroupLimitAccess extends PGSimpleAccess {

    private static final String TAG = "PGMessageAckAccess";
    private String userId;
    private PGCallback callback;

    public PGCheckCreateGroupLimitAccess(String userId) {
        super(4027);
        this.userId = userId;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMCheckCreateGroupLimitReq req = new IMCheckCreateGroupLimitReq();
        req.groupType = 20001;
        req.userId = userId;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int retCode, String retMsg, JSONObject data) {
        TLog.log(TAG, "onRecvMsg retCode = %d, retMsg = %s", retCode, retMsg);
        if (callback != null) {
            callback.onRecvMsg(retCode, retMsg, data);
        }
    }
}
