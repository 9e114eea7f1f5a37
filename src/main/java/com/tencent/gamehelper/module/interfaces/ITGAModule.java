package com.tencent.gamehelper.module.interfaces;

import android.content.Context;

import com.tencent.gamehelper.module.PGModuleInterface;

/**
 * The TGA live plugin as seen from the app.
 */
public interface ITGAModule extends PGModuleInterface {
    void initSDK(Context context, boolean debug);

    void initPlayer();

    /** Whether the plugin is loaded and can open a room at once. */
    boolean available();

    void firePlugin(Context context, String param1, String param2, boolean flag, String param3, String param4);
}
