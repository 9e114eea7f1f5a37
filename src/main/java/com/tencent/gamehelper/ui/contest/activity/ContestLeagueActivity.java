/*
 * Shows a league page made of a header background image, a title, and swipeable tabs whose content
 * comes from ContestLeagueDataMgr for the league id in the intent. onResume, pull-to-refresh and
 * the error layout's retry all call fetchData. The manager answers through onDataReady or
 * onDataFailed. onDataReady copies the tab list into mLocalTabList on the main looper and notifies
 * the adapter, which builds either a native list fragment or a web fragment for each tab. Module
 * exposure reporting starts in onResume and is reset in onStop.
 */
package com.tencent.gamehelper.ui.contest.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.base.ui.ViewPagerFixed;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestLeagueDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.widget.ContestInfoListFragment;
import com.tencent.gamehelper.ui.contest.widget.ContestWebFragment;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class ContestLeagueActivity extends BaseActivity implements IDataReadyCallback {

    private SmartRefreshLayout mRefreshLayout;
    private AppBarLayout mAppBarLayout = null;
    private ImageView mLeagueBgView = null;

    private CenterTabPageIndicator mPageIndicator = null;
    private ViewPagerFixed mViewPager = null;
    private ContestLeagueFragmentAdapter mAdapter = null;

    private ContestLeagueDataMgr mDataMgr = null;
    private String mLeagueId = "";

    private ExceptionLayout mExceptionLayout;
    /**
     * The adapter reads this local copy rather than the manager's list. The tab count therefore
     * changes only on the main thread, right before notifyDataSetChanged, which is the order
     * ViewPager expects.
     */
    private ArrayList<ContestLeagueDataMgr.TabData> mLocalTabList = new ArrayList<>();

    public static final String INTENT_KEY_LEAGUEID = "intent_leagueId";

    private void init() {
        //参数
        mLeagueId = getIntent().getStringExtra(INTENT_KEY_LEAGUEID);

        //layout
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh refetches the same league id. The result comes back through the
        // IDataReadyCallback methods below.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mDataMgr.fetchData(mLeagueId);
        });

        mAppBarLayout = findViewById(R.id.contest_appbarlayout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is allowed only while the app bar is fully expanded (offset 0). Once it
                // collapses, e.g. offset -120, refresh is disabled and any refresh in progress is
                // ended.
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnabled(true);
                }
                else {
                    mRefreshLayout.setEnabled(false);
                    mRefreshLayout.finishRefresh();
                }
            }
        });

        mLeagueBgView = findViewById(R.id.league_bkg);

        mPageIndicator = findViewById(R.id.league_viewpager_indicator);
        mPageIndicator.setTabTextViewStyle(R.style.LeagueCustomTabPagerIndicator);

        mViewPager = findViewById(R.id.contest_league_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mAdapter == null){
                    return;
                }
                // Web tabs turn off the pager's scroll switching and other tabs turn it back on.
                // getItem builds a new fragment on each call, so only the type of the returned
                // instance is checked here.
                if (mAdapter.getItem(position) instanceof ContestWebFragment) {
                    mViewPager.setScrollChangeEnable(false);
                }
                else {
                    mViewPager.setScrollChangeEnable(true);
                }

                // Only the first three tab positions send a report; later positions send nothing.
                if (position == 0) {
                    DataReportManager.reportModuleLogData(102007, 200251, 2, 1, 33,
                        null);
                }
                else if (position == 1) {
                    DataReportManager.reportModuleLogData(102007, 200248, 2, 2, 33,
                        null);
                }
                else if (position == 2) {
                    DataReportManager.reportModuleLogData(102007, 200254, 2, 2, 33,
                        null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to four pages on each side of the current one alive, so they are not recreated
        // when the user swipes back.
        mViewPager.setOffscreenPageLimit(4);

        mAdapter = new ContestLeagueFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mPageIndicator.setViewPager(mViewPager);

        //数据
        mDataMgr = new ContestLeagueDataMgr();
        // Registers this activity for data callbacks; onDestroy removes them again.
        mDataMgr.addDataReadyCallback(this);

        //空白
        mExceptionLayout = findViewById(R.id.empty_view);
        // The error layout's retry action refetches with the same league id.
        mExceptionLayout.setOperation(() -> mDataMgr.fetchData(mLeagueId));
    }

    private void showEmpty(boolean show) {
        if (show) {
            mExceptionLayout.showNetError();
        }
        else {
           mExceptionLayout.showResult();
        }
    }

    /**
     * Ends the refresh as failed and shows the network error view. Unlike onDataReady, it updates
     * the views directly rather than posting to the main looper.
     */
    @Override
    public void onDataFailed() {
        mRefreshLayout.finishRefresh(false);
        showEmpty(true);
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // The destroyed check runs before posting, so a callback that arrives late does not queue
        // view updates for a finished activity.
        if (isDestroyed_()){
            return;
        }
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.finishRefresh();
                if (mAdapter != null) {
                    mLocalTabList.clear();
                    // Replaces the whole tab list, then notifies the adapter, which also refreshes
                    // the indicator.
                    mLocalTabList.addAll(mDataMgr.getInfoTabList());
                    mAdapter.notifyDataSetChanged();
                }
                if (mLeagueBgView != null) {
                    GlideUtil.with(ContestLeagueActivity.this).load(mDataMgr.getLeagueImg()).into(mLeagueBgView);
                }
                setTitle(mDataMgr.getLeagueTitle());
                showEmpty(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDataMgr != null) {
            mDataMgr.removeAllDataCallback();
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_league);
        DataReportManager.reportModuleLogData(102007, 500041, 5, 2, 27,
            null, null);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataReportManager.startReportModuleLogData(102007, 100016, 1, 2, 27, null, null);
        // Fetching on every resume, not only on create, reloads the tabs each time the user comes
        // back to this screen.
        if (mDataMgr != null) {
            mDataMgr.fetchData(mLeagueId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with startReportModuleLogData in onResume, so each visible period is reported
        // separately.
        DataReportManager.resetReport(102007);
    }

    //fragment adapter
    private class ContestLeagueFragmentAdapter extends BaseFragmentPagerAdapter {
        /**
         * Holds the fragments built by getItem, keyed by the decimal string of the title's
         * hashCode plus the position.
         */
        private HashMap<String, BaseFragment> mFragments = new HashMap<>();

        public ContestLeagueFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            String title = "";
            // A null tab entry gets an empty title, so its key depends on the position alone,
            // since "".hashCode() is 0.
            if (mLocalTabList.get(position) != null) {
                title = mLocalTabList.get(position).name;
            }
            String key = Integer.toString(title.hashCode() + position);
            // Native tabs become a ContestInfoListFragment set up with the tab's tag id and list
            // type, report page source 259 and a black item background. Other tabs load the tab
            // URL in a ContestWebFragment.
            if (mDataMgr.isTabNative(position)) {
                ContestInfoListFragment listFragment = new ContestInfoListFragment();
                fragment = listFragment;
                listFragment.setReportPageSource(259);
                listFragment.setMainTagId(mDataMgr.getTabTagId(position));
                listFragment.setListType(mDataMgr.getTabCType(position));
                listFragment.setItemBkgColor(ContestLeagueActivity.this.getResources().getColor(R.color.Black_Bg));
            }
            else {
                ContestWebFragment webFragment = new ContestWebFragment();
                fragment = webFragment;
                webFragment.setUrl(mDataMgr.getTabUrl(position), true);
            }
            mFragments.put(key, fragment);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (mLocalTabList.get(position) == null) {
                return "";
            }
            return mLocalTabList.get(position).name;
        }

        @Override
        public int getCount() {
            return mLocalTabList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void notifyDataSetChanged() {
            // Also refreshes the tab indicator, so its titles match the new page count.
            super.notifyDataSetChanged();
            if (mPageIndicator != null) {
                mPageIndicator.notifyDataSetChanged();
            }
        }
    }
}
