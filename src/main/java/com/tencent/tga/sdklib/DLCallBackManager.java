package com.tencent.tga.sdklib;

/**
 * Holds the host app's callback for the live plugin. The plugin calls it with a command code and
 * an argument: 1 resolves a tab url, 2 gives the MSDK login params, 3 sends a small-window command.
 */
public class DLCallBackManager {

    public interface CallBack {
        Object callback(int cmd, Object param);
    }

    private static volatile CallBack sCallBack;

    public static void setCallBack(CallBack callBack) {
        sCallBack = callBack;
    }

    /** The host's callback, or null before the host has set one. */
    public static CallBack getCallBack() {
        return sCallBack;
    }
}
