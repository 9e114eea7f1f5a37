/*
 * Sends a session-setting change for the current user. The constructor's three flags go into the
 * request, and the reply goes unchanged to the callback given to doSend.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.ui.chat.model.IMSetSessionSettingReq;
import com.tencent.gamehelper.utils.Util;

import org.json.JSONObject;

public class PGSetSessionSettingAccess extends PGSimpleAccess {
    private String sessionId;
    /**
     * Fills onlineReminderFlag in the request.
     */
    private int onReinder;
    private int noDisturb;
    private int top;
    private PGCallback callback;

    public PGSetSessionSettingAccess(String sessionId, int onReinder, int noDisturb, int top)
    {
        super(4013);
        this.sessionId = sessionId;
        this.onReinder = onReinder;
        this.noDisturb = noDisturb;
        this.top = top;
    }


    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        IMSetSessionSettingReq imReq = new IMSetSessionSettingReq();
        imReq.sessionId = sessionId;
        imReq.userId = Util.getUserId();
        // Only flags greater than 0 are set, so 0 or a negative value leaves that field at the
        // request object's default. For example, (s, 0, 1, 0) sets only noConversationDisturbFlag
        // = 1.
        if(onReinder > 0) {
            imReq.onlineReminderFlag = onReinder;
        }
        if(noDisturb > 0) {
            imReq.noConversationDisturbFlag = noDisturb;
        }
        if (top > 0) {
            imReq.topConversationFlag = top;
        }
        sendMessage(JsonUtil.toJson(imReq));
    }

    @Override
    public void onRecvMsg(final int retCode, final String retMsg, JSONObject body) {
        // Nothing local changes here; any follow-up is left to the callback.
        if(callback != null) {
            callback.onRecvMsg(retCode, retMsg, body);
        }
    }
}
