package com.tencent.gamehelper.utils;

import android.view.View;

/**
 * Binds the online-state block of a contact row (state dot or icon, label, offline time); see
 * {@link OnlineStatusUtils}.
 */
public class StatusViewHelper {

    /** status: 0 offline, 1 online in the app, 3 online in game, 4 playing; text shown for the game states. */
    public static void setOnlineStatus(View view, int status, int notifyOnline, String gameStatus) {
        OnlineStatusUtils.updateOnlineStatus(view, status, notifyOnline, gameStatus);
    }

    public static void setOnlineLayoutVisibility(View view, int visibility) {
        OnlineStatusUtils.setOnlineVisibility(view, visibility);
    }

    public static void setOfflineTimeVisibility(View view, int visibility) {
        OnlineStatusUtils.setTimeVisibility(view, visibility);
    }

    public static void showOfflineTime(View view, String time) {
        OnlineStatusUtils.setTimeText(view, time);
    }

    public static void setGameStatusVisibility(View view, int visibility) {
        OnlineStatusUtils.setStateAndSpaceVisibility(view, visibility);
    }
}
