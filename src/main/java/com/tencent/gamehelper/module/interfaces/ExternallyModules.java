package com.tencent.gamehelper.module.interfaces;

import android.content.Context;

import com.tencent.gamehelper.module.PGModuleCenter;

/**
 * Looks up the IExternallyModule registered with PGModuleCenter. Until one is registered the
 * calls do nothing.
 */
public class ExternallyModules {

    private static final IExternallyModule EMPTY = new IExternallyModule() {
        @Override
        public void onInit(Context applicationContext) {
        }

        @Override
        public void openAchievementActivity(Context context, int selectTabId, long userID, long gameID,
                                            String userName, String reportSourceId) {
        }

        @Override
        public void openFriendInter(Context context, long gameId, long roleId, int startPage) {
        }
    };

    public static IExternallyModule getExternallyModule() {
        IExternallyModule module = PGModuleCenter.getInstance().get(IExternallyModule.class);
        return module != null ? module : EMPTY;
    }
}
