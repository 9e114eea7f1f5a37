/*
 * Loads the messages of one session within an id range and feeds them into the local message
 * handlers. doSend sends the range with the platform token. onRecvMsg parses a successful response
 * and hands it to handleLoadMsg, which splits the messages into official and chat lists and
 * processes them asynchronously. An ack for the range is sent only when handling succeeds. The
 * callback fires either from that asynchronous path or, when nothing was dispatched, directly from
 * onRecvMsg.
 */
package com.tencent.gamehelper.ui.chat.repository;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.g4p.utils.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.ChatMessageHandler;
import com.tencent.gamehelper.ui.chat.MsgHelper;
import com.tencent.gamehelper.ui.chat.OfficialMessageHandler;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chat.model.IMLoadMsgListByRangeReq;
import com.tencent.gamehelper.ui.chat.model.IMLoadMsgListByRangeRsp;
import com.tencent.gamehelper.ui.chat.model.IMMsg;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PGLoadMsgListAccess extends PGSimpleAccess {

    public static final String TAG = "PGLoadMsgListAccess";
    public String sessionId;
    public int minSessionMsgId;
    public int maxSessionMsgId;
    public PGLoadMsgListCallback callback;

    public PGLoadMsgListAccess(String sessionId, int minSessionMsgId, int maxSessionMsgId) {
        super(4004);
        this.sessionId = sessionId;
        this.minSessionMsgId = minSessionMsgId;
        this.maxSessionMsgId = maxSessionMsgId;
    }

    /**
     * Returns true only when a handler was started and will report through the callback; false
     * means onRecvMsg must report the result itself. Messages MsgHelper cannot parse are dropped,
     * so if every message fails to parse this returns false and the callback gets the server's ret
     * of 0.
     */
    private boolean handleLoadMsg(IMLoadMsgListByRangeRsp rsp, PGLoadMsgListCallback callback) {
        if (rsp == null || rsp.msgList == null || rsp.msgList.isEmpty()) {
            TLog.log(TAG, "handleLoadMsg rsp is empty");
            return false;
        }
        List<MsgInfo> officialMsgs = new ArrayList<>();
        List<MsgInfo> chatMessages = new ArrayList<>();
        MsgInfo msgInfo;
        for (IMMsg msg : rsp.msgList) {
            msgInfo = MsgHelper.parseMsg(msg);
            if (msgInfo == null) continue;
            if (MsgHelper.isOfficialMsg(msg)) {
                officialMsgs.add(msgInfo);
            } else {
                chatMessages.add(msgInfo);
            }
        }
        // Official messages are handled first; chat messages from the same response follow once
        // they succeed, before the ack.
        if (officialMsgs.size() > 0) {
            OfficialMessageHandler officialMessageHandler = new OfficialMessageHandler();
            officialMessageHandler.handleSessionOfflineMsgList(officialMsgs, offlineHandleResult -> {
                // If official handling fails, the chat messages are never handled, no ack is sent
                // and the callback gets -1.
                if (offlineHandleResult && chatMessages.size() > 0) {
                    new ChatMessageHandler().handleSessionOfflineMsgList(chatMessages, chatHandleResult -> {
                        if (chatHandleResult) {
                            // Here the chat handler's outcome alone decides the ack and the
                            // reported code.
                            SessionHelper.sendMsgAck(sessionId, minSessionMsgId, maxSessionMsgId);
                        }
                        if (callback != null) {
                            callback.onResult(chatHandleResult ? 0 : -1, "");
                        }
                    });
                    return;
                }
                if (offlineHandleResult) {
                    SessionHelper.sendMsgAck(sessionId, minSessionMsgId, maxSessionMsgId);
                }
                if (callback != null) {
                    callback.onResult(offlineHandleResult ? 0 : -1, "");
                }
            });
            return true;
        } else if (chatMessages.size() > 0) {
            ChatMessageHandler chatMessageHandler = new ChatMessageHandler();
            chatMessageHandler.handleSessionOfflineMsgList(chatMessages, offlineHandleResult -> {
                if (offlineHandleResult) {
                    SessionHelper.sendMsgAck(sessionId, minSessionMsgId, maxSessionMsgId);
                }
                if (callback != null) {
                    callback.onResult(offlineHandleResult ? 0 : -1, "");
                }
            });
            return true;
        }
        return false;
    }

    public void doSend(PGLoadMsgListCallback callback) {
        this.callback = callback;
        IMLoadMsgListByRangeReq request = new IMLoadMsgListByRangeReq();
        request.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        request.sessionId = sessionId;
        // A minimum of 0 is sent as 1, but the field keeps 0, so the ack uses the unadjusted
        // values: min 0 and max 20 request 1 to 20 but acknowledge 0 to 20.
        request.minSessionMsgId = minSessionMsgId == 0 ? 1 : minSessionMsgId;
        request.maxSessionMsgId = maxSessionMsgId;
        sendMessage(JsonUtil.toJson(request));
    }

    @Override
    public void onRecvMsg(int ret, String msg, JSONObject cmdContent) {
        boolean success = false;
        if (ret == 0) {
            IMLoadMsgListByRangeRsp rsp = JsonUtil.fromJson(
                    cmdContent.toString(), IMLoadMsgListByRangeRsp.class);
            success = handleLoadMsg(rsp, callback);
        }
        // A non-zero ret, a failed parse or an empty list reaches the callback here with the
        // server's code and message. The handler paths, by contrast, report an empty message.
        if (!success && callback != null) {
            callback.onResult(ret, msg);
        }
    }
}
