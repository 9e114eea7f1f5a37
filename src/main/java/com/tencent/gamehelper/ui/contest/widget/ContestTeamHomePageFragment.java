/*
 * Shows a contest team's home page: a collapsible header above a tabbed ViewPager of sub-pages,
 * with pull-to-refresh and an error layout. init wires the views, creates a ContestTeamDataMgr,
 * registers this fragment as its data callback and starts the fetch, so the team ids must be set
 * before the view is created. Each successful load reaches onDataReady, which builds the pager
 * adapter the first time and refreshes the cached sub-fragments after that, then loads the
 * background images and the title. AppBar offset changes and touches routed through
 * dispatchTeamHomeTouchEvent switch refresh on or off and drive alpha fades of the title, header,
 * backgrounds and action bar. A collapse event, registered in onViewCreated and unregistered in
 * onDestroyView, collapses the header on the UI thread.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.base.ui.ViewPagerFixed;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestTeamDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.CustomRefreshHeader;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the data-ready callback of its own ContestTeamDataMgr, as HomePageActivity's
 * back-press listener and as an EventCenter handler; dispatchTeamHomeTouchEvent is public so a
 * caller can route touch events into the header and refresh logic.
 */
public class ContestTeamHomePageFragment extends PGBaseFragment implements IDataReadyCallback, HomePageActivity.OnBackPressedListener, IEventHandler {

    private ContestTeamHomePageHeaderView mHeaderView = null;
    /**
     * Created in init and shared with the header view and with each sub-fragment the adapter
     * builds; the adapter's tab count, titles and fragment types all come from its sub-page list.
     */
    private ContestTeamDataMgr mTeamDataMgr = null;
    private GestureDetector mGestureDetector = null;
    private SmartRefreshLayout mRefreshLayout = null;
    private AppBarLayout mAppBarLayout = null;
    private ImageView mBackBtn = null;
    private TextView mTitleView = null;
    private View mActionBar;

    /**
     * Both ids default to empty; an empty mTeamId selects the single-argument fetchData that uses
     * only mTeamUserId.
     */
    private String mTeamUserId = "";
    private String mTeamId = "";

    private CenterTabPageIndicator mPageIndicator = null;
    private ViewPagerFixed mViewPager = null;
    /**
     * Stays null until the first onDataReady, so getCurrentWebFragment returns null and no web
     * page can block refresh before data arrives.
     */
    private ContestTeamHomePageFragmentAdapter mViewPagerAdapter = null;
    private View mRootView = null;

    /**
     * The container is enlarged by scaleBg while the refresh header is dragged; the big and small
     * images inside it cross-fade.
     */
    private View mBkgLayout = null;
    private ImageView mHomepageBkgImgBig = null;
    private ImageView mHomepageBkgImgSmall = null;
    private ExceptionLayout mExceptionLayout;
    /**
     * Built once on first need and reused, so repeated blacklisted loads do not stack dialogs.
     */
    private CommonCenterDialog mForbiddenDialog;

    @Override
    public void updateView() {}

    @Override
    public boolean onBackPressed() {
        // Finishes the host activity before delegating to the base class; the back button's click
        // also routes here.
        getActivity().finish();
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are supplied when the
        // fragment manager attaches the view.
        mRootView = inflater.inflate(R.layout.fragment_contest_team_homepage, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs after the view exists because every findViewById in it resolves against the
        // inflated layout.
        init();
        EventCenter.regEvent(EventId.NOTIFY_CONTEST_TEAM_PAGE_COLLAPSE, this);
    }

    private void init() {
        mActionBar = findViewById(R.id.team_homepage_bar);
        // The params class passed matches the bar's parent, so the status-bar adjustment can
        // change the bar's layout parameters.
        StatusBarUtil.adjustTopBar(mActionBar, ConstraintLayout.LayoutParams.class);

        mBkgLayout = findViewById(R.id.team_homepage_bkg);
        mHomepageBkgImgBig = (ImageView) findViewById(R.id.team_homepage_bkg_big);
        mHomepageBkgImgSmall = (ImageView) findViewById(R.id.team_homepage_bkg_small);
        // Starting state: big background fully visible and small one hidden; the header animation
        // listener below moves alpha from one to the other.
        mHomepageBkgImgBig.setAlpha(1.0f);
        mHomepageBkgImgSmall.setAlpha(0f);

        mHeaderView = (ContestTeamHomePageHeaderView) findViewById(R.id.contest_homepage_header);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.contest_team_home_refresh);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.contest_team_home_appbar);
        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mTitleView = (TextView) findViewById(R.id.team_home_title);
        // The title starts invisible and onScrollAnim raises its alpha as the app bar collapses.
        mTitleView.setAlpha(0f);

