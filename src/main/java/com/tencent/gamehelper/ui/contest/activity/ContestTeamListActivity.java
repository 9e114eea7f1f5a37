/*
 * Shows the contest team list page, with a row of followed teams and a grid of all teams, both
 * filled from one ContestTeamListDataMgr. onResume creates the manager once, registers the
 * activity as its callback and fetches again on every resume. onDataReady rebuilds the followed
 * row and creates or refreshes the grid adapter, while onDataFailed switches the ExceptionLayout
 * to its network error state. These callbacks use the views looked up in init, and onDestroy
 * unregisters the activity from the manager.
 */
package com.tencent.gamehelper.ui.contest.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.contest.data.ContestTeamListDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.widget.ContestTeamButton;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class ContestTeamListActivity extends BaseActivity implements IDataReadyCallback
{
    private TextView mMyFocusTitle = null;
    private TextView mTeamAllTitle = null;

    private LinearLayout mMyFocusTeamContainer = null;
    private ExceptionLayout mExceptionLayout = null;

    /** 全部战区 */
    private GridView mAllTeamContainer = null;
    /**
     * Created on the first onDataReady; once it is non-null, later callbacks only notify it
     * instead of attaching a new adapter.
     */
    private AllTeamGridAdapter mAllTeamAdapter = null;
    private ContestTeamListDataMgr mDataMgr = null;

    private TextView mNoFollowTeamView = null;

    //全部战区的grid
    private class AllTeamGridAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            // Reads the manager's list on every call rather than keeping a copy, so
            // notifyDataSetChanged is enough to show new data; a null list gives an empty grid.
            return null == mDataMgr.getTeamDataList() ? 0 : mDataMgr.getTeamDataList().size();
        }

        @Override
        public Object getItem(int position) {
            return null == mDataMgr.getTeamDataList() ? null : mDataMgr.getTeamDataList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as a ContestTeamButton; a new button is built only when
            // the grid has none to hand back.
            if(convertView == null)
            {
                ContestTeamButton tButton = new ContestTeamButton(ContestTeamListActivity.this);
                convertView = tButton;
            }
            ContestTeamListDataMgr.TeamSimpleData data = (ContestTeamListDataMgr.TeamSimpleData) getItem(position);
            ContestTeamButton tButton = (ContestTeamButton) convertView;
            // The follow checkbox is hidden on every bind, recycled buttons included.
            tButton.showFocusCheckBox(false);
            tButton.setTeamData(data);
            return convertView;
        }
    }

    // 每行4个按钮，按钮两侧的间距
    private int getBtnMargin()
    {
        // Worked example: at density 2.0 a button is 52*2+0.5 = 104.5 px wide; on a 1080 px screen
        // the leftover 1080-418 = 662 px is split over 4 buttons and 2 sides each, giving 82.75,
        // truncated to 82.
        int radius = 52;
        float density = DeviceUtils.getScreenDensity(this);
        float width = radius * density + 0.5f;

        int screenWidth = DeviceUtils.getScreenWidth(this);
        float margin = (int)((screenWidth - 4 * width) / 4 / 2);

        return (int)margin;
    }

    // 我关注的战区
    private void initMyFocusTeamView()
    {
        if (mDataMgr == null) {
            return;
        }

        int margin = getBtnMargin();

        // Cleared first because onDataReady runs after every fetch; without this each resume would
        // append another copy of the followed buttons.
        mMyFocusTeamContainer.removeAllViews();
        // Only the list's emptiness is checked, so a list holding only null entries shows the
        // container with no buttons in it.
        if(mDataMgr.getFocusTeamList().isEmpty()){
            mMyFocusTeamContainer.setVisibility(View.GONE);
            mNoFollowTeamView.setVisibility(View.VISIBLE);
        } else{
            mMyFocusTeamContainer.setVisibility(View.VISIBLE);
            mNoFollowTeamView.setVisibility(View.GONE);
        }

        for(int i = 0; i < mDataMgr.getFocusTeamList().size(); i++){
            ContestTeamListDataMgr.TeamSimpleData data = mDataMgr.getFocusTeamList().get(i);
            if (data == null) {
                continue;
            }

            ContestTeamButton tButton = new ContestTeamButton(this);
            tButton.showFocusCheckBox(false);
            tButton.setTeamData(data);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Side margins from getBtnMargin space the buttons as if four share the screen width;
            // there is no vertical margin.
            lp.setMargins(margin, 0, margin, 0);
            mMyFocusTeamContainer.addView(tButton, lp);
        }
    }

    private void showEmpty(boolean isNetFailed)
    {
        // true shows the network error state, whose retry refetches; false calls showResult, as
        // onDataReady does once data has arrived.
        if(isNetFailed)
        {
            mExceptionLayout.showNetError();
        }
        else
        {
            mExceptionLayout.showResult();
        }
    }

    /**
     * 初始化
     */
    private void init()
    {
        setTitle(R.string.team_list);

        mMyFocusTitle = (TextView)findViewById(R.id.team_my_focus_title);

        mMyFocusTeamContainer = (LinearLayout) findViewById(R.id.my_focus_team_container);

        mNoFollowTeamView = (TextView) findViewById(R.id.empty_no_follow_team);

        mTeamAllTitle = (TextView) findViewById(R.id.team_all_title);

        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        // Retry refetches through the same manager, whose callback then lands in onDataReady or
        // onDataFailed.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                mDataMgr.fetchData();
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////
    // PG周期

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        setContentView(R.layout.activity_team_select_page);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager and its callback registration are made once; later resumes reuse them and
        // only fetch again, so data refreshes each time the page returns to the foreground.
        if (mDataMgr == null) {
            mDataMgr = new ContestTeamListDataMgr();
            mDataMgr.addDataReadyCallback(this);
        }

        mDataMgr.fetchData();
    }

    //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // The fetch may complete after the activity is destroyed; its views are then left
        // untouched.
        if (isDestroyed_()) {
            return;
        }

        initMyFocusTeamView();

        if (mAllTeamAdapter != null) {
            mAllTeamAdapter.notifyDataSetChanged();
        } else{
            // The grid is looked up and given its adapter only when data first arrives, not in
            // init.
            mAllTeamContainer = (GridView) findViewById(R.id.all_team_grid);
            mAllTeamAdapter = new AllTeamGridAdapter();
            mAllTeamContainer.setAdapter(mAllTeamAdapter);
        }

        showEmpty(false);
    }

    @Override
    public void onDataFailed() {
        showEmpty(true);
    }

    @Override
    protected void onDestroy() {
        // Removing the callbacks stops the manager from calling back into this destroyed activity.
        if (mDataMgr != null) {
            mDataMgr.removeAllDataCallback();
        }
        super.onDestroy();
    }
}
