package com.tencent.gamehelper.module.interfaces;

import android.content.Context;

import com.tencent.gamehelper.module.PGModuleInterface;

/**
 * Screens of other modules that are opened from here without a compile-time link to them.
 */
public interface IExternallyModule extends PGModuleInterface {
    void openAchievementActivity(Context context, int selectTabId, long userID, long gameID, String userName,
                                 String reportSourceId);

    void openFriendInter(Context context, long gameId, long roleId, int startPage);
}
