package com.tencent.gamehelper.module.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamehelper.module.PGModuleCenter;

/**
 * Looks up the IGameToolModule registered with PGModuleCenter. Until one is registered the calls
 * do nothing: no search provider, and the game is never launched through acceleration.
 */
public class GameToolModules {

    private static final IGameToolModule EMPTY = new IGameToolModule() {
        @Override
        public void onInit(Context applicationContext) {
        }

        @Override
        public void resetGameAccConfig() {
        }

        @Override
        public BaseItemProvider getSearchGameToolItemProvider(Fragment fragment) {
            return null;
        }

        @Override
        public boolean startGameWithAcc(Context context, String startParam, String sourceId) {
            return false;
        }
    };

    public static IGameToolModule getGameToolModule() {
        IGameToolModule module = PGModuleCenter.getInstance().get(IGameToolModule.class);
        return module != null ? module : EMPTY;
    }

    public static IGameToolModule getInstance() {
        return getGameToolModule();
    }
}
