/*
 * Shows one match: a header image, description, end-time text, a row of winning-team logos and a
 * tabbed pager. Each page is a native record-video list, a native info list or a web page. The
 * schedule and league ids from the intent drive ContestSingleMatchDataMgr. init registers this
 * activity as the manager's callback and fetches; pull-to-refresh and the exception layout's retry
 * repeat that fetch. onDataReady posts its work to the main looper, copies the manager's tabs into
 * mLocalTabList, which the adapter reads for count and titles, and then refreshes the header, the
 * logos and the cached pages. Pull-to-refresh works only while the app bar is fully expanded.
 */
package com.tencent.gamehelper.ui.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.base.ui.ViewPagerFixed;
import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestSingleMatchDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.widget.ContestInfoListFragment;
import com.tencent.gamehelper.ui.contest.widget.ContestMatchRecordVideoFragment;
import com.tencent.gamehelper.ui.contest.widget.ContestWebFragment;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

//单场比赛页面
public class ContestSingleMatchActivity extends BaseActivity implements IDataReadyCallback {
    /**
     * Intent extra keys that callers must fill; init reads both.
     */
    public static final String INTENT_KEY_LEAGUEID = "intent_leagueId";
    public static final String INTENT_KEY_SCHEDULEID = "intent_scheduleId";

    private ImageView mMatchImageView = null;
    private CenterTabPageIndicator mPageIndicator = null;
    private ViewPagerFixed mViewPager = null;
    private TextView mMatchDescView = null;
    private LinearLayout mWinTeamContainer = null;
    private TextView mMatchEndTimeView = null;
    private SmartRefreshLayout mRefreshLayout = null;
    private ContestSingleMatchFragmentAdapter mAdapter = null;
    private AppBarLayout mAppBarLayout = null;
    private ContestSingleMatchDataMgr mMatchDataMgr = null;

    private ExceptionLayout mExceptionLayout;

    //Tab列表（本地）
    private ArrayList<ContestSingleMatchDataMgr.TabData> mLocalTabList = new ArrayList<>();
    /**
     * These defaults are replaced in init by getStringExtra, which returns null when an extra is
     * missing.
     */
    private String mLeagueId = "";
    private String mScheduleId = "";

    /**
     * Shared by pull-to-refresh and the exception layout's retry, so both re-fetch with the same
     * ids.
     */
    private void handleRefresh() {
        if (mMatchDataMgr != null) {
            mMatchDataMgr.fetchData(mScheduleId, mLeagueId);
        }
    }

