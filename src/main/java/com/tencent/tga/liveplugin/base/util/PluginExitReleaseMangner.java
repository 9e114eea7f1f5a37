package com.tencent.tga.liveplugin.base.util;

import android.content.Context;

import com.tencent.tga.liveplugin.mina.MinaManager;

/**
 * Work done once when the live page goes away, before the room state is cleared: the long
 * connection of the room being left is closed.
 */
public class PluginExitReleaseMangner {
    private static final String TAG = "PluginExitReleaseMangner";

    public static void release(Context context, String roomId) {
        AppLogUtil.log(TAG, "release, leaving room " + roomId);
        MinaManager.getInstance().close();
    }
}
