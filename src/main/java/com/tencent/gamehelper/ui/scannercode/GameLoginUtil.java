/*
 * Lazily builds one process-wide GameLogin, initialised with the application context, the app key
 * and secret from AppEnvInfo, and limits of 300000 ms for the response and for the push wait.
 * getInstance uses double-checked locking on a volatile field, so concurrent first calls create
 * the instance once, and every screen then shares the same GameLogin and its callback.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Context;

import com.tencent.gamehelper.appstate.AppEnvInfo;

import gameloginsdk.GameLogin;

public class GameLoginUtil {

    private static volatile GameLoginUtil sInstance = null;

    private static GameLogin mGameLogin;

    public static GameLoginUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GameLoginUtil.class) {
                if (sInstance == null) {
                    sInstance = new GameLoginUtil();
                    // Only the first caller's context is used; later calls ignore their argument.
                    mGameLogin = new GameLogin();
                    mGameLogin.init(context.getApplicationContext(), 34, AppEnvInfo.getInstance().getAppKey(), AppEnvInfo.getInstance().getAppSecret());
                    mGameLogin.setRespLimitTime(5*60*1000l);//超时时间设置为5分钟
                    // Same 5 × 60 × 1000 = 300000 ms limit, applied to waiting for a push.
                    mGameLogin.setWaitPushTime(5*60*1000l);
                }
            }
        }
        return sInstance;
    }

    public GameLogin getmGameLogin(){
        return mGameLogin;
    }
}
