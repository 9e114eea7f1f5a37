/*
 * Requests session info for one session id. On success it hands the parsed session info to
 * SessionHelper to update session and group data, then forwards the reply to the callback given to
 * doSend.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.model.IMChatter;
import com.tencent.gamehelper.ui.chat.model.IMGetSessionInfoReq;
import com.tencent.gamehelper.ui.chat.model.IMGetSessionInfoRsp;
import com.tencent.gamehelper.utils.Util;

import org.json.JSONObject;

public class PGSessionInfoAccess extends PGSimpleAccess {
    private String sessionId;
    /**
     * Set by doSend; onRecvMsg forwards every reply to it, success or not, after any update.
     */
    private PGCallback callback;

    public PGSessionInfoAccess(String sessionId)
    {
        super(4015);
        this.sessionId = sessionId;
    }

    @Override
    public void onRecvMsg(final int retCode, final String retMsg, JSONObject body) {
        if (retCode == 0) {
            updateSessionInfo(body);
        }
        if(callback != null) {
            callback.onRecvMsg(retCode, retMsg, body);
        }
    }

    public void doSend(PGCallback callback)
    {
        this.callback = callback;
        IMGetSessionInfoReq imReq = new IMGetSessionInfoReq();
        imReq.sessionId = sessionId;
        imReq.reqUser = new IMChatter();
        // The requester is always sent as chatterType 1 with the current user's id.
        imReq.reqUser.chatterType = 1;
        imReq.reqUser.userId = Util.getUserId();
        sendMessage(JsonUtil.toJson(imReq));
    }

    private void updateSessionInfo(JSONObject body) {
        IMGetSessionInfoRsp imRsp = JsonUtil.fromJson(body.toString(), IMGetSessionInfoRsp.class);
        // A body that does not parse, or one with no sessionInfo, leaves stored data unchanged
        // without an error.
        if (imRsp != null && imRsp.sessionInfo != null) {
            SessionHelper.updateSessionAndGroupData(imRsp.sessionInfo);
        }
    }
}
