/*
 * Lets the user pick games in a grid and reports the outcome through the activity result. On
 * creation the grid is filled from GameManager. If the current game id appears in that list, a
 * select-game request for it is sent at once. The response closes the page with RESULT_OK or
 * RESULT_CANCELED, but never sooner than 1.5 seconds after the activity instance was created. The
 * "Done" button and the back key also close the page, with RESULT_OK when at least one game is
 * selected.
 */
package com.tencent.gamehelper.ui.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneSelectGame;
import com.tencent.gamehelper.ui.adapter.AddGameAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GameSelectActivity extends BaseActivity {

	/**
	 * The adapter shares this list, so adding to it and calling notifyDataSetChanged updates the
	 * grid.
	 */
	private List<GameItem> mGameInfos = new ArrayList<GameItem>();
	private GridView mGridView;
	private AddGameAdapter mAddGameAdapter;

	@Override
	protected void onPgCreate(Bundle savedInstanceState) {
		super.onPgCreate(savedInstanceState);
		setContentView(AppResources.Layout.game_select_main);
		initView();
	}

	private void initView() {
		setTitle("选择游戏");

		mGridView = (GridView)findViewById(AppResources.Id.select_game_gridview);
		mAddGameAdapter = new AddGameAdapter(this, mGameInfos);
		mGridView.setAdapter(mAddGameAdapter);

		TextView funcation = (TextView)findViewById(AppResources.Id.funcation);
		funcation.setVisibility(View.VISIBLE);
		funcation.setText("完成");
		funcation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refuses to finish with nothing selected and shows a toast instead.
				if (mAddGameAdapter.getSelectCount() <= 0) {
					showToast("至少要选中一款游戏");
				} else {
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		});

		setValue();
	}

	private void setValue() {
		mGameInfos.addAll(GameManager.getInstance().getAllGameByOrder());
		mAddGameAdapter.notifyDataSetChanged();
		getGameinfo();
	}

	private void getGameinfo() {
		// A current game id of 0 means there is no current game, and nothing is sent.
		if (!(mGameInfos == null || mGameInfos.isEmpty())) {
			if (GlobalContext.getInstance().getCurrentGameId() != 0) {
				// One request is queued per matching item, so duplicate entries for the current
				// game would send several requests.
				for (GameItem info : mGameInfos) {
					if (GlobalContext.getInstance().getCurrentGameId() == info.f_gameId) {
						ArrayList<Integer> arrayList = new ArrayList<Integer>();
						arrayList.add(info.f_gameId);
						addGamesToAccount(arrayList);
					}
				}
			}
		}
	}

	public void addGamesToAccount(ArrayList<Integer> gameIds) {
		showProgress("请稍候……");
		NetSceneSelectGame netSceneSelectGame = new NetSceneSelectGame(gameIds);
		netSceneSelectGame.setCallback(new NetSceneCallback() {
			@Override
			public void onNetEnd(final int result, final int errCode, String errMsg, JSONObject json, Object obj) {
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						hideProgress();
						// OK is reported only when both codes are 0. Any other combination
						// cancels.
						if (result == 0 && errCode == 0) {
							setResult(Activity.RESULT_OK);
						} else {
							setResult(Activity.RESULT_CANCELED);
						}
						finish();
					}
				};

				// Example: a response 400 ms after creation is shown via postDelayed 1100 ms
				// later. A response at 2000 ms is posted to the UI thread immediately.
				final long endTime = System.currentTimeMillis();
				long duration = endTime - mStartTime;
				final long installTime = 1500;
				// 从页面打开起至少等待1.5秒再关闭页面
				if (duration >= installTime) {
					runOnUiThread(runnable);
				} else {
					mHandler.postDelayed(runnable, installTime - duration);
				}
			}
		});
		NetSceneQueue.getInstance().add(netSceneSelectGame);
	}

	/**
	 * 页面打开时间
	 */
	private long mStartTime = System.currentTimeMillis();
	/**
	 * Bound to the main looper, so the delayed close runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onBackPressed() {
		// 如果没选中游戏， 点击系统返回，关闭页面
		if (mAddGameAdapter.getSelectCount() <= 0) {
			// If the default back handling throws, the page is still closed via finish().
			try {
				super.onBackPressed();
			} catch (Exception e) {
				finish();
			}
		} else {
			// 如果有选中游戏， 点击系统返回， 返回上一个页面
			setResult(Activity.RESULT_OK);
			try {
				super.onBackPressed();
			} catch (Exception e) {
				finish();
			}
		}
	}
}
