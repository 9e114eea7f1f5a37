package com.tencent.gamehelper.module.interfaces;

import android.content.Context;

import com.tencent.gamehelper.module.PGModuleCenter;

/**
 * Looks up the ITGAModule registered with PGModuleCenter. Until one is registered the plugin
 * reports unavailable and the calls do nothing.
 */
public class TgaModules {

    private static final ITGAModule EMPTY = new ITGAModule() {
        @Override
        public void onInit(Context applicationContext) {
        }

        @Override
        public void initSDK(Context context, boolean debug) {
        }

        @Override
        public void initPlayer() {
        }

        @Override
        public boolean available() {
            return false;
        }

        @Override
        public void firePlugin(Context context, String param1, String param2, boolean flag, String param3,
                               String param4) {
        }
    };

    public static ITGAModule getTgaModule() {
        ITGAModule module = PGModuleCenter.getInstance().get(ITGAModule.class);
        return module != null ? module : EMPTY;
    }
}
