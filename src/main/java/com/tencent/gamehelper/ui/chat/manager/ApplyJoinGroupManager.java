/*
 * Handles a server notice that someone asked to join a group session. It bumps that session's
 * unread-application count, saves the session, and posts an event with the session id. When the
 * session is not cached locally, it first fetches it through PGSessionInfoAccess and applies the
 * update only if the fetch succeeds.
 */
package com.tencent.gamehelper.ui.chat.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.model.im.IMApplyJoinGroupNotify;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;

public class ApplyJoinGroupManager {

    private ApplyJoinGroupManager() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class ApplyJoinGroupManagerHolder {
        private static final ApplyJoinGroupManager sInstance = new ApplyJoinGroupManager();
    }

    public static ApplyJoinGroupManager getInstance() {
        return ApplyJoinGroupManagerHolder.sInstance;
    }

    private void updateSession(Session session) {
        if (session == null) {
            return;
        }
        // Sessions without a last-update time receive one in seconds, built from a stored
        // millisecond offset plus the current clock. An offset of 2000 ms and a clock of 10,000 ms
        // give (2000 + 10000) / 1000 = 12.
        if (session.f_lastMsgUpdateTime <= 0) {
            long timestamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");
            session.f_lastMsgUpdateTime = (timestamp + System.currentTimeMillis()) / 1000;
        }
        // Each notify adds exactly one, so a duplicated notice is counted twice.
        session.f_unreadGroupApplyCnt += 1;
        SessionStorage.getInstance().update(session);
        EventCenter.getInstance().postEvent(EventId.ON_APPLY_JOIN_GROUP_NOTIFY_MOD, session.f_sessionId);
    }

    public void handleApplyNotify(IMApplyJoinGroupNotify notify) {
        if (notify == null || TextUtils.isEmpty(notify.sessionId)) {
            return;
        }

        Session session = SessionMgr.getInstance().getSession(notify.sessionId);
        if (session == null) {
            // The callback reads the session back from SessionMgr. If it is still missing,
            // updateSession returns without doing anything, and a failed fetch drops the notice.
            new PGSessionInfoAccess(notify.sessionId).doSend((retCode, retMsg, data) -> {
                if (retCode == 0) {
                    updateSession(SessionMgr.getInstance().getSession(notify.sessionId));
                }
            });
        } else {
            updateSession(session);
        }
    }
}
