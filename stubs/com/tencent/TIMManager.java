// Stand-in for the unserved Tencent IM SDK, v4 API (com.tencent.TIM*): only the members this app calls.
// No IM server is reachable: init succeeds, but login and every server call report "not
// logged in", and no message ever arrives.
package com.tencent;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    /** The code the IM SDK uses for a call made while not logged in. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    static final String NOT_LOGGED_IN = "not logged in: IM service is not available";

    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMLogListener logListener;
    private TIMLogLevel logLevel = TIMLogLevel.INFO;
    private boolean initialized;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context) {
        initialized = true;
        log(TIMLogLevel.INFO, "init");
        return true;
    }

    public void disableCrashReport() {
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public void setLogListener(TIMLogListener listener) {
        logListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        log(TIMLogLevel.INFO, "login " + (user != null ? user.getIdentifier() : null) + ": " + NOT_LOGGED_IN);
        if (callBack != null) {
            callBack.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
        }
    }

    public void logout(TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
        }
    }

    private void log(TIMLogLevel level, String msg) {
        if (logListener != null && level.ordinal() <= logLevel.ordinal()) {
            logListener.log(level.ordinal(), "TIMManager", msg);
        }
    }
}
