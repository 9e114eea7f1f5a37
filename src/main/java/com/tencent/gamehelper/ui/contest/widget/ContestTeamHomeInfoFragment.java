/*
 * Team information tab that hosts a ContestInfoListFragment filtered by the team's tag id. The
 * child is created and added once, on the first onViewCreated, and takes the tag id held at that
 * moment, so setTeamTagId must run before the view is created for a new id to reach the child. The
 * outer swipe refresh is allowed only while the child's list is scrolled to its top. Both
 * data-ready callbacks are empty.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.data.IFragmentCanSwipeRefresh;

/**
 * 战队信息页面
 */
public class ContestTeamHomeInfoFragment extends BaseFragment implements IDataReadyCallback, IFragmentCanSwipeRefresh
{
    private View mRootView = null;
    /**
     * Passed to the child as its main tag id when init runs; later changes are not forwarded.
     */
    private String mTeamTagId = "";                         //战队关联赛事id
    private ContestInfoListFragment mInfoListFragment = null;

    private boolean mIsInited = false;      //是否初始化过

    //--------------------------------------override methods-------------------------------------------
    @Override
    public boolean canSwipeRefresh() {
        // Before the child exists there is no list to check, so refresh is allowed.
        return mInfoListFragment == null ? true : mInfoListFragment.isScrollAtTop();
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {

    }

    @Override
    public void onDataFailed() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_contest_team_home_info, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        init();
    }

    //---------------------------------------Private fun-----------------------------------------------
    private void init() {
        // The flag lives on the fragment instance, so a recreated view does not add a second child
        // list.
        if (mIsInited) {
            return;
        }
        mIsInited = true;
        mInfoListFragment = new ContestInfoListFragment();
        mInfoListFragment.setReportPageSource(4129);
        mInfoListFragment.setMainTagId(mTeamTagId);
        mInfoListFragment.setListType("");
        // commitAllowingStateLoss lets the add go through even if the host's state has already
        // been saved.
        getChildFragmentManager().beginTransaction().setReorderingAllowed(true)
                .add(R.id.fragment_container, mInfoListFragment).commitAllowingStateLoss();
    }

    //---------------------------------------public functions------------------------------------------
    public void setTeamTagId(String tagId) {
        // Passing the same id again resets the child's data; a different id only updates the
        // field, which the child sees only if init has not run yet.
        if (TextUtils.equals(mTeamTagId, tagId)) {
            if (mInfoListFragment != null) {
                mInfoListFragment.resetData();
            }
        }
        mTeamTagId = tagId;
    }
}
