/*
 * Builds a list of at most 20 recent chat contacts for the current user and role from locally
 * stored messages. It collects the sessions of group and private chat messages, removes duplicate
 * session ids, sorts them with SessionMgr, keeps the first 20 and resolves each to a contact
 * record by session type. The result mixes ContactManager and AppContactManager items, and a
 * lazily created singleton serves callers.
 */
package com.tencent.gamehelper.ui.share;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近联系人管理
 */
public class LastestContactMgr {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LastestContactMgr sInstance;

    public static LastestContactMgr getInstance() {
        if (sInstance == null) {
            synchronized (LastestContactMgr.class) {
                if (sInstance == null) {
                    sInstance = new LastestContactMgr();
                }
            }
        }
        return sInstance;
    }


    /**
     * 获取最近联系人（包括游戏好友、应用内好友、群组）
     */
    public List<Object> getLastestContacts() {
        List<Object> lastContacts = new ArrayList<>();
        long uid = AccountMgr.getInstance().getMyselfUserId();
        long roldId = AccountMgr.getInstance().getCurrentRoleId();
        List<MsgInfo> msgInfoList = MsgStorage.getInstance().getMsgListMyReply(uid, roldId);
        List<Session> sessions = new ArrayList<>();
        for (MsgInfo msgInfo : msgInfoList) {
            if (ChatUtil.isGroupChat(msgInfo) || ChatUtil.isPrivateChat(msgInfo)) {  // 聊天会话
                Session session = SessionMgr.getSessionByMsg(msgInfo);
                if (session != null) {
                    sessions.add(session);
                }
            }
        }
        List<Object> sessionIds = new ArrayList<>();
        List<Session> allSessions = new ArrayList<>();
        for(Session session : sessions){
            // Deduplication keeps the first session seen for each f_sessionId; contains on a list
            // makes this quadratic in the number of sessions.
            if(!sessionIds.contains(session.f_sessionId)) {
                sessionIds.add(session.f_sessionId);
                allSessions.add(session);
            }
        }
        SessionMgr.getInstance().sortSessionList(allSessions);

        List<Session> lastSessions = allSessions;
        // Example: with 35 distinct sessions, only the first 20 after sorting are resolved;
        // subList is a view of allSessions, not a copy.
        if(allSessions.size() > 20){
            lastSessions = allSessions.subList(0 ,20);
        }
        for(Session session:lastSessions){
            DBItem dbItem = null;
            // Types resolve as: 10, or 0 with a positive group id, plus 8 and plain 0 through
            // ContactManager.getContact; 9 and 1 through AppContactManager; 12 through
            // getAIContact with the owning role id. Other types and lookups that return null are
            // skipped, so the result can hold fewer than 20 items.
            if ((session.f_sessionType == 10
                    || session.f_sessionType == 0) && session.f_groupId > 0) {
                // 群组
                dbItem = ContactManager.getInstance().getContact(session.f_roleId);
            } else if (session.f_sessionType == 8) {
                dbItem = ContactManager.getInstance().getContact(session.f_roleId);
            } else if (session.f_sessionType == 9) {
                dbItem = AppContactManager.getInstance().getAppContact(session.f_roleId);
            } else if (session.f_sessionType == 1) {
                dbItem = AppContactManager.getInstance().getAppContact(session.f_roleId);
            } else if (session.f_sessionType == 0) {
                dbItem = ContactManager.getInstance().getContact(session.f_roleId);
            }else if(session.f_sessionType == 12){
                dbItem = ContactManager.getInstance().getAIContact(session.f_roleId,session.f_belongRoleId);
            }
            if(dbItem != null){
                lastContacts.add(dbItem);
            }
        }
        return lastContacts;
    }
}