        mTeamDataMgr = new ContestTeamDataMgr();
        // The callback is registered before any fetch starts, so the first result already reaches
        // onDataReady.
        mTeamDataMgr.addDataReadyCallback(this);

        mHeaderView.setDataMgr(mTeamDataMgr);

        mPageIndicator = (CenterTabPageIndicator) findViewById(R.id.contest_team_home_indicator);
        mPageIndicator.setTabTextViewStyle(R.style.LeagueCustomTabPagerIndicator);

        mViewPager = (ViewPagerFixed) findViewById(R.id.contest_team_home_viewpager);
        // Keeping up to five pages on each side alive means swiping rarely destroys sub-fragments,
        // which the adapter caches by page type anyway.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reports go by tab index, not page type: only indices 2, 3 and 4 log, each with
                // its own id, so reordering the sub-page list changes which tab gets which report.
                if (position == 2) {
                    DataReportManager.reportModuleLogData(102003, 200235, 2, 2, 33, null);
                } else if (position == 3) {
                    DataReportManager.reportModuleLogData(102003, 200236, 2, 2, 33, null);
                } else if (position == 4) {
                    DataReportManager.reportModuleLogData(102003, 200238, 2, 2, 33, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // This detector sees only the events passed to dispatchTeamHomeTouchEvent; its listener
        // starts the header's hide animation on upward scrolls.
        mGestureDetector = new GestureDetector(getActivity(), new HeaderAnimGestureListener());
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // 当前offset >= 0, 说明appbar完全展开, 可以触发下拉刷新
                if (offset >= 0 && canSwipeRefresh() && !isCurrentWebFragmentDisallowVertical()) {
                    mRefreshLayout.setEnabled(true);
                    mRefreshLayout.setEnableRefresh(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.finishRefresh();
                }

                // Skips the fade until the header is measured, which also avoids dividing by zero.
                if (mHeaderView.getHeight() == 0) {
                    return;
                }
                // Percent is the collapsed distance over header height, e.g. offset -150 with
                // height 300 gives 150 * 100 / 300 = 50; onScrollAnim clamps values outside
                // 0..100.
                onScrollAnim(Math.abs(offset) * 100 / mHeaderView.getHeight());
            }
        });

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A non-empty team id uses the two-argument fetch; handleRefresh repeats this same choice
        // later.
        if (TextUtils.isEmpty(mTeamId)) {
            mTeamDataMgr.fetchData(mTeamUserId);
        } else {
            mTeamDataMgr.fetchData(mTeamId, mTeamUserId);
        }

        // The header's own animation percent cross-fades the backgrounds: at 0 the big image has
        // alpha 1 and the small 0, at 100 the reverse, at 40 big 0.6 and small 0.4.
        mHeaderView.setHeaderAnimListener(new TeamHomePageHeaderAnimHelper.IHeaderAnimListener() {
            @Override
            public void onAnim(int percent) {
                if (mHomepageBkgImgBig != null) {
                    mHomepageBkgImgBig.setAlpha(1 - percent * 1.0f / 100);
                }
                if (mHomepageBkgImgSmall != null) {
                    mHomepageBkgImgSmall.setAlpha(percent * 1.0f / 100);
                }
            }
        });

        mRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext(), true));
        // Pull-to-refresh and the error layout's retry action both go through handleRefresh, so
        // either reloads the whole page data.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> handleRefresh());

        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The refresh header's drag offset enlarges the background so pulling down appears
                // to stretch it.
                scaleBg(offset);
            }
        });
        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        mExceptionLayout.setOperation(() -> handleRefresh());
    }

    /**
     * Returns false when there is no current page or the current page is not a web fragment, so
     * only a web page can block refresh.
     */
    private boolean isCurrentWebFragmentDisallowVertical() {
        ContestWebFragment fragment = getCurrentWebFragment();
        if (fragment == null) {
            return false;
        }
        return fragment.isH5DisallowVertical();
    }

    /**
     * Always true, so refresh depends only on the app bar offset and the web page.
     */
    private boolean canSwipeRefresh() {
        return true;
    }

    /**
     * The null check covers a refresh requested before init has created the data manager.
     */
    private void handleRefresh() {
        if (mTeamDataMgr != null) {
            if (TextUtils.isEmpty(mTeamId)) {
                mTeamDataMgr.fetchData(mTeamUserId);
            } else {
                mTeamDataMgr.fetchData(mTeamId, mTeamUserId);
            }
        }
    }

    /**
     * Percent is clamped to 0..100 so every alpha derived below stays between 0 and 1.
     */
    private void onScrollAnim(int percent) {
        if (percent > 100) {
            percent = 100;
        }
        if (percent < 0) {
            percent = 0;
        }

        if (mTitleView != null) {
            mTitleView.setAlpha(percent * 1.0f / 100);
        }
        if (mHeaderView != null) {
            mHeaderView.setAlpha(1 - percent * 1.0f / 100);
        }

        // The small image fades with scrolling only after the header animation has finished, so
        // this path and the header listener's cross-fade do not set its alpha at the same time.
        if (mHomepageBkgImgSmall != null && mHeaderView.isAnimFinsihed()) {
            mHomepageBkgImgSmall.setAlpha(1 - percent * 1.0f / 100);
        }

        if (mActionBar != null) {
            // Builds an #AARRGGBB string with a fixed RGB part: percent 50 gives 127.5, cast to
            // 127, hex "7f", so "#7fF7FAFC"; percent 0 gives "0", padded to "00"; 100 gives "ff".
            String str = Integer.toHexString((int) (percent * 255 / 100.0f));
            String str2 = "#" + (str.length() == 1 ? "0" + str : str) + "F7FAFC";
            mActionBar.setBackgroundColor(Color.parseColor(str2));
        }
    }

    /**
     * Builds the tab fragments from the sub-page list, caching one fragment per page type; later
     * getItem calls for a cached type only re-apply the current data to it.
     */
    private class ContestTeamHomePageFragmentAdapter extends BaseFragmentPagerAdapter {

        /**
         * Keyed by page type, so two sub-pages with the same type share one fragment.
         */
        private HashMap<String, BaseFragment> mFragments = new HashMap<>();

        public ContestTeamHomePageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if (mTeamDataMgr == null) {
                return 0;
            }
            // The count follows the data manager's sub-page list and changes only when
            // notifyDataSetChanged is called after a reload.
            return mTeamDataMgr.getSubPageList().size();
        }

        /**
         * Order follows HashMap iteration, not tab order; callers use the list only to visit every
         * cached fragment.
         */
        public ArrayList<BaseFragment> getFragments() {
            ArrayList<BaseFragment> list = new ArrayList<>();
            for (String key : mFragments.keySet()) {
                list.add(mFragments.get(key));
            }
            return list;
        }

        @Override
        public Fragment getItem(int position) {
            // A null entry gets a new EmptyFragment each time, which is never cached.
            ContestTeamDataMgr.ContestSubPageData subPageData = mTeamDataMgr.getSubPageList().get(position);
            if (subPageData == null) {
                return new EmptyFragment();
            }

            // Each branch for a known type either creates, configures and caches a fragment or
            // updates the cached one; every new fragment except the main page is also registered
            // as a data callback, while the main page is handed the data manager directly.
            if (TextUtils.equals(subPageData.pageType, "team_mainpage")) {
                if (!mFragments.containsKey(subPageData.pageType)) {
                    ContestTeamHomeMainFragment fragment = new ContestTeamHomeMainFragment();
                    mFragments.put(subPageData.pageType, fragment);
                    fragment.setTeamDataMgr(mTeamDataMgr);
                    fragment.setListType("");
                } else {
                    ContestTeamHomeMainFragment fragment = (ContestTeamHomeMainFragment) mFragments.get(subPageData.pageType);
                    fragment.setTeamDataMgr(mTeamDataMgr);
                    fragment.setListType("");
                }
            } else if (TextUtils.equals(subPageData.pageType, "team_data")) {
                if (!mFragments.containsKey(subPageData.pageType)) {
                    ContestWebFragment fragment = new ContestWebFragment();
                    // Team-data and match pages both use ContestWebFragment and differ only in the
                    // URL taken from team data and the flags passed to setUrl.
                    fragment.setUrl(mTeamDataMgr.getData().getTeamDataUrl(), true, true);
                    mFragments.put(subPageData.pageType, fragment);
                    mTeamDataMgr.addDataReadyCallback(fragment);
                } else {
                    ContestWebFragment fragment = (ContestWebFragment) mFragments.get(subPageData.pageType);
                    fragment.setUrl(mTeamDataMgr.getData().getTeamDataUrl(), true, true);
                }
            } else if (TextUtils.equals(subPageData.pageType, "team_contest")) {
                if (!mFragments.containsKey(subPageData.pageType)) {
                    ContestWebFragment fragment = new ContestWebFragment();
                    fragment.setUrl(mTeamDataMgr.getData().getTeamMatchViewUrl(), true);
                    mFragments.put(subPageData.pageType, fragment);
                    mTeamDataMgr.addDataReadyCallback(fragment);
                } else {
                    ContestWebFragment fragment = (ContestWebFragment) mFragments.get(subPageData.pageType);
                    fragment.setUrl(mTeamDataMgr.getData().getTeamMatchViewUrl(), true);
                }
            } else if (TextUtils.equals(subPageData.pageType, "team_info")) {
                if (!mFragments.containsKey(subPageData.pageType)) {
                    ContestTeamHomeInfoFragment fragment = new ContestTeamHomeInfoFragment();
                    // The info page receives the team's tag id as a string.
                    fragment.setTeamTagId(Integer.toString(mTeamDataMgr.getData().getTagId()));
                    mFragments.put(subPageData.pageType, fragment);
                    mTeamDataMgr.addDataReadyCallback(fragment);
                } else {
                    ContestTeamHomeInfoFragment fragment = (ContestTeamHomeInfoFragment) mFragments.get(subPageData.pageType);
                    int tagId = mTeamDataMgr.getData().getTagId();
                    fragment.setTeamTagId(Integer.toString(tagId));
                }
            } else if (TextUtils.equals(subPageData.pageType, "team_moment")) {
                if (!mFragments.containsKey(subPageData.pageType)) {
                    ContestTeamHomeMomentFragment fragment = new ContestTeamHomeMomentFragment();
                    fragment.setTeamUserId(mTeamUserId);
                    mFragments.put(subPageData.pageType, fragment);
                    mTeamDataMgr.addDataReadyCallback(fragment);
                } else {
                    ContestTeamHomeMomentFragment fragment = (ContestTeamHomeMomentFragment) mFragments.get(subPageData.pageType);
                    fragment.setTeamUserId(mTeamUserId);
                }
            }
            // For an unrecognised page type nothing is cached, so this lookup yields null.
            return mFragments.get(subPageData.pageType);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (mTeamDataMgr == null) {
                return "";
            }

            // Reads the entry at position directly, so position must be inside the sub-page list.
            ContestTeamDataMgr.ContestSubPageData subPageData = mTeamDataMgr.getSubPageList().get(position);
            return subPageData.pageName;
        }

        @Override
        public void notifyDataSetChanged() {
            // The indicator is refreshed too, so its tabs match the new page count and titles.
            super.notifyDataSetChanged();
            if (mPageIndicator != null) {
                mPageIndicator.notifyDataSetChanged();
            }
        }

        /**
         * Pushes reloaded data into the cached fragments: list fragments are reset, web fragments
         * updated and moment fragments refreshed; other types are skipped here and get data
         * through their own callback.
         */
        public void updateView() {
            ArrayList<BaseFragment> fragments = getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment fragment = fragments.get(i);
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof ContestInfoListFragment) {
                    ContestTeamHomeMainFragment mainFragment = (ContestTeamHomeMainFragment) fragment;
                    mainFragment.resetData();
                } else if (fragment instanceof ContestWebFragment) {
                    ContestWebFragment webFragment = (ContestWebFragment) fragment;
                    webFragment.updateView();
                } else if (fragment instanceof ContestTeamHomeMomentFragment) {
                    ContestTeamHomeMomentFragment momentFragment = (ContestTeamHomeMomentFragment) fragment;
                    momentFragment.refreshMoment();
                }
            }
        }
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // Results arriving after the fragment is no longer available are ignored.
        if (!isAvailable()) {
            return;
        }

        // The first successful load creates the adapter on the activity's FragmentManager and
        // binds the indicator; later loads only refresh the existing adapter and fragments.
        if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new ContestTeamHomePageFragmentAdapter(getActivity().getSupportFragmentManager());
            mViewPager.setAdapter(mViewPagerAdapter);
            mPageIndicator.setViewPager(mViewPager);
        } else {
            mViewPagerAdapter.notifyDataSetChanged();
            mViewPagerAdapter.updateView();
        }

        ContestTeamDataMgr.ContestTeamData teamData = mTeamDataMgr.getData();
        // Without team data the background images, title and blacklist check are all skipped.
        if (teamData == null) {
            return;
        }

        if (!TextUtils.isEmpty(teamData.getTeamHomePageBigImage()) && mHomepageBkgImgBig != null) {
            GlideUtil.with(getActivity()).load(teamData.getTeamHomePageBigImage()).into(mHomepageBkgImgBig);
        }

        if (!TextUtils.isEmpty(teamData.getTeamHomePageSmallImage()) && mHomepageBkgImgSmall != null) {
            GlideUtil.with(getActivity()).load(teamData.getTeamHomePageSmallImage()).into(mHomepageBkgImgSmall);
        }

        // The team name becomes both the activity title and the text of the collapsed-bar title.
        getActivity().setTitle(mTeamDataMgr.getData().getTeamName());
        mTitleView.setText(mTeamDataMgr.getData().getTeamName());
        // Success ends any running refresh and hides the error layout; a blacklisted team then
        // gets the blocking dialog.
        mRefreshLayout.finishRefresh();
        showEmpty(false);
        if (teamData.isBlack()) {
            showForbidenDialog();
        }
    }

    @Override
    public void onDataFailed() {
        // Failure shows the network error layout, whose retry calls handleRefresh, and
        // finishRefresh(false) ends the refresh as failed.
        showEmpty(true);
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(false);
        }
    }

    private void showEmpty(boolean show) {
        if (show) {
            mExceptionLayout.showNetError();
        } else {
            mExceptionLayout.showResult();
        }
    }

    private class HeaderAnimGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Positive distanceY means the finger moves up; a negative app bar top means the bar
            // has already started to collapse.
            if (distanceY > 0 && mAppBarLayout.getTop() < 0) {
                // 上滑，执行消失动画
                mHeaderView.doAnim();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Called for the collapse event; the animation starts only when the header is idle, so
     * repeated events do not restart it.
     */
    public void collapseHeaderIfExpanded() {
        if (mHeaderView == null) {
            return;
        }
        if (mHeaderView.isAnimIDLE()) {
            mHeaderView.doAnim();
        }
    }

    /**
     * Feeds the gesture detector, re-applies the refresh rule from the bar's current offset, then
     * either forwards the event to the current web page and returns true, or pins the bar fully
     * expanded and returns false while the header animates.
     */
    public boolean dispatchTeamHomeTouchEvent(MotionEvent ev) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }

        if (mAppBarLayout != null) {
            try {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                // Same sign as the offset listener: zero when fully expanded, negative when
                // collapsing; a cast failure or missing behavior is caught below.
                int offset = ((AppBarLayout.Behavior) params.getBehavior()).getTopAndBottomOffset();
                Logger.log("TAGGG", "offset: " + offset + " canSwipeRefresh: " + canSwipeRefresh() + " disallowVertical: " + isCurrentWebFragmentDisallowVertical());
                if (offset >= 0 && canSwipeRefresh() && !isCurrentWebFragmentDisallowVertical()) {
                    mRefreshLayout.setEnabled(true);
                    mRefreshLayout.setEnableRefresh(true);
                } else {
                    mRefreshLayout.setEnabled(false);
                    mRefreshLayout.setEnableRefresh(false);
                    mRefreshLayout.finishRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!mHeaderView.isAnimPlaying() || isCurrentWebFragmentDisallowVertical()) {
            ContestWebFragment fragment = getCurrentWebFragment();
            if (fragment != null) {
                fragment.onTouchEvent(ev);
            }
            return true;
        } else {
            // 不分发事件，阻止刷新
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
            ((AppBarLayout.Behavior) params.getBehavior()).setTopAndBottomOffset(0);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Clears every callback on the manager, including the sub-fragments registered in getItem,
        // so late results do not reach destroyed views.
        if (mTeamDataMgr != null) {
            mTeamDataMgr.removeAllDataCallback();
        }
        EventCenter.unRegEvent(EventId.NOTIFY_CONTEST_TEAM_PAGE_COLLAPSE, this);
        super.onDestroyView();
    }

    @Override
    public void eventProc(EventId id, Object obj) {
        // The event is posted to the main thread before touching views.
        MainLooper.runOnUiThread(() -> {
            if (id == EventId.NOTIFY_CONTEST_TEAM_PAGE_COLLAPSE) {
                collapseHeaderIfExpanded();
            }
        });
    }

    /**
     * Maps the pager's current index to its sub-page type and looks that type up in the adapter's
     * cache; any index outside the list gives null.
     */
    private ContestWebFragment getCurrentWebFragment() {
        if (mViewPager == null || mViewPagerAdapter == null) {
            return null;
        }
        int pos = mViewPager.getCurrentItem();
        if (pos < 0 || mTeamDataMgr == null || pos >= mTeamDataMgr.getSubPageList().size()) {
            return null;
        }

        ContestTeamDataMgr.ContestSubPageData data = mTeamDataMgr.getSubPageList().get(pos);
        if (data == null) {
            return null;
        }

        BaseFragment fragment = mViewPagerAdapter.mFragments.get(data.pageType);
        if (fragment instanceof ContestWebFragment) {
            return (ContestWebFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Scale is max(1, 1 + offset / height): offset 60 with height 300 gives 1.2, and negative
     * offsets stay at 1; the pivot is at the top so the image grows downward. An unmeasured layout
     * is skipped.
     */
    public void scaleBg(int offset) {
        int height = mBkgLayout.getMeasuredHeight();
        if (height == 0) {
            return;
        }

        mBkgLayout.post(() -> {
            float scale = Math.max(1f, 1f + 1f * offset / height);
            mBkgLayout.setPivotY(0f);
            mBkgLayout.setScaleX(scale);
            mBkgLayout.setScaleY(scale);
        });
    }

    /**
     * Must be called before onViewCreated because init reads both ids for the first fetch; later
     * values still apply to handleRefresh.
     */
    public void setTeamIdAndTeamUserId(String teamId, String teamUserId) {
        mTeamId = teamId;
        mTeamUserId = teamUserId;
    }

    /**
     * Leaves mTeamId as it is, so the empty default keeps the single-argument fetch.
     */
    public void setTeamUserId(String teamUserId) {
        mTeamUserId = teamUserId;
    }

    /**
     * A dialog already built is only shown again if hidden.
     */
    private void showForbidenDialog() {
        if (mForbiddenDialog != null) {
            if (!mForbiddenDialog.isShowing()) {
                mForbiddenDialog.show();
            }

            return;
        }
        // The dialog's only button finishes the activity; outside-dismiss and cancelable are both
        // set to false so it stays until that button is pressed.
        SingleButtonConfig btnConfig = new SingleButtonConfig("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(mContext);
        builder.setDesc("该账号涉嫌违规,已被停止使用");
        builder.setBtnConfig(btnConfig);
        builder.setOutDismiss(false);
        builder.setCancelable2(false);
        mForbiddenDialog = builder.build();
        // The host activity is set as owner after building and before showing.
        mForbiddenDialog.setOwnerActivity(getActivity());
        mForbiddenDialog.show();
    }
}
