package com.tencent.gamehelper.ui.chat.pgaccess;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.model.im.IMChatter;
import com.tencent.gamehelper.ui.chat.model.im.IMGetSessionInfoReq;
import com.tencent.gamehelper.ui.chat.model.im.IMGetSessionInfoRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMSession;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

import org.json.JSONObject;

/**
 * Fetches one session's info. On success the group data is updated from the response, then the
 * callback runs.
 */
public class PGSessionInfoAccess extends PGSimpleAccess {

    private boolean isUpdateTime;
    private PGCallback callback;
    private String sessionId;
    private int roleFlag;

    public PGSessionInfoAccess(String str) {
        this(str, 0);
    }

    public PGSessionInfoAccess(String str, int roleFlag) {
        // roleFlag is not passed on; this constructor always requests with 0
        this(str, 0, false);
    }

    /**
     * updateTiem is passed to SessionHelper.updateGroupData on success.
     */
    public PGSessionInfoAccess(String str, int roleFlag, boolean updateTiem) {
        super(4015);
        this.sessionId = str;
        this.roleFlag = roleFlag;
        this.isUpdateTime = updateTiem;
    }

    private void updateSessionInfo(JSONObject jsonObject) {
        IMSession sessionInfo;
        IMGetSessionInfoRsp rsp = JsonUtils.fromJson(jsonObject.toString(), IMGetSessionInfoRsp.class);
        if (rsp != null && (sessionInfo = rsp.sessionInfo) != null) {
            SessionHelper.updateGroupData(sessionInfo, this.isUpdateTime);
        }
    }

    @Override
    public void onRecvMsg(int i, String str, JSONObject jsonObject) {
        if (i == 0) {
            updateSessionInfo(jsonObject);
        }
        if (this.callback != null) {
            this.callback.onRecvMsg(i, str, jsonObject);
        }
    }

    public void doSend(PGCallback callback) {
        this.callback = callback;
        IMGetSessionInfoReq imGetSessionInfoReq = new IMGetSessionInfoReq();
        imGetSessionInfoReq.sessionId = this.sessionId;
        imGetSessionInfoReq.reqUser = new IMChatter();
        imGetSessionInfoReq.reqUser.chatterType = 1;
        imGetSessionInfoReq.reqUser.userId = AccountMgr.getUserId();
        imGetSessionInfoReq.roleFlag = this.roleFlag;
        sendMessage(JsonUtils.toJson(imGetSessionInfoReq));
    }

    /**
     * Copies unread counters and settings from a response into a session. A missing session is
     * created only if the server shows unread messages.
     */
    public void updateSessionUnreadInfo(int sessionType, long roleId, long belongRoleId, JSONObject jsonObject) {
        IMSession sessionInfo;
        IMGetSessionInfoRsp rsp = JsonUtils.fromJson(jsonObject.toString(), IMGetSessionInfoRsp.class);
        if (rsp != null && (sessionInfo = rsp.sessionInfo) != null) {
            Session session = SessionMgr.getInstance().getSession(sessionType, roleId, belongRoleId);
            if (session == null) {
                // With no local session and nothing unread, nothing is stored.
                if (sessionInfo.maxSessionMsgId <= sessionInfo.lastAckSessionMsgId) {
                    return;
                }
                session = new Session();
                session.f_sessionType = sessionType;
                session.f_roleId = roleId;
                session.f_belongRoleId = belongRoleId;
            }
            // Counters are overwritten when the server shows unread messages or the local session
            // shows none. For example, local max 10 / ack 7 with server max 10 / ack 10 keeps 10 /
            // 7.
            if (sessionInfo.maxSessionMsgId > sessionInfo.lastAckSessionMsgId || session.f_maxSessionMsgId <= session.f_lastAckSessionMsgId) {
                session.f_maxSessionMsgId = sessionInfo.maxSessionMsgId;
                session.f_lastAckSessionMsgId = sessionInfo.lastAckSessionMsgId;
            }
            // These fields are always overwritten, whatever the counter check decided.
            session.f_sessionId = sessionInfo.sessionId;
            session.f_unreadGroupApplyCnt = sessionInfo.unreadGroupApplyCnt;
            session.f_lastAtSessionMsgId = sessionInfo.lastAtSessionMsgId;
            session.f_notifyState = sessionInfo.noConversationDisturbFlag;
            session.f_battleAuthFlag = sessionInfo.battleAuthFlag;
            SessionStorage.getInstance().addOrUpdate(session);
        }
    }
}
