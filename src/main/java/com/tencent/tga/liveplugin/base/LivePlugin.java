package com.tencent.tga.liveplugin.base;

import android.content.Context;

import com.tencent.tga.liveplugin.live.InitManager;
import com.tencent.tga.liveplugin.live.common.util.Cxt;

/**
 * Process-wide start of the live plugin: keeps the application context and brings up the long
 * connection, the image loader and the report manager once; later calls do nothing.
 */
public class LivePlugin {
    private static final LivePlugin sInstance = new LivePlugin();

    public static LivePlugin getInstance() {
        return sInstance;
    }

    private boolean mInitialized;

    private LivePlugin() {
    }

    public synchronized void init(Context context) {
        if (mInitialized || context == null) {
            return;
        }
        Cxt.INSTANCE.init(context);
        InitManager.getmInstance().init(context.getApplicationContext());
        InitManager.getmInstance().initReportManager(context.getApplicationContext());
        mInitialized = true;
    }
}
