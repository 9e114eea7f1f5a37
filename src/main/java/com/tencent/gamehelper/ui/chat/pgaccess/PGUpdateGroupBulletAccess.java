/*
 * Sends a request that replaces a channel group's bulletin text and reports the server reply. The
 * session id and text are fixed in the constructor, which also reads the current user id at
 * construction time. doSend builds the request, serializes it to JSON and sends it. onRecvMsg logs
 * non-zero return codes and then hands every reply to the stored callback.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMUpdateGroupBulletinReq;
import com.tencent.tlog.TLog;

import org.json.JSONObject;

/**
 * 更新频道群公告
 */
public class PGUpdateGroupBulletAccess extends PGSimpleAccess {
    /**
     * Error lines from this class are logged under the tag PGMessageAckAccess.
     */
    private static final String TAG = "PGMessageAckAccess";
    private String sessionId;
    private String userId;
    private PGCallback callback;
    private String notice;

    public PGUpdateGroupBulletAccess(String sessionId, String notice) {
        super(4025);
        this.sessionId = sessionId;
        // The user id is captured once here, so a later account switch does not change what doSend
        // sends.
        userId = AccountMgr.getUserId();
        this.notice = notice;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;

        IMUpdateGroupBulletinReq req = new IMUpdateGroupBulletinReq();
        req.userId = userId;
        req.sessionId = sessionId;
        req.groupBulletin = notice;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int retCode, String retMsg, JSONObject jsonObj) {
        // Failures are only logged here; the callback still receives them below.
        if (retCode != 0) {
            TLog.e(TAG, "onRecvMsg retCode = %d, retMsg = %s", retCode, retMsg);
        }
        if (callback != null) {
            callback.onRecvMsg(retCode, retMsg, jsonObj);
        }
    }
}
