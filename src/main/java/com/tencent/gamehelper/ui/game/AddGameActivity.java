/*
 * Shows a grid of all games once a game-list request has finished. initView shows a progress
 * indicator and queues an AllGameScene. Its callback posts two tasks to the UI thread in order:
 * first the progress is hidden, then the grid is filled from GameManager's ordered game list.
 */
package com.tencent.gamehelper.ui.game;

import android.os.Bundle;
import android.widget.GridView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.AllGameScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.ui.adapter.AddGameAdapter;

import java.util.List;

import org.json.JSONObject;

public class AddGameActivity extends BaseActivity {

	@Override
	protected void onPgCreate(Bundle savedInstanceState) {
		super.onPgCreate(savedInstanceState);
		setContentView(AppResources.Layout.addgame_main_layout);
		initView();
	}

	/**
	 * Both fields stay null until the request callback runs, so nothing may touch them before the
	 * response arrives.
	 */
	private GridView mGridView;
	private AddGameAdapter mAddGameAdapter;

	private void initView() {
		setTitle("添加游戏");

        showProgress(getString(AppResources.StringRes.loading));
        AllGameScene gameList_scene = new AllGameScene(false);
        gameList_scene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject json, Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }

                });

                // The error code is not checked, so even after a failed request the grid shows
                // whatever GameManager currently holds.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<GameItem> recentlyGameList = GameManager.getInstance().getAllGameByOrder();
                        mGridView = (GridView)findViewById(AppResources.Id.select_game_gridview);
                        mAddGameAdapter = new AddGameAdapter(AddGameActivity.this, recentlyGameList);
                        mGridView.setAdapter(mAddGameAdapter);
                    }
                });
            }
        });
        // The request runs asynchronously. initView returns right away with only the progress
        // indicator visible.
        NetSceneQueue.getInstance().add(gameList_scene);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
