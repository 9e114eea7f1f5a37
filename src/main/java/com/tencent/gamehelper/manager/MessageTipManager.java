package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;

/**
 * Unread tips of the message tab and the friend-apply red point.
 * <p>
 * The message tab tip is kept in AppPrefsCache under "session_tab_new_message_tip_" + gameId +
 * roleId (with the count under "session_tab_new_message_count_tip_" + gameId + roleId), which is
 * what the tab bar and the chat button read when ADD_TIP_ON_SESSION_TAB or
 * HIDE_TIP_ON_SESSION_TAB arrives. The friend-apply count is posted with
 * UPDATE_FRIEND_APPLY_RED_POINT.
 */
public class MessageTipManager {

    private static final int GAME_ID = 20004;
    private static final String KEY_TIP = "session_tab_new_message_tip_";
    private static final String KEY_COUNT = "session_tab_new_message_count_tip_";

    private static volatile MessageTipManager sInstance;

    private int mFriendApplyCount;
    private long mFriendApplyVersion;

    public static MessageTipManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageTipManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageTipManager();
                }
            }
        }
        return sInstance;
    }

    private MessageTipManager() {
    }

    /**
     * Recounts the current role's unread messages, stores the tip and tells the tab bar.
     */
    public void dealMessageTip() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        String suffix = GAME_ID + (role != null ? String.valueOf(role.f_roleId) : "");
        int count = role != null ? SessionMgr.getInstance().getNewMsgCount(role) : 0;
        AppPrefsCache.getInstance().putBoolean2(KEY_TIP + suffix, count > 0);
        AppPrefsCache.getInstance().putInt2(KEY_COUNT + suffix, count);
        EventCenter.getInstance().postEvent(count > 0 ? EventId.ADD_TIP_ON_SESSION_TAB : EventId.HIDE_TIP_ON_SESSION_TAB, count);
    }

    /**
     * A session got new messages: muted sessions raise no tip, others recount the tip and raise
     * ON_SESSION_NEW_MSG_ADD.
     */
    public void handleNewMsgAdd(Session session) {
        if (session == null || SessionHelper.isUnNotify(session)) {
            return;
        }
        dealMessageTip();
        EventCenter.getInstance().postEvent(EventId.ON_SESSION_NEW_MSG_ADD, session);
    }

    public synchronized int getFriendApplyCount() {
        return mFriendApplyCount;
    }

    public synchronized long getFriendApplyVersion() {
        return mFriendApplyVersion;
    }

    /**
     * Takes a pushed or polled count unless it is older than the one held.
     */
    public void updateFriendApplyCount(int count, long version) {
        synchronized (this) {
            if (version < mFriendApplyVersion) {
                return;
            }
            mFriendApplyCount = Math.max(0, count);
            mFriendApplyVersion = version;
        }
        EventCenter.getInstance().postEvent(EventId.UPDATE_FRIEND_APPLY_RED_POINT, getFriendApplyCount());
    }

    /**
     * Sets the count whatever its version (e.g. 0 after the apply list was read).
     */
    public void resetFriendApplyCount(int count, long version) {
        synchronized (this) {
            mFriendApplyCount = Math.max(0, count);
            mFriendApplyVersion = version;
        }
        EventCenter.getInstance().postEvent(EventId.UPDATE_FRIEND_APPLY_RED_POINT, getFriendApplyCount());
    }
}
