/*
 * Sends a session settings update for the current user and, on success, copies the do-not-disturb
 * value into local session data. The constructor captures the values, doSend builds and sends the
 * request, and onRecvMsg passes the server result to the callback.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chat.model.im.IMSetSessionSettingReq;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import org.json.JSONObject;

public class PGSetSessionSettingAccess extends PGSimpleAccess {

    private String sessionId;
    private int onReinder;
    private int noDisturb;
    private int top;
    private int publicToHomePage;
    private PGCallback mCallback;

    public PGSetSessionSettingAccess(String str, int onReinder, int noDisturb, int top, boolean showSession) {
        super(4013);
        this.sessionId = str;
        this.onReinder = onReinder;
        this.noDisturb = noDisturb;
        this.top = top;
        // showSession true maps to 40002 and false to 40001; this value is set on every request.
        this.publicToHomePage = showSession ? 40002 : 40001;
    }

    public void doSend(PGCallback callback) {

        mCallback = callback;
        IMSetSessionSettingReq req = new IMSetSessionSettingReq();
        req.sessionId = this.sessionId;
        req.userId = AccountMgr.getUserId();
        req.publicToHomePage = this.publicToHomePage;
        // Values of zero or below leave the matching request flag unset, so only positive settings
        // are sent.
        if (this.onReinder > 0) {
            req.onlineReminderFlag = this.onReinder;
        }
        if (this.noDisturb > 0) {
            req.noConversationDisturbFlag = this.noDisturb;
        }
        if (this.top > 0) {
            req.topConversationFlag = this.top;
        }
        sendMessage(JsonUtils.toJson(req));
    }

    @Override
    public void onRecvMsg(int ret, String str, JSONObject jsonObject) {
        // Local data is touched only on code 0 with a nonzero noDisturb.
        if (ret == 0 && this.noDisturb != 0) {
            SessionHelper.updateUnNotifyData(this.sessionId, this.noDisturb);
        }
        if (mCallback != null) {
            mCallback.onRecvMsg(ret, str, jsonObject);
        }
    }

}
