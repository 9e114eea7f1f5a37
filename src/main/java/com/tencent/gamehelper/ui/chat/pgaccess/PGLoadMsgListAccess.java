/*
 * Reloads one session's messages between two message ids and stores them locally. doSend sends the
 * range with the account token. onRecvMsg parses the reply's msgList into IMMsg objects, converts
 * each one to MsgInfo and splits them into official and normal lists for separate handlers. The
 * range is acknowledged to the server only after local handling succeeds. The callback gets its
 * result either from onRecvMsg directly or from the handler chain.
 */
package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMLoadMsgListByRangeReq;
import com.tencent.gamehelper.ui.chat.model.im.IMMsg;
import com.tencent.gamehelper.ui.chat.util.ChatMessageHandler;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.OfficialMessageHandler;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息补拉
 */
public class PGLoadMsgListAccess extends PGSimpleAccess {
    public String sessionId;
    public int minSessionMsgId;
    public int maxSessionMsgId;
    public PGLoadMsgListCallback callback;

    public static final String TAG = "PGLoadMsgListAccess";

    public PGLoadMsgListAccess(String sessionId, int minSessionMsgId, int maxSessionMsgId) {
        super(4004);
        this.sessionId = sessionId;
        this.minSessionMsgId = minSessionMsgId;
        this.maxSessionMsgId = maxSessionMsgId;
    }

    public void doSend(PGLoadMsgListCallback callback) {
        this.callback = callback;
        IMLoadMsgListByRangeReq req = new IMLoadMsgListByRangeReq();
        req.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        req.sessionId = sessionId;
        // Zero is sent as 1, so a range of 0 to 50 goes out as 1 to 50; the fields stay unchanged,
        // and the later ack still uses 0.
        req.minSessionMsgId = minSessionMsgId == 0 ? 1 : minSessionMsgId;
        req.maxSessionMsgId = maxSessionMsgId;
        String json = JsonUtils.toJson(req);
        sendMessage(json);
    }

    @Override
    public void onRecvMsg(int errCode, String errMsg, JSONObject rsp) {
        // Stays true for errors and empty results, which are reported right here; it is false only
        // when a handler's completion lambda has taken over reporting.
        boolean needContinueCallback = true;
        if (errCode == 0) {
            List<IMMsg> msgList = parseIMMsgList(rsp);
            needContinueCallback = !handleLoadMsg(msgList, callback);
        }

        if (needContinueCallback && callback != null) {
            callback.onResult(errCode, errMsg);
        }
    }

    /**
     * Returns null rather than an empty list when rsp is null or msgList is absent or empty; each
     * IMMsg keeps its raw JSON text in originJson.
     */
    private List<IMMsg> parseIMMsgList(JSONObject rsp) {
        if (rsp == null) {
            return null;
        }
        List<IMMsg> result = null;
        JSONArray msgList = rsp.optJSONArray("msgList");
        if (msgList != null && msgList.length() > 0) {
            result = new ArrayList<>();
            for (int i = 0, len = msgList.length(); i < len; i++) {
                JSONObject msgJson = msgList.optJSONObject(i);
                String jsonString = msgJson.toString();
                IMMsg imMsg = JsonUtils.fromJson(jsonString, IMMsg.class);
                imMsg.originJson = jsonString;
                result.add(imMsg);
            }
        }
        return result;
    }

    /**
     * Returns true once a handler owns the callback. It returns false when nothing usable remains,
     * for example an empty list or every parseMsg result being null; onRecvMsg then reports
     * errCode 0 with no ack.
     */
    private boolean handleLoadMsg(List<IMMsg> msgList, PGLoadMsgListCallback callback) {
        if (msgList == null || msgList.isEmpty()) {
            b.a(TAG, "handleLoadMsg rsp is empty");
            return false;
        }

        List<MsgInfo> officialMsgList = new ArrayList<>();
        List<MsgInfo> normalMsgList = new ArrayList<>();
        for (IMMsg imMsg : msgList) {
            MsgInfo msgInfo = MsgHelper.parseMsg(imMsg);
            // A message that fails to convert is skipped without affecting the rest of the batch.
            if (msgInfo == null) {
                continue;
            }

            if (MsgHelper.isOfficialMsg(imMsg)) {
                officialMsgList.add(msgInfo);
            } else {
                normalMsgList.add(msgInfo);
            }
        }

        // Only one branch runs. If any official message is present, normal messages in the same
        // batch are passed to ChatMessageHandler after the official ones succeed, before the ack.
        if (officialMsgList.size() > 0) {
            new OfficialMessageHandler().handleSessionOfflineMsgList(officialMsgList, success -> {
                // If official handling fails, control falls to the lines below, which report -1
                // with no ack and leave the normal messages unprocessed.
                if (success && normalMsgList.size() > 0) {
                    new ChatMessageHandler().handleSessionOfflineMsgList(sessionId, normalMsgList, normalSuccess -> {
                        if (normalSuccess) { // 成功后再去上报
                            SessionHelper.sendMsgAck(sessionId, minSessionMsgId, maxSessionMsgId);
                        }
                        if (callback != null) {
                            callback.onResult(normalSuccess ? 0 : -1, "");
                        }
                    });
                    // Keeps the ack and callback below from running a second time, because the
                    // nested lambda has already reported.
                    return;
                }
                if (success) { // 成功后再去上报
                    SessionHelper.sendMsgAck(sessionId, minSessionMsgId, maxSessionMsgId);
                }
                if (callback != null) {
                    callback.onResult(success ? 0 : -1, "");
                }
            });
            return true;
        } else if (normalMsgList.size() > 0) {
            new ChatMessageHandler().handleSessionOfflineMsgList(sessionId, normalMsgList, success -> {
                if (success) { // 成功后再去上报
                    SessionHelper.sendMsgAck(sessionId, minSessionMsgId, maxSessionMsgId);
                }
                if (callback != null) {
                    callback.onResult(success ? 0 : -1, "");
                }
            });
            return true;
        }
        return false;
    }
}
