/*
 * Fetches the current user's settings for one session and reports whether do-not-disturb is on.
 * doSend sends the session id with the user id and platform token from AccountMgr. On result code
 * 0, onRecvMsg parses the reply, stores its do-not-disturb value through SessionHelper and sets
 * the reported flag true only when that value is 20002. On any other result code the callback
 * receives false.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMGetSessionSettingReq;
import com.tencent.gamehelper.ui.chat.model.im.IMGetSessionSettingRsp;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import org.json.JSONObject;

public class PGGetSessionSettingAccess extends PGSimpleAccess
{
    private String sessionId;
    private PGSettingCallback callback;

    public PGGetSessionSettingAccess(String sessionId)
    {
        super(4014);
        this.sessionId = sessionId;
    }

    public void doSend(PGSettingCallback callback)
    {
        this.callback = callback;
        IMGetSessionSettingReq req = new IMGetSessionSettingReq();
        req.sessionId = sessionId;
        req.userId = AccountMgr.getUserId();
        req.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int resultCode, String resultMsg, JSONObject baseRsp)
    {
        boolean flag = false;
        if (resultCode == 0)
        {
            IMGetSessionSettingRsp rsp = JsonUtils.fromJson(baseRsp.toString(), IMGetSessionSettingRsp.class);
            SessionHelper.updateUnNotifyData(sessionId, rsp.session.noConversationDisturbFlag);
            flag = rsp.session.noConversationDisturbFlag == 20002;
        }
        if (callback != null) callback.onRecvMsg(resultCode, resultMsg, flag);
    }
}
