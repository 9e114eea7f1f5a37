package com.tencent.gamehelper.global;

import android.content.Context;
import android.os.Handler;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.ContextHolder;

/**
 * The application context, the main-thread handler and the game and channel ids that
 * PushRegistrar read from the APK.
 */
public class GlobalContext {

    private static final GlobalContext sInstance = new GlobalContext();

    private GlobalContext() {
    }

    public static GlobalContext getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return ContextHolder.getApplicationContext();
    }

    public Context getAppContext() {
        return ContextHolder.getApplicationContext();
    }

    public Handler getHandler() {
        return MainLooper.getInstance();
    }

    public Handler getMainHandler() {
        return MainLooper.getInstance();
    }

    public int getGameId() {
        return PushRegistrar.getInstance().getGameId();
    }

    public int getCurrentGameId() {
        return PushRegistrar.getInstance().getGameId();
    }

    public String getChannelId() {
        return PushRegistrar.getInstance().getChannelId();
    }

    /**
     * Query suffix naming this install's channel, appended to share links.
     */
    public String getUrlSuffix() {
        return "&cChannelId=" + getChannelId();
    }
}
