package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.manager.AccountMgr;

/**
 * The signed-in session: started after a successful login, ended (with the reason) on logout or
 * when the login state fails; see {@link AccountLoginState}.
 */
public class AppDurationUtil {

    public static void appStart(String userId) {
        AccountLoginState.startLoginSession(AccountMgr.getInstance().getPlatformAccountInfo());
    }

    public static void appEnd(String reason) {
        AccountLoginState.endLoginSession(reason);
    }

    /** True when the stored login has failed or the user signed out. */
    public static boolean isLoginStateFailureOrLogout() {
        return AccountLoginState.isLoginStateFailed();
    }
}
