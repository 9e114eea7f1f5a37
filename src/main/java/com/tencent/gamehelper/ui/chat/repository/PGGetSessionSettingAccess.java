/*
 * Requests the settings of one session, sending the session id with the current user id from Util
 * and the platform token from AccountMgr. The raw response is passed, unparsed, to the callback if
 * one was given.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.IMGetSessionSettingReq;
import com.tencent.gamehelper.utils.Util;

import org.json.JSONObject;

public class PGGetSessionSettingAccess extends PGSimpleAccess {

    private String sessionId;
    private int top;
    private int noDisturb;
    private int onReinder;
    private PGCallback callback;

    public PGGetSessionSettingAccess(String sessionId) {
        super(4014);
        this.sessionId = sessionId;
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMGetSessionSettingReq request = new IMGetSessionSettingReq();
        request.sessionId = sessionId;
        request.userId = Util.getUserId();
        // The platform account info is dereferenced directly, so it must be available when doSend
        // runs.
        request.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        sendMessage(JsonUtil.toJson(request));
    }

    @Override
    public void onRecvMsg(int ret, String msg, JSONObject cmdContent) {
        if (callback != null) {
            callback.onRecvMsg(ret, msg, cmdContent);
        }
    }
}
