/*
 * Tracks one login session in static fields: startLoginSession records the account and a start
 * time and turns on DataReportManager debug reporting, but only when no session is open and the
 * stored login state is not marked failed. endLoginSession queues a LoginEndScene for the
 * account's userId, clears the fields and turns debug reporting off again. Start, end and
 * setAccountInfo are synchronized on the class, so the two fields change together.
 */
package com.tencent.gamehelper.utils;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.LoginEndScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.statistics.DataReportManager;

/**
 * 账号登录流程统计
 */
public class AccountLoginState {

    private static AccountMgr.PlatformAccountInfo accountInfo;
    private static long loginTime = -1;

    /**
     * 设置accountinfo信息
     * @param info
     */
    public static synchronized void setAccountInfo(AccountMgr.PlatformAccountInfo info) {
        loginTime = System.currentTimeMillis();
        accountInfo = info;
    }
    
    /**
     * 开始登录信息统计
     */
    public static synchronized void startLoginSession(AccountMgr.PlatformAccountInfo info) {
        // A session opens only if none is active (loginTime negative or no account); repeated
        // calls while one is open keep the first account and start time.
        if(info != null && !isLoginStateFailed() && (loginTime < 0 || accountInfo == null)) {
            setAccountInfo(info);
            DataReportManager.setDebugEnabled(true);
        }
    }
    /**
     * 结束登录信息统计
     */
    public static synchronized void endLoginSession(String path) {
        if(loginTime > 0 && accountInfo != null) {
            System.currentTimeMillis();
            if(!TextUtils.isEmpty(accountInfo.userId)) {
                LoginEndScene loginEndScene = new LoginEndScene(accountInfo.userId, 0, path);
                NetSceneQueue.getInstance().push(loginEndScene);
            }
            // Clearing both fields is what lets the next startLoginSession open a new session;
            // without it every later start would be skipped.
            loginTime = -1;
            accountInfo = null;
            DataReportManager.setDebugEnabled(false);
        }
    }

    /**
     * Failed when no account_name is stored, or when the per-account flag is true, e.g. name "abc"
     * reads key LOGIN_STATE_FAILURE_abc.
     */
    public static boolean isLoginStateFailed() {
        String accountName = AppPrefsCache.getInstance().getString2("account_name");
        if(TextUtils.isEmpty(accountName) || AppPrefsCache.getInstance().getBooleanOrDefault("LOGIN_STATE_FAILURE_" + accountName, false)) {
            return true;
        }
        return false;
    }

}
