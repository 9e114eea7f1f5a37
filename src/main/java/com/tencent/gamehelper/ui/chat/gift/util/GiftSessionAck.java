/*
 * Marks an official-account session as read for the current user and forces an ACK for it.
 * markRead looks up the user, then the account by type, then the session. It returns quietly if
 * any of these is missing or if nothing is unread.
 */
package com.tencent.gamehelper.ui.chat.gift.util;

import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

/**
 * 将公众号会话标记为已读，并强制发送 ACK
 */
public final class GiftSessionAck {

    private GiftSessionAck() {
    }

    public static void markRead(int sessionType, int accountType) {
        AppContact mySelf = AppContactManager.getInstance().getMySelfContact();
        if (mySelf == null) {
            return;
        }
        OfficialAccountsItem item =
                OfficialAccountManager.getInstance().getOfficialAccountByType(accountType);
        if (item == null) {
            return;
        }
        Session session = SessionMgr.getInstance().getSession(
                sessionType, item.f_accountId, mySelf.f_userId);
        if (session == null) {
            return;
        }
        // Continues if either counter is positive, though only f_newMsg is reset below.
        if (session.f_newMsg <= 0 && session.f_unreadGroupApplyCnt <= 0) {
            return;
        }
        session.f_newMsg = 0;
        // The last-read id becomes the larger of the two ids, narrowed to int. For example, 120
        // and 118 give 120. The session is saved before the ACK is sent.
        session.f_lastReadSessionMsgId = (int) Math.max(session.f_maxSessionMsgId, session.f_msgId);
        SessionStorage.getInstance().update(session);
        SessionHelper.sendMsgForceAck(session.f_sessionId);
    }
}
