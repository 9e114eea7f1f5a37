package com.tencent.gamehelper.ui.chat.pgaccess;

import android.text.TextUtils;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.MessageTipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.model.im.IMLoadUnreadSessionReq;
import com.tencent.gamehelper.ui.chat.model.im.IMLoadUnreadSessionRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMSession;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.tlog.b;

import java.util.Map;

import org.json.JSONObject;

/**
 * 加载未读会话
 */
public class PGLoadUnReadSessionAccess extends PGSimpleAccess {
    public static final String TAG = "PGLoadUnReadSessionAccess";

    private int pageIndex;
    private PGLoadSessionCallback callback;

    /**
     * Fixed page size. For example, with pageTotal 3, pageIndex 1 and 2 report more and pageIndex
     * 3 does not.
     */
    private static final int PAGE_SIZE = 10;

    public PGLoadUnReadSessionAccess(int pageIndex) {
        super(4003);
        this.pageIndex = pageIndex;
    }

    public void doSend(PGLoadSessionCallback callback) {
        this.callback = callback;
        IMLoadUnreadSessionReq imGroupHotReq = new IMLoadUnreadSessionReq();
        imGroupHotReq.userId = AccountMgr.getUserId();
        imGroupHotReq.token = AccountMgr.getInstance().getPlatformAccountInfo().token;
        imGroupHotReq.pageIndex = pageIndex;
        imGroupHotReq.pageSize = PAGE_SIZE;
        String json = JsonUtils.toJson(imGroupHotReq);
        sendMessage(json);
    }

    @Override
    public void onRecvMsg(int errCode, String errMsg, JSONObject rsp) {
        boolean hasMore = false;
        if (errCode == 0) {
            // Sessions are handed to storage before the callback, but updates that wait for a
            // contact request finish later.
            IMLoadUnreadSessionRsp result = JsonUtils.fromJson(rsp.toString(), IMLoadUnreadSessionRsp.class);
            updateSession(result);
            if (result != null && pageIndex < result.pageTotal) {
                hasMore = true;
            }
        }
        if (callback != null) {
            callback.onResult(errCode, errMsg, hasMore);
        }
    }

    private void updateSession(IMLoadUnreadSessionRsp rsp) {
        if (rsp == null || rsp.sessionMap == null || rsp.sessionMap.isEmpty()) {
            b.a(TAG, "updateSession rsp is empty");
            return;
        }
        // Map keys are ignored, since each value carries its own sessionId.
        for (Map.Entry<String, IMSession> entry : rsp.sessionMap.entrySet()) {
            IMSession session = entry.getValue();
            updateSession(session);
        }
    }

    private void updateSession(IMSession session) {
        // Sessions without a latest message are skipped, because the stored session is found
        // through that message.
        if (session == null || session.maxMsg == null) {
            return;
        }

        // Fully acknowledged sessions are left alone, so their local unread state is not
        // overwritten.
        if (session.lastAckSessionMsgId == session.maxSessionMsgId) {
            b.b(TAG, "session : %s is read, last == max == %d", session.sessionId, session.maxSessionMsgId);
            return;
        }

        MsgInfo msgInfo = MsgHelper.parseMsg(session.maxMsg);
        if (msgInfo == null) {
            b.a(TAG, "updateSession failed, parse msg failed");
            return;
        }

        // Group sessions need the group contact first. If it is unknown, session info is fetched,
        // and the write happens only if that fetch succeeds.
        if (session.sessionType == 20000) {
            if (ContactManager.getInstance().getContact(msgInfo.f_groupId) == null) {
                new PGSessionInfoAccess(msgInfo.f_sessionId).doSend((errCode, errMsg, rsp) -> {
                    if(errCode == 0){
                        updateSessionDB(session, msgInfo);
                    }else{
                        b.b(TAG, "updateSession failed, sessionId:%s", msgInfo.f_sessionId);
                    }
                });
            } else{
                updateSessionDB(session, msgInfo);
            }
        } else if (session.sessionType == 40000) {
            long roleId;
            long otherId;
            // The local side is whichever of from/to is one of the user's own roles, and the other
            // id is the assistant contact.
            if (RoleManager.getInstance().containsRole(msgInfo.f_fromRoleId)) {
                roleId = msgInfo.f_fromRoleId;
                otherId = msgInfo.f_toRoleId;
            } else {
                roleId = msgInfo.f_toRoleId;
                otherId = msgInfo.f_fromRoleId;
            }

            if (ContactManager.getInstance().getAIContact(otherId, roleId) == null) {
                // Success is judged by whether the contact now exists, not by errCode.
                ContactManager.getInstance().requestAIContact(otherId, roleId, (errCode, errMsg, rsp, contact1,extra) -> {
                    if (ContactManager.getInstance().getAIContact(otherId, roleId) != null) {
                        updateSessionDB(session, msgInfo);
                    } else {
                        b.b(TAG, "updateSession failed, sessionId:%s", msgInfo.f_sessionId);
                    }
                });
            } else{
                updateSessionDB(session, msgInfo);
            }
        } else {
            updateSessionDB(session, msgInfo);
        }
    }

    private void updateSessionDB(IMSession session, MsgInfo msgInfo) {
        Session originSession = SessionMgr.getInstance().getSessionWithLastMsg(msgInfo);
        // Nothing is written when no stored session matches the message.
        if (originSession != null) {
            originSession.f_sessionId = session.sessionId;
            // Unread, ack and @ fields come from the server only for sessions not active now. The
            // max id, notify state, name and last message are always refreshed.
            if (!SessionHelper.isSessionActive(originSession.f_sessionId)) {
                //未读消息增加
                if (session.unreadMsgCnt > originSession.f_newMsg) {
                    MessageTipManager.getInstance().handleNewMsgAdd(originSession);
                }

                //含有撤回消息
                originSession.f_newMsg = session.unreadMsgCnt - session.recallUnreadMsgCnt;
                originSession.f_unreadGroupApplyCnt = session.unreadGroupApplyCnt;
                originSession.f_lastAckSessionMsgId = session.lastAckSessionMsgId;
                originSession.f_lastAtSessionMsgId = session.lastAtSessionMsgId;
                // The @ flag is only ever set here, never cleared. For example, lastAt 120 with
                // lastAck 100 marks an unseen mention.
                if (originSession.f_lastAtSessionMsgId > originSession.f_lastAckSessionMsgId) {
                    originSession.f_newAtMsg = 1;
                }
                // The read position is reset to the ack position.
                originSession.f_lastReadSessionMsgId = session.lastAckSessionMsgId;
            }
            originSession.f_maxSessionMsgId = session.maxSessionMsgId;
            originSession.f_notifyState = session.noConversationDisturbFlag;
            if (session.userInfo != null) {
                originSession.f_fromUserName = session.userInfo.nickName;
                // The name fallback applies only to type 10000, and only when the stored role name
                // is empty.
                if(session.sessionType == 10000 && TextUtils.isEmpty(originSession.f_roleName)) {
                    originSession.f_roleName = session.userInfo.nickName;
                }
            }
            originSession.f_lastMsgUpdateTime = msgInfo.f_createTime;
            originSession.f_msgId = msgInfo.f_sessionMsgId;
            SessionStorage.getInstance().addOrUpdate(originSession);
        }
    }
}
