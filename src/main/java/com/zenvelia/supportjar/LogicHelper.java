package com.zenvelia.supportjar;

import android.util.Log;

/**
 * Entry of the support jar that the app tells about its crash dumps. The dump path is logged.
 */
public class LogicHelper {

    private static final String TAG = "LogicHelper";

    private static volatile LogicHelper sInstance;

    public static LogicHelper ins() {
        if (sInstance == null) {
            synchronized (LogicHelper.class) {
                if (sInstance == null) {
                    sInstance = new LogicHelper();
                }
            }
        }
        return sInstance;
    }

    public void onAppDump(String dumpFilePath) {
        Log.i(TAG, "onAppDump " + dumpFilePath);
    }
}
