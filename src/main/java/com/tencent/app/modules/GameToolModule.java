/*
 * Connects game-tool features to the host: on init it adds the game-acceleration floating view to
 * the floating-bar lifecycle callbacks, and it offers a config reload, a search result item
 * provider and an accelerated game start.
 */
package com.tencent.app.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.floatingbar.FloatingBarLifecycleCallbacks;
import com.tencent.g4p.gametool.gameacc.GameAccFloatingView;
import com.tencent.g4p.gametool.gameacc.GameAccManager;
import com.tencent.g4p.gametool.gameacc.GameStartActivity;
import com.tencent.g4p.gametool.search.GameToolItemProvider;
import com.tencent.gamehelper.module.interfaces.IGameToolModule;
import com.tencent.gamehelper.ui.search.SearchResultFragment;

public class GameToolModule implements IGameToolModule {

    @Override
    public void onInit(Context context) {
        FloatingBarLifecycleCallbacks.getInstance().addBar(GameAccFloatingView.getInstance());
    }

    @Override
    public void resetGameAccConfig() {
        GameAccManager.getInstance().loadConfig();
    }

    @Override
    public BaseItemProvider getSearchGameToolItemProvider(Fragment fragment) {
        // The fragment must be a SearchResultFragment; any other type throws ClassCastException.
        return new GameToolItemProvider((SearchResultFragment) fragment);
    }

    @Override
    public boolean startGameWithAcc(Context context, String startParam, String sourceId) {
        // When acceleration is disabled nothing is started and false is returned. When enabled,
        // GameStartActivity is launched with start_mode 257, adding source_id and start_param only
        // when they are non-empty.
        boolean needAccelerate = GameAccManager.getInstance().isEnabled();
        if (needAccelerate) {
            Intent intent = new Intent(context, GameStartActivity.class);
            intent.putExtra("start_mode", 257);
            if (!TextUtils.isEmpty(sourceId)) {
                intent.putExtra("source_id", sourceId);
            }
            if (!TextUtils.isEmpty(startParam)) {
                intent.putExtra("start_param", startParam);
            }
            context.startActivity(intent);
        }
        return needAccelerate;
    }
}
