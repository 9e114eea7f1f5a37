/*
 * Shows every league as a vertical stack of cards built from ContestLeagueListDataMgr. onPgCreate
 * sets the layout and then init finds the views, registers this activity as the manager's callback
 * and starts the first fetch; pull-to-refresh runs the same fetch again. Each onDataReady rebuilds
 * all cards from the manager's current data, while onDataFailed only ends the refresh as failed
 * and leaves the existing cards in place.
 */
package com.tencent.gamehelper.ui.contest.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.contest.data.ContestLeagueListDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.widget.ContestLeagueItemView;

/** 赛事列表页 */
public class ContestLeagueListActivity extends BaseActivity implements IDataReadyCallback {
    private LinearLayout mLeagueListContainer = null;
    private SmartRefreshLayout mRefreshLayout = null;

    private ContestLeagueListDataMgr mDataMgr = null;

    private void init() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mLeagueListContainer = findViewById(R.id.league_list_container);
        setTitle("全部赛事");

        // The lambda reads mDataMgr only when a refresh fires, which is after the assignment below
        // has run.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mDataMgr.fetchLeagueData());

        mDataMgr = new ContestLeagueListDataMgr();
        // Registering before the first fetch lets that fetch's result reach onDataReady.
        mDataMgr.addDataReadyCallback(this);
        mDataMgr.fetchLeagueData();
    }

    @Override
    public void onDataFailed() {
        mRefreshLayout.finishRefresh(false);
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // Only the parameter is checked here; the cards are built from the mDataMgr field, not
        // from dataMgr.
        if (dataMgr == null) return;
        mRefreshLayout.finishRefresh();
        int itemCount = mDataMgr.getLeagueCount();
        //清除已有View
        mLeagueListContainer.removeAllViews();
        // The container is emptied first, so each refresh replaces the cards instead of appending
        // to them.
        for (int i = 0; i < itemCount; ++i) {
            ContestLeagueListDataMgr.LeagueData leagueData = mDataMgr.getLeagueData(i);
            // Null entries are skipped, so fewer cards than itemCount can be shown.
            if (leagueData == null) continue;
            ContestLeagueItemView itemView = new ContestLeagueItemView(this);
            itemView.setData(leagueData);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each card gets an 8dp gap below it, including the last one.
            params.bottomMargin = DeviceUtils.dp2px(this, 8);
            mLeagueListContainer.addView(itemView, params);
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views inside it.
        setContentView(R.layout.activity_contest_league_list);
        init();
    }
}
