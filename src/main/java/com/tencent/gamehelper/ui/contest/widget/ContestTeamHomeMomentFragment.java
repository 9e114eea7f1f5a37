/*
 * Team dynamics tab that embeds one of two moment fragments: ContestTeamMineMomentFragment when
 * the team user id equals the logged-in user's id, otherwise ContestOtherTeamMomentFragment. The
 * child is created 100 ms after the first onResume, with list refresh turned off and
 * hideSummitEntryView called, and receives the user id through both a Bundle and a ContextWrapper.
 * setTeamUserId must run before that delayed init for the id to be used. canSwipeRefresh lets the
 * outer swipe gesture through unless the child's FeedRecyclerView is scrolled away from its top.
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
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.data.IFragmentCanSwipeRefresh;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;

/**
 * 战队动态页面
 */
public class ContestTeamHomeMomentFragment extends BaseFragment implements IDataReadyCallback, IFragmentCanSwipeRefresh
{
    private View mRootView = null;
    private String mTeamUserId = "";                        //目标用户id
    /**
     * Recomputed both in setTeamUserId and in init from the current user id.
     */
    private boolean isMySelf = true;                        //是否是自己
    private MomentBaseFragment mMomentFragment = null;

    private boolean mIsInited = false;       //是否初始化过

    //------------------------------override functions---------------------------------------------
    @Override
    public boolean canSwipeRefresh() {
        // With no child, no scrollable view, or a view that is not a FeedRecyclerView, the outer
        // refresh is allowed.
        if (mMomentFragment == null)
            return true;

        View scrollView = null;
        if (mMomentFragment instanceof ContestTeamMineMomentFragment) {
            ContestTeamMineMomentFragment momentFragment = (ContestTeamMineMomentFragment) mMomentFragment;
            scrollView = momentFragment.findScrollableView();
        } else if (mMomentFragment instanceof ContestOtherTeamMomentFragment) {
            ContestOtherTeamMomentFragment momentFragment = (ContestOtherTeamMomentFragment) mMomentFragment;
            scrollView = momentFragment.findScrollableView();
        }

        if (scrollView == null) {
            return true;
        }

        if (scrollView instanceof FeedRecyclerView) {
            FeedRecyclerView cardListView = (FeedRecyclerView) scrollView;
            //判断一下FeedRecyclerView的可见情况
            return cardListView.listIsAtTop();
        }
        return true;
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
        mRootView = inflater.inflate(R.layout.fragment_contest_team_home_moment, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Several onResume calls before the delay ends can post several runnables; the check
        // inside run lets only the first one initialize.
        if (!mIsInited) {
            //延迟初始化动态页面
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mIsInited) {
                        return;
                    }
                    init();
                    mIsInited = true;
                }
            }, 100);
        }
    }

    //------------------------------Private functions---------------------------------------------

    private void init() {
        // Compares the string id with the account's numeric id written in decimal, so "12345"
        // matches user id 12345.
        isMySelf = TextUtils.equals(mTeamUserId, Long.toString(AccountMgr.getInstance().getMyselfUserId()));
        if (isMySelf) {
            mMomentFragment = new ContestTeamMineMomentFragment();
            ((ContestTeamMineMomentFragment)mMomentFragment).setListViewRefreshEnable(false);
            ((ContestTeamMineMomentFragment)mMomentFragment).hideSummitEntryView();
        } else {
            mMomentFragment = new ContestOtherTeamMomentFragment();
            ((ContestOtherTeamMomentFragment)mMomentFragment).setListViewRefreshEnable(false);
            ((ContestOtherTeamMomentFragment)mMomentFragment).hideSummitEntryView();
        }
        // If the id is empty or not numeric, parseLong throws, the trace is printed and the child
        // is never added, although mMomentFragment is already set.
        try {
            //设置参数
            Bundle bundle = new Bundle();
            bundle.putLong("friendId", Long.parseLong(mTeamUserId));
            bundle.putInt("scene", 0);
            bundle.putInt("sourceType", 10);
            bundle.putInt("pageId", 102003);
            mMomentFragment.setArguments(bundle);
            ContextWrapper contextWrapper = new ContextWrapper();
            contextWrapper.init(Long.parseLong(mTeamUserId), 0, 10);
            contextWrapper.reportPageId = 102003;
            mMomentFragment.setParams(contextWrapper);

            getChildFragmentManager().beginTransaction().setReorderingAllowed(true)
                    .add(R.id.fragment_container, mMomentFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------public functions-----------------------------------
    public  void refreshMoment() {
        // Does nothing until the delayed init has created the child.
        if (mMomentFragment != null) {
            mMomentFragment.refreshMoment();
        }
    }

    /**
     * Only stores the id and recomputes isMySelf; an already created child keeps the id it was
     * given.
     */
    public synchronized  void  setTeamUserId(String teamUserId) {
        mTeamUserId = teamUserId;
        //判断一下
        String myselfId = Long.toString(AccountMgr.getInstance().getMyselfUserId());
        isMySelf = TextUtils.equals(mTeamUserId, myselfId);
    }
}
