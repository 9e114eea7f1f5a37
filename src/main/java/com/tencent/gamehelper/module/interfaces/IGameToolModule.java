package com.tencent.gamehelper.module.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamehelper.module.PGModuleInterface;

/**
 * The game tool module: game acceleration and the game tool search results.
 */
public interface IGameToolModule extends PGModuleInterface {
    void resetGameAccConfig();

    BaseItemProvider getSearchGameToolItemProvider(Fragment fragment);

    /** True when the module launched the game; false when the caller must start it itself. */
    boolean startGameWithAcc(Context context, String startParam, String sourceId);
}
