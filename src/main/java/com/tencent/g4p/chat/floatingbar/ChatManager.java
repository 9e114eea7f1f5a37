package com.tencent.g4p.chat.floatingbar;

import android.app.Activity;

import com.tencent.common.log.TLog;
import com.tencent.g4p.chat.ChatUtils;

import java.lang.ref.WeakReference;

/**
 * Keeps the state of the hall chat entry shown over other activities: whether it is enabled,
 * which chat it opens, the unread count and the new-message flag. Unread messages are counted
 * only while the entry is showing, i.e. while the user is outside the hall chat.
 */
public class ChatManager {
    private static volatile ChatManager instance;

    private static boolean visible = false;
    private static int chatType = 0;
    private static int unreadCount = 0;
    private static boolean newMsgFlag = false;

    private WeakReference<Activity> activityRef;
    private boolean showing = false;

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    private ChatManager() {
    }

    public static void setVisible(boolean value) {
        visible = value;
    }

    public static boolean isVisible() {
        return visible;
    }

    public static void setChatType(int type) {
        chatType = type;
    }

    public static int getChatType() {
        return chatType;
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    public static void setUnreadCount(int count) {
        unreadCount = Math.max(0, count);
        if (unreadCount > 0) {
            newMsgFlag = true;
        }
    }

    public static void setNewMsgFlag(boolean flag) {
        newMsgFlag = flag;
    }

    public static boolean hasNewMsg() {
        return newMsgFlag;
    }

    public static boolean shouldCountUnread() {
        return getInstance().showing;
    }

    /** Clears the team chat messages and the unread state. */
    public static void clearHistory() {
        ChatUtils.clearTeamChat();
        unreadCount = 0;
        newMsgFlag = false;
    }

    /** Shows the entry on the given activity when it is enabled and a chat type is set. */
    public void show(Activity activity, boolean checkPermission) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        showing = visible && chatType != 0;
        TLog.i("ChatManager", "show " + showing + " type " + chatType);
    }

    public void hide() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Shows or hides the entry again after the visibility or chat type changed. */
    public void refresh() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (visible && chatType != 0 && activity != null) {
            show(activity, false);
        } else {
            hide();
        }
    }

    /** Drops the unread state of the channel that was left. */
    public void clear() {
        unreadCount = 0;
        newMsgFlag = false;
    }
}