    private void init() {
        Intent intent = getIntent();
        mLeagueId = intent.getStringExtra(INTENT_KEY_LEAGUEID);
        mScheduleId = intent.getStringExtra(INTENT_KEY_SCHEDULEID);

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mMatchImageView = findViewById(R.id.single_match_bg);
        mPageIndicator = findViewById(R.id.match_viewpager_indecator);
        mPageIndicator.setTabTextViewStyle(R.style.LeagueCustomTabPagerIndicator);
        mViewPager = findViewById(R.id.contest_category_viewpager);
        mMatchDescView = findViewById(R.id.match_desc);
        mWinTeamContainer = findViewById(R.id.win_team_container);
        mMatchEndTimeView = findViewById(R.id.match_end_time);
        mAppBarLayout = findViewById(R.id.contest_appbarlayout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Any negative offset disables
                // refreshing and ends a refresh that is in progress, so pulling works only at the
                // top.
                if (verticalOffset >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                    mRefreshLayout.finishRefresh();
                }
            }
        });

        mMatchDataMgr = new ContestSingleMatchDataMgr();
        mMatchDataMgr.addDataReadyCallback(this);
        // The adapter is created before the fetch; onDataReady skips the tab update when mAdapter
        // is null.
        initViewPager();
        mMatchDataMgr.fetchData(mScheduleId,mLeagueId);

        mRefreshLayout.setOnRefreshListener(refreshLayout -> handleRefresh());

        mExceptionLayout = findViewById(R.id.empty_view);
        mExceptionLayout.setOperation(this::handleRefresh);
    }

    private void initViewPager() {
        if(mViewPager == null) return;
        mAdapter = new ContestSingleMatchFragmentAdapter(getSupportFragmentManager());
        // Keeps up to four pages on each side of the current one alive instead of destroying them.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mAdapter);
        // The indicator takes its tab titles from the adapter's getPageTitle.
        mPageIndicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                if (mAdapter == null) return;
                // A tab counts as web only when the manager exists and says the tab is not native;
                // such tabs get setScrollChangeEnable(false), and all others get true.
                boolean isWebTab = mMatchDataMgr != null && !mMatchDataMgr.isTabNative(position);
                if (isWebTab) {
                    mViewPager.setScrollChangeEnable(false);
                } else {
                    mViewPager.setScrollChangeEnable(true);
                }
                // Only the second and third tabs send a report; the other positions send nothing.
                if (position == 1) {
                    DataReportManager.reportModuleLogData(102008, 200251, 2, 1, 33, null);
                } else if (position == 2) {
                    DataReportManager.reportModuleLogData(102008, 200252, 2, 2, 33, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds the logo row from scratch. The first logo has no left margin, so N teams take
     * N*50dp + (N-1)*14dp; for example, 3 teams take 150 + 28 = 178dp.
     */
    private void refreshTeamWinList() {
        if(mMatchDataMgr == null) return;
        if(mWinTeamContainer == null) return;
        mWinTeamContainer.removeAllViews();
        int teamCount = mMatchDataMgr.getTeamCount();
        int itemWidth = DeviceUtils.dp2px(this,50);
        int spacing = DeviceUtils.dp2px(this, 14);
        for (int i = 0; i < teamCount; ++i) {
            String teamLogo = mMatchDataMgr.getTeamIcon(i);
            MatchWinTeamView winTeamView = new MatchWinTeamView(this);
            winTeamView.setWinnerLogo(teamLogo);
            // Each cell is a 50dp square holding a 44dp logo and a 20dp corner view.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            if (i != 0) {
                params.setMargins(spacing,0,0,0);
            }
            mWinTeamContainer.addView(winTeamView,params);
        }
    }

    private void showEmpty(boolean isNetWorkError) {
        // true shows the network-error state and false shows the normal result, so
        // showEmpty(false) hides the error view.
        if (isNetWorkError) {
            mExceptionLayout.showNetError();
        } else {
            mExceptionLayout.showResult();
        }
    }

    @Override
    public void onDataFailed() {
        // Any failure shows the network-error state, whatever its cause.
        showEmpty(true);
        if(mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(false);
        }
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // Posting to the main looper makes the view updates run on the main thread, whatever
        // thread delivers the callback.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // If the activity was destroyed before the posted task runs, the task does
                // nothing.
                if (isDestroyed_()) return;
                if (mAdapter != null) {
                    // mLocalTabList must be refreshed before notifyDataSetChanged, because
                    // getCount and getPageTitle read it.
                    mLocalTabList.clear();
                    mLocalTabList.addAll(mMatchDataMgr.getInfoTabList());
                    mAdapter.notifyDataSetChanged();
                    // Tells the fragments already cached in mFragments to reload their content.
                    mAdapter.updateView();
                }
                if (mMatchImageView != null) {
                    GlideUtil.with(ContestSingleMatchActivity.this)
                            .load(mMatchDataMgr.getScheduleMatchBgImg())
                            .into(mMatchImageView);
                }
                if (mMatchEndTimeView != null) {
                    String matchItemEndTime = "";
                    String matchEndTime = mMatchDataMgr.getScheduleMatchEndTime();
                    // A literal "null" string is treated like an empty one, and only the
                    // league_over text is shown; otherwise the text is the time, a space, then
                    // league_over.
                    if (TextUtils.isEmpty(matchEndTime) || TextUtils.equals(matchEndTime,"null")) {
                        matchItemEndTime = getResources().getString(R.string.league_over);
                    } else {
                        matchItemEndTime = mMatchDataMgr.getScheduleMatchEndTime()
                                + " "
                                + getResources().getString(R.string.league_over);
                    }
                    mMatchEndTimeView.setText(matchItemEndTime);
                }
                if (mMatchDescView != null) {
                    mMatchDescView.setText(mMatchDataMgr.getScheduleMatchDesc());
                }
                // The title is set even when mMatchDescView or the other views are null.
                setTitle(mMatchDataMgr.getScheduleMatchTitle());
                refreshTeamWinList();
                mRefreshLayout.finishRefresh();
                showEmpty(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mMatchDataMgr != null) {
            // Callbacks are removed before super.onDestroy, so the manager holds no reference back
            // to this activity after it is destroyed.
            mMatchDataMgr.removeAllDataCallback();
        }
        super.onDestroy();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_single_match);
        // Sends a page report once per creation; onResume starts module reporting and onStop
        // resets it, using the same module id.
        DataReportManager.reportModuleLogData(102008, 500042, 5, 2, 27, null,null);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataReportManager.startReportModuleLogData(102008,100017,1,2,27,null,null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DataReportManager.resetReport(102008);
    }

    //单场冠军WidGet
    private class MatchWinTeamView extends FrameLayout {
        private ImageView mWinnerLogo = null;
        private ImageView mCornerView = null;

        public MatchWinTeamView(@NonNull Context context) {
            super(context);
            init();
        }

        private void init() {
            // In the 50dp cell from refreshTeamWinList, the 44dp logo sits bottom-left and the
            // 20dp corner view sits top-right, so the two overlap.
            int logoSize = DeviceUtils.dp2px(getContext(),44);
            int cornerSize = DeviceUtils.dp2px(getContext(),20);

            mWinnerLogo = new ImageView(getContext());
            int padding = DeviceUtils.dp2px(getContext(),5);
            // The 5dp padding on every side leaves the win_team_bkg background visible as a frame
            // around the logo.
            mWinnerLogo.setPadding(padding,padding,padding,padding);
            mWinnerLogo.setBackgroundResource(R.drawable.win_team_bkg);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(logoSize, logoSize);
            params1.gravity = Gravity.BOTTOM | Gravity.LEFT;
            addView(mWinnerLogo, params1);

            mCornerView = new ImageView(getContext());
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(cornerSize, cornerSize);
            params2.gravity = Gravity.TOP | Gravity.RIGHT;
            addView(mCornerView, params2);
        }

        public void setWinnerLogo(String url) {
            if(mWinnerLogo == null) return;
            // An empty URL leaves only the padded background showing.
            if (TextUtils.isEmpty(url)) return;
            GlideUtil.with(getContext())
                    .load(url)
                    .into(mWinnerLogo);
        }
    }

    //Fragment页Adapter
    private class ContestSingleMatchFragmentAdapter extends BaseFragmentPagerAdapter {
        //缓存已完成初始化的Fragment
        private HashMap<String, BaseFragment> mFragments = new HashMap<>();

        public ContestSingleMatchFragmentAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mLocalTabList.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A null tab uses an empty name, so its key is just the position. For a named tab, the
            // key is the decimal form of the name's hashCode plus the position, and the sum wraps
            // on int overflow.
            String name = mLocalTabList.get(position) != null ? mLocalTabList.get(position).name : "";
            String key = Integer.toString(name.hashCode() + position);
            String tagId = mMatchDataMgr.getTabRecordTagId(position);
            BaseFragment newFragment = null;
            // Tabs are chosen in this order: a native tab with a record tag id becomes a video
            // list, a native tab without one becomes an info list, and a non-native tab becomes a
            // web page.
            if (!TextUtils.isEmpty(tagId) && mMatchDataMgr.isTabNative(position)) {
                //录像页
                ContestMatchRecordVideoFragment videoFragment = new ContestMatchRecordVideoFragment();
                // Both native page types report with page source 260 and use the Black_Bg item
                // background.
                videoFragment.setReportPageSource(260);
                videoFragment.setRecordTagId(tagId);
                videoFragment.showRecordView(true);
                videoFragment.setMainTagId(mMatchDataMgr.getTabTagId(position));
                videoFragment.setListType(mMatchDataMgr.getTabCType(position));
                videoFragment.setItemBkgColor(getResources().getColor(R.color.Black_Bg));
                newFragment = videoFragment;
            } else if (mMatchDataMgr.isTabNative(position)) {
                //资讯页
                ContestInfoListFragment homePage = new ContestInfoListFragment();
                homePage.setReportPageSource(260);
                homePage.setMainTagId(mMatchDataMgr.getTabTagId(position));
                homePage.setListType(mMatchDataMgr.getTabCType(position));
                homePage.setItemBkgColor(getResources().getColor(R.color.Black_Bg));
                newFragment = homePage;
            } else {
                //H5
                ContestWebFragment homePage = new ContestWebFragment();
                homePage.setUrl(mMatchDataMgr.getTabUrl(position), true);
                newFragment = homePage;
            }
            // Every page created here is cached so updateView can reach it later; a page rebuilt
            // with the same key replaces the earlier entry.
            mFragments.put(key, newFragment);
            return newFragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A null tab entry shows an empty title instead of failing.
            if(mLocalTabList.get(position) == null) return "";
            return mLocalTabList.get(position).name;
        }

        @Override
        public void notifyDataSetChanged() {
            // Also refreshing the indicator keeps the tab strip's count and titles in step with
            // the pager.
            super.notifyDataSetChanged();
            if (mPageIndicator != null) {
                mPageIndicator.notifyDataSetChanged();
            }
        }

        public void updateView() {
            Set<String> keys = mFragments.keySet();
            // ContestInfoListFragment pages get resetData, ContestWebFragment pages get
            // updateView, and any other cached page is left as it is.
            for (String key : keys) {
                BaseFragment fragment = mFragments.get(key);
                if(fragment == null) continue;
                if (fragment instanceof ContestInfoListFragment) {
                    ((ContestInfoListFragment)fragment).resetData();
                } else if(fragment instanceof ContestWebFragment){
                    ((ContestWebFragment)fragment).updateView();
                }
            }
        }
    }
}
