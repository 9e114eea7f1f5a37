package com.cyvadex.supportjar;

import com.cyvadex.supportjar.utils.X5Log;

/**
 * Entry of the x5 support jar that the app tells about its crash dumps. The dump path is logged.
 */
public class X52LogicHelper {

    private static final String TAG = "X52LogicHelper";

    private static volatile X52LogicHelper sInstance;

    public static X52LogicHelper ins() {
        if (sInstance == null) {
            synchronized (X52LogicHelper.class) {
                if (sInstance == null) {
                    sInstance = new X52LogicHelper();
                }
            }
        }
        return sInstance;
    }

    public void onAppDump(String dumpFilePath) {
        X5Log.i(TAG, "onAppDump " + dumpFilePath);
    }
}
