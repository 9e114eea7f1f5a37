/*
 * Shows a grid of team tiles and tracks which teams the user has ticked. On construction it
 * creates its own data manager, registers for its callbacks and starts fetching the team list; the
 * grid adapter reads that list on every call. The selection is held as a list of team ids, which
 * drives the checkboxes when cells are bound and is turned back into team data on request. In
 * single mode a new tick replaces the previous one and notifies the finish listener; in multi mode
 * ids are added or removed without that notification.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestTeamListDataMgr;
import com.tencent.gamehelper.ui.contest.data.ContestTeamListDataMgr.TeamSimpleData;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.widget.ContestTeamButton.OnTeamButtonCheckBoxClick;

import java.util.ArrayList;

// 比赛专用的队伍选择控件，只要包含这个控件就可以返回当前所选择的队伍数据数组
public class ContestTeamChosenView extends FrameLayout implements IDataReadyCallback {
    private GridView mTeamGrid = null;
    private TeamGridAdapter mAdapter = null;
    private ContestTeamListDataMgr mDataMgr = null;
    /**
     * The id list is the selection itself; mNowChosenTeamList is only rebuilt from it in
     * getNowChosenTeamList.
     */
    private ArrayList<String> mNowChosenTeamIdList = new ArrayList<>();
    /**
     * The same instance is returned by every getNowChosenTeamList call, and each call clears it
     * before refilling it.
     */
    private ArrayList<TeamSimpleData> mNowChosenTeamList = new ArrayList<>();
    private OnTeamButtonCheckBoxClick mCheckBoxClickListener = null;
    private IOnChosenFinish mChosenFinishListener = null;
    /**
     * False means single selection.
     */
    private boolean mCanChooseMore = false;

    public ContestTeamChosenView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestTeamChosenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestTeamChosenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_team_chosen, this, true);
        mTeamGrid = (GridView) findViewById(R.id.team_grid);
        mCheckBoxClickListener = new OnTeamButtonCheckBoxClick() {
            @Override
            public void onClick(boolean isChecked, TeamSimpleData teamSimpleData) {
                // 数据上报
                DataReportManager.reportModuleLogData(102002, 200232, 2, 2, 33, null);
                if (!mCanChooseMore) {
                    if (isChecked) {
                        // 未认证或者已经选择过
                        if (TextUtils.equals(teamSimpleData.teamId, "0") || TextUtils.isEmpty(teamSimpleData.teamId.trim()) || mNowChosenTeamIdList.contains(teamSimpleData.teamId)) {
                            return;
                        }
                        // Clearing before adding keeps at most one id. For example [A] becomes [B]
                        // when B is ticked, and the rebind then unticks A's tile while its
                        // listener is detached.
                        mNowChosenTeamIdList.clear();
                        mNowChosenTeamIdList.add(teamSimpleData.teamId);
                        mAdapter.notifyDataSetChanged();
                        if (mChosenFinishListener != null) {
                            mChosenFinishListener.onChosenFinish();
                        }
                    } else {
                        // Unticking in single mode still calls the finish listener, possibly with
                        // an empty selection.
                        if (mNowChosenTeamIdList.contains(teamSimpleData.teamId)) {
                            mNowChosenTeamIdList.remove(teamSimpleData.teamId);
                        }
                        if (mChosenFinishListener != null) {
                            mChosenFinishListener.onChosenFinish();
                        }
                    }
                } else {
                    // In multi mode the checks keep the list free of duplicates, and the finish
                    // listener is never called.
                    if (isChecked && !mNowChosenTeamIdList.contains(teamSimpleData.teamId)) {
                        mNowChosenTeamIdList.add(teamSimpleData.teamId);
                    } else if (!isChecked && mNowChosenTeamIdList.contains(teamSimpleData.teamId)) {
                        mNowChosenTeamIdList.remove(teamSimpleData.teamId);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        // The fetch starts inside the constructor, so selection and mode set afterwards may be
        // applied before or after the data arrives.
        mDataMgr = new ContestTeamListDataMgr();
        mDataMgr.addDataReadyCallback(this);
        mAdapter = new TeamGridAdapter();
        mTeamGrid.setAdapter(mAdapter);
        // 请求队伍列表
        mDataMgr.fetchData();
    }

    // 直接获取到现在所选择的队伍列表
    public ArrayList<TeamSimpleData> getNowChosenTeamList() {
        mNowChosenTeamList.clear();
        for (String teamId : mNowChosenTeamIdList) {
            if (TextUtils.isEmpty(teamId)) {
                continue;
            }
            // Ids that have no matching entry in the current team data are dropped from the
            // result.
            TeamSimpleData teamSimpleData = mDataMgr.getTeamDataByTeamId(teamId);
            if (teamSimpleData == null) {
                continue;
            }
            mNowChosenTeamList.add(teamSimpleData);
        }
        return mNowChosenTeamList;
    }

    @Override
    public void onDataFailed() {
        // A failed fetch also calls the finish listener, so the listener fires with an unchanged
        // selection.
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.contest_retry),
                Toast.LENGTH_SHORT).show();
        if (mChosenFinishListener != null) {
            mChosenFinishListener.onChosenFinish();
        }
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        if (mAdapter != null) {
            // Rebinding picks up the new list and resyncs every visible checkbox against the
            // chosen ids.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mDataMgr != null) {
            // Unregisters the callbacks so a late fetch result does not reach a detached view.
            mDataMgr.removeAllDataCallback();
        }
        super.onDetachedFromWindow();
    }

    private class TeamGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (mDataMgr == null) {
                return 0;
            }
            // The count follows the manager's current list, so it is empty until the data is
            // ready.
            return mDataMgr.getTeamDataList().size();
        }

        @Override
        public Object getItem(int i) {
            if (mDataMgr == null) {
                return null;
            }
            return mDataMgr.getTeamDataList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                // Recycled views are reused as they are, so every property below is reset on each
                // bind.
                view = new ContestTeamButton(getContext());
            }
            TeamSimpleData data = (TeamSimpleData) getItem(i);
            ContestTeamButton contestTeamButton = (ContestTeamButton) view;
            contestTeamButton.showFocusCheckBox(true);
            contestTeamButton.setTeamData(data);
            // With jumping off, a tap on the tile toggles its checkbox and so reaches
            // mCheckBoxClickListener.
            contestTeamButton.setCanJumpToTeamPage(false);
            // The listener is cleared while the checked state is synced and set afterwards, so
            // syncing a recycled button does not reach mCheckBoxClickListener.
            contestTeamButton.setCheckBoxClickListener(null);
            if (mNowChosenTeamIdList.contains(data.teamId)) {
                contestTeamButton.setCheckBoxChecked(true);
            } else {
                contestTeamButton.setCheckBoxChecked(false);
            }
            contestTeamButton.setCheckBoxClickListener(mCheckBoxClickListener);
            return view;
        }
    }

    public void setCanChooseMore(boolean canChooseMore) {
        mCanChooseMore = canChooseMore;
    }

    public void setNowChosenTeamList(ArrayList<String> teamIdList) {
        // The ids are copied, so later changes to the caller's list do not affect the selection.
        // The adapter is not notified, so visible checkboxes update only on their next bind, for
        // example after onDataReady.
        mNowChosenTeamIdList = new ArrayList<>();
        mNowChosenTeamIdList.addAll(teamIdList);
    }

    public void setOnChosenFinishListener(IOnChosenFinish chosenFinishListener) {
        mChosenFinishListener = chosenFinishListener;
    }

    /**
     * Called after a single-mode tick or untick, and after a failed fetch.
     */
    public interface IOnChosenFinish {
        void onChosenFinish();
    }
}
