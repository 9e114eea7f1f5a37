/*
 * Builds acknowledgement requests for chat sessions and sends them as JSON through the inherited
 * sendMessage. Each request carries the current account token and user id plus one IMAckMsg per
 * session, which either lists specific session message ids or sets forceUpdateAck to 1. Responses
 * are ignored, since onRecvMsg does nothing.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import android.text.TextUtils;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.ui.chat.model.im.IMAckMsg;
import com.tencent.gamehelper.ui.chat.model.im.IMUpdateMsgAckReq;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGMessageAckAccess extends PGSimpleAccess {

    private static final String TAG = "PGMessageAckAccess";

    public PGMessageAckAccess() {
        super(4010);
    }

    /**
     * With force true the list is null and a forced ack is sent; with force false the null list
     * makes the private overload log and return without sending.
     */
    public void doSend(String str, boolean force) {
        doSend(str, null, force);
    }

    /**
     * 强制确认会话列表的最新消息
     */
    public void forceAckSessionList(List<Session> list) {
        // Logging and returning here keeps an empty ack request from being sent.
        if (list == null || list.isEmpty()) {
            b.a(TAG, "forceAckSessionList list is empty");
            return;
        }
        IMUpdateMsgAckReq req = new IMUpdateMsgAckReq();
        req.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        // The current user id must parse as a long, or Long.parseLong throws before anything is
        // sent.
        req.userId = Long.parseLong(AccountMgr.getUserId());
        req.acks = new ArrayList<>();
        int size = list.size();
        // Each session gets a forced ack without message ids, so three sessions yield three
        // entries in one request.
        for (int i = 0; i < size; i++) {
            IMAckMsg imAckMsg = new IMAckMsg();
            imAckMsg.sessionId = list.get(i).f_sessionId;
            imAckMsg.forceUpdateAck = 1;
            req.acks.add(imAckMsg);
        }
        String json = JsonUtils.toJson(req);
        b.a(TAG, "forceAckSessionList reqStr length: " + json.length());
        sendMessage(json);
    }

    public void doSend(String sessionId, List<Integer> list) {
        doSend(sessionId, list, false);
    }

    /**
     * Requires a non-empty sessionId; message ids are required only when force is false.
     */
    private void doSend(String sessionId, List<Integer> list, boolean force) {
        if (TextUtils.isEmpty(sessionId)) {
            b.a(TAG, "doSend sessionId is empty");
            return;
        }
        if (!force && (list == null || list.isEmpty())) {
            b.a(TAG, "doSend sessionMsgIds is empty");
            return;
        }
        IMUpdateMsgAckReq imUpdateMsgAckReq = new IMUpdateMsgAckReq();
        imUpdateMsgAckReq.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        imUpdateMsgAckReq.userId = Long.parseLong(AccountMgr.getUserId());
        imUpdateMsgAckReq.acks = new ArrayList<>();
        IMAckMsg imAckMsg = new IMAckMsg();
        imAckMsg.sessionId = sessionId;
        // A request sets either the forced flag or the id list, never both.
        if (force) {
            imAckMsg.forceUpdateAck = 1;
        } else {
            imAckMsg.sessionMsgIds = list;
        }
        imUpdateMsgAckReq.acks.add(imAckMsg);
        sendMessage(JsonUtils.toJson(imUpdateMsgAckReq));
    }

    @Override
    public void onRecvMsg(int i, String str, JSONObject jsonObject) {
    }
}
