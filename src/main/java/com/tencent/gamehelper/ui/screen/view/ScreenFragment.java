/*
 * Shows a tabbed screen: a segmented indicator and a ViewPager of tab fragments, above which the
 * current tab's id picks what is shown. That is either one shared single player or one of two
 * lazily built carousel pagers (Lobby for tab id 2, Live for tab id 3). Tabs arrive through the
 * ViewModel's uiState into mTabs, which feeds the indicator, the pager adapter and every position
 * lookup here. Carousel items arrive separately through updateCarousel and are cached per tab id
 * until that tab is shown. Tabs may load before or after the page becomes visible, so playback and
 * reports wait until both mIsPageVisible and mTabDataReady are true.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.screen.ScreenController;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.model.ScreenButtonInfo;
import com.tencent.gamehelper.ui.screen.model.ScreenCarouselItem;
import com.tencent.gamehelper.ui.screen.model.ScreenTabButton;
import com.tencent.gamehelper.ui.screen.viewmodel.ScreenViewModel;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.video.SimpleScreenChangeListener;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also listens to player events so the single-player cover can be hidden when the player shows an
 * error notice.
 */
public class ScreenFragment extends BaseFragment implements PurePlayerView.IPlayerEventListener {
    /**
     * Implemented by tab fragments that play in the shared single player; the host calls
     * playCurrentItem when the tab becomes active and flushPlaybackReport when it is left or the
     * page pauses.
     */
    public interface SinglePlayerTab {
        void playCurrentItem();
        void flushPlaybackReport();
    }

    /**
     * Receives the current tab's background image URL whenever the selected tab changes or tabs
     * first load.
     */
    public interface OnBackgroundSwitchListener {
        void onBackgroundSwitch(String backgroundUrl);
    }

    private static final String TAG = "ScreenFragment";
    private ExceptionLayout mExceptionLayout;
    private ScreenViewModel mViewModel;
    /**
     * 视频单播 CardView
     */
    private CardView mSinglePlayerContainer;
    private FrameLayout mCarouselContainer;
    /**
     * Supplies the tab fragments; getFragment(position) is how the host reaches a tab to notify
     * it.
     */
    private ScreenPagerAdapter mAdapter;

    // 视频单播
    private PlayerView mSinglePlayer;
    // 视频单播封面图
    private ImageView mSinglePlayerCover;
    // 滚动播放（Lobby）
    private ViewPager mLobbyCarouselPager;
    /**
     * Created together with mLobbyCarouselPager in obtainLobbyCarouselPager, so it is non-null
     * whenever that pager is.
     */
    private ScreenCarouselAdapter mLobbyCarouselAdapter;
    // 滚动播放（Live）
    private ViewPager mLiveCarouselPager;
    /**
     * Created together with mLiveCarouselPager in obtainLiveCarouselPager, so it is non-null
     * whenever that pager is.
     */
    private ScreenCarouselAdapter mLiveCarouselAdapter;

    private SegmentedControlView mTabIndicator;
    private ViewPager mViewPager;

    /**
     * Reused list that is cleared and refilled on each successful load; the indicator adapter
     * reads it live, so a refresh only needs refreshView.
     */
    private final List<ScreenTabButton> mTabs = new ArrayList<>(); // 存放Tab数据
    /**
     * Set by the first setupTabs call so later loads refresh the indicator instead of rebuilding
     * it; reset in onDestroyView.
     */
    private boolean mHasTabInited = false; // 是否初始化过Tab
    /**
     * Set when a tab is clicked and cleared once the pager scroll settles to idle.
     */
    private boolean isTabSwitchByClicked = false; // 是否点击切换
    /**
     * Written only in onPageSelected, before which it still holds the tab being left so that tab
     * can be flushed.
     */
    private int mCurrentTabPosition = 0; // 保存当前 Tab 索引
    /**
     * 内部维护Tab和轮播数据的关系（tabId）
     */
    private final Map<Integer, List<ScreenCarouselItem>> mCarouselDataMap = new HashMap<>();

    /** 页面是否可见（onResume=true, onPause=false） */
    private boolean mIsPageVisible = false;
    /** Tab 数据是否已加载完成 */
    private boolean mTabDataReady = false;
    /** 是否已触发首次数据加载 */
    private boolean mHasInitiatedLoad = false;

    // 背景切换监听
    private OnBackgroundSwitchListener mBackgroundSwitchListener;

    public static ScreenFragment newInstance() {
        return new ScreenFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
    }

    /**
     * The visible flag must be set first, because maybeInitiateLoad and reportPageShow both return
     * early while it is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPageVisible = true;
        // 首次进入时触发数据加载
        maybeInitiateLoad();
        // 恢复播放
        resumePlayback();
        // 首页上报
        reportPageShow();
    }

    /**
     * Clearing the flag first makes later reports from onPageSelected and updateCarousel skip work
     * while hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsPageVisible = false;
        // 暂停播放
        pausePlayback();
    }

    /**
     * Flags are reset so a recreated view loads data again and rebuilds the indicator; carousel
     * pagers are dropped so obtain*CarouselPager builds new ones inside the new container.
     */
    @Override
    public void onDestroyView() {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        if (mSinglePlayer != null) {
            mSinglePlayer.destroy();
        }
        stopAllCarousel();
        mLobbyCarouselPager = null;
        mLobbyCarouselAdapter = null;
        mLiveCarouselPager = null;
        mLiveCarouselAdapter = null;
        mIsPageVisible = false;
        mTabDataReady = false;
        mHasTabInited = false;
        mHasInitiatedLoad = false;
        super.onDestroyView();
    }

    private void initView(View view) {
        // 异常布局
        mExceptionLayout = view.findViewById(R.id.exception_layout);
        View mLayoutContent = view.findViewById(R.id.layout_content);
        // Content is handed to the exception layout so it can swap between loading, error, empty
        // and content states; refresh from the error view reloads the main page.
        mExceptionLayout.setCustomContentView(mLayoutContent);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                loadData();
            }
        });

        // 初始化视频单播
        mSinglePlayerCover = view.findViewById(R.id.iv_single_player_cover);
        mSinglePlayerContainer = view.findViewById(R.id.player_container);
        mSinglePlayer = view.findViewById(R.id.player_single);
        // 设置视频播放器
        ScreenController.setupScreenPlayer(mSinglePlayer, getActivity());
        // The cover stays over the player until the video reports prepared, at which point the
        // listener below hides it.
        mSinglePlayer.createPlayer(true, false);
        // 设置播放器 NoticeView
        mSinglePlayer.setPlayerNoticeView(new ScreenVideoNoticeView(mContext), true);
        mSinglePlayer.addOnScreenChangeListener(new SimpleScreenChangeListener() {
            @Override
            public void onVideoPrepared() {
                hideSinglePlayerCover();
            }
        });

        // 初始化滚动播放容器
        mCarouselContainer = view.findViewById(R.id.player_carousel_container);

        // 初始化Tab
        mTabIndicator = view.findViewById(R.id.screen_tab_indicator);
        mViewPager = view.findViewById(R.id.screen_viewpager);
        mAdapter = new ScreenPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // 当前页两侧各保留4页Fragment
        mViewPager.setOffscreenPageLimit(4);
    }

    /**
     * The observer is bound to the view lifecycle, so it stops with onDestroyView and starts again
     * with a new view.
     */
    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(ScreenViewModel.class);
        mViewModel.uiState.observe(getViewLifecycleOwner(), uiState -> {
            if (uiState == null) {
                return;
            }
            // 0: 加载中，2: 网络错误，1: 成功
            if (uiState.state == 0) {
                mExceptionLayout.showLoading();
            } else if (uiState.state == 2) {
                mExceptionLayout.showNetError();
            } else if (uiState.state == 1) {
                mExceptionLayout.showResult();
                List<ScreenTabButton> tabs = uiState.tabs;
                if (tabs == null || tabs.isEmpty()) {
                    mExceptionLayout.showNothing();
                } else {
                    mTabs.clear();
                    mTabs.addAll(tabs);
                    setupTabs();
                    // Order matters: mTabs must be filled before setupTabs and setTabs, since both
                    // read the tab count from it.
                    mAdapter.setTabs(mTabs);
                    // Tab 数据就绪，如果页面已可见则立即播放第一个 Tab
                    if (!mTabs.isEmpty()) {
                        mTabDataReady = true;
                        // Always uses position 0 for the background, since a fresh tab list starts
                        // from the first tab.
                        notifyBackgroundSwitch(0);
                        // When the page is not yet visible, playback is left to resumePlayback in
                        // the next onResume, which uses the pager's current item.
                        if (mIsPageVisible) {
                            updatePlayerVisibility(0);
                            notifyActiveSinglePlayerTab(0);
                        }
                        // 数据加载完成后上报首页
                        reportPageShow();
                    }
                }
            }
        });
    }

    /**
     * Builds the indicator once and on later loads only refreshes it, since its adapter reads
     * mTabs on demand.
     */
    private void setupTabs() {
        if (mTabIndicator == null) {
            return;
        }
        if (mHasTabInited) {
            mTabIndicator.refreshView();
            return;
        }
        mHasTabInited = true;
        mTabIndicator.buildDefault();
        mTabIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        mTabIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        mTabIndicator.setWordingPadding(
            0,
            DeviceUtils.dp2px(getContext(), 8f),
            0,
            DeviceUtils.dp2px(getContext(), 8f)
        );
        mTabIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public CharSequence getTitle(int position) {
                // Out-of-range positions and tabs without buttonInfo get an empty title rather
                // than failing.
                if (mTabs.isEmpty() || position >= mTabs.size()) {
                    return "";
                }
                ScreenButtonInfo buttonInfo = mTabs.get(position).buttonInfo;
                return buttonInfo != null ? buttonInfo.name : "";
            }
        });

        // A tap only moves the pager; the pager's onPageSelected then handles players, background,
        // reporting and syncing the indicator.
        mTabIndicator.setOnSwitchListener((oldPosition, newPosition) -> {
            if (oldPosition == newPosition) {
                return;
            }
            isTabSwitchByClicked = true;
            mViewPager.setCurrentItem(newPosition);
        });
    }

    private void loadData() {
        mViewModel.loadMainPage();
    }

    /**
     * 首次 onResume 时触发数据加载
     */
    private void maybeInitiateLoad() {
        // Only the first onResume after the view is created starts a load; later resumes keep the
        // loaded tabs, and reloading goes through the exception layout's refresh.
        if (mIsPageVisible && !mHasInitiatedLoad) {
            mHasInitiatedLoad = true;
            loadData();
        }
    }

    /**
     * 设置背景切换监听
     */
    public void setOnBackgroundSwitchListener(OnBackgroundSwitchListener listener) {
        mBackgroundSwitchListener = listener;
    }

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // do nothing
        }

        // Runs for both swipes and taps, and keeps the indicator, players, background and reports
        // in step with the pager.
        @Override
        public void onPageSelected(int position) {
            // 离开旧单播时上报（当前位置即旧位置）
            if (mCurrentTabPosition != position) {
                // Must run before mCurrentTabPosition is overwritten, since that field still names
                // the tab being left.
                flushSinglePlayerTab(mCurrentTabPosition);
            }
            // 更新保存的 Tab 索引
            mCurrentTabPosition = position;
            // 根据 Tab 类型切换播放器可见性
            updatePlayerVisibility(position);
            // 背景切换
            notifyBackgroundSwitch(position);
            // 同步切换 Tab 指示器
            mTabIndicator.switchSegment(position, false);
            // 切回单播 Tab 时通知播放当前项
            notifyActiveSinglePlayerTab(position);

            if (position >= 0 && position < mTabs.size()) {
                int tabId = mTabs.get(position).tabId;
                String tabType = ScreenDataReport.getTabType(tabId);

                // 上报 Tab 切换
                ScreenDataReport.reportTabSwitch(tabType);

                // Tab switches are always reported, but page views and stay duration only while
                // the page is visible.
                if (mIsPageVisible) {
                    // 上报页面 PV
                    ScreenDataReport.reportPagePV(tabType);
                    // 上报停留时长
                    ScreenDataReport.reportStayDuration(tabType);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                isTabSwitchByClicked = false;
            }
        }
    };

    /**
     * 离开视频单播 Tab 时上报播放事件
     */
    private void flushSinglePlayerTab(int position) {
        // Only an in-range single-player tab whose fragment implements SinglePlayerTab is flushed;
        // every other case is a silent no-op.
        if (position < 0 || position >= mTabs.size()) {
            return;
        }
        if (!isSinglePlayerTab(position)) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        BaseFragment fragment = mAdapter.getFragment(position);
        if (fragment instanceof SinglePlayerTab) {
            ((SinglePlayerTab) fragment).flushPlaybackReport();
        }
    }

    /**
     * 根据 tabId 切换播放器/轮播区显示
     */
    private void updatePlayerVisibility(int position) {
        // For example, with tab ids [1, 2, 3]: position 0 shows the single player and stops both
        // carousels. Position 1 looks up tab id 2, reapplies any cached Lobby items, then shows
        // the Lobby pager and hides Live. A tab id other than 2 or 3 in the carousel branch hides
        // both pagers.
        boolean isSingle = isSinglePlayerTab(position);
        if (isSingle) {
            mSinglePlayerContainer.setVisibility(View.VISIBLE);
            mCarouselContainer.setVisibility(View.GONE);
            stopAllCarousel();
        } else {
            // The single-player container becomes INVISIBLE rather than GONE, so it keeps its
            // layout space while the carousel shows.
            mSinglePlayerContainer.setVisibility(View.INVISIBLE);
            mCarouselContainer.setVisibility(View.VISIBLE);
            int tabId = -1;
            if (position >= 0 && position < mTabs.size()) {
                tabId = mTabs.get(position).tabId;
            }
            // 从缓存中恢复轮播数据
            List<ScreenCarouselItem> items = mCarouselDataMap.get(tabId);
            if (items != null && !items.isEmpty()) {
                applyCarousel(tabId, items);
            }
            showCarouselPager(tabId);
        }
    }

    /**
     * 判断指定位置的 Tab 是否为视频单播（非轮播），越界位置视为单播
     */
    private boolean isSinglePlayerTab(int position) {
        // Expects a non-negative position; with ids [1, 2, 3, 4], positions 0 and 3 are single, 1
        // and 2 are carousels, and position 4 or any index into an empty list counts as single.
        return position >= mTabs.size() || mTabs.get(position).tabId == 1
                || mTabs.get(position).tabId == 4;
    }

    /**
     * Flushes the current tab's playback report before stopping anything, then pauses the single
     * player only if it is actually playing.
     */
    private void pausePlayback() {
        // 日志上报
        flushSinglePlayerTab(mViewPager != null ? mViewPager.getCurrentItem() : 0);
        // 停止轮播播放
        stopAllCarousel();
        // 停止单播
        if (mSinglePlayer != null && mSinglePlayer.isPlaying()) {
            mSinglePlayer.pause();
        }
    }

    /**
     * Does nothing until tabs have loaded. It reads the pager's current item, not
     * mCurrentTabPosition, so it also works before any page change has fired.
     */
    private void resumePlayback() {
        if (!mTabDataReady || mViewPager == null) {
            return;
        }
        int index = mViewPager.getCurrentItem();
        updatePlayerVisibility(index);
        // 通知当前可见 Tab 播放当前项
        notifyActiveSinglePlayerTab(index);
    }

    /**
     * 上报首页 PV 和停留时长
     * 仅在页面可见且 Tab 数据已加载完成时上报
     */
    private void reportPageShow() {
        // Reached from onResume and from the tab load; whichever of the two comes second finds all
        // three conditions true and reports the current tab.
        if (!mIsPageVisible || mTabs.isEmpty() || !mTabDataReady) {
            return;
        }
        int currentIndex = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        if (currentIndex >= 0 && currentIndex < mTabs.size()) {
            int tabId = mTabs.get(currentIndex).tabId;
            String tabType = ScreenDataReport.getTabType(tabId);
            ScreenDataReport.reportPagePV(tabType);
            ScreenDataReport.reportStayDuration(tabType);
        }
    }

    /**
     * 通知背景切换监听
     */
    private void notifyBackgroundSwitch(int position) {
        // Without a listener, or for an out-of-range position, nothing is sent.
        if (mBackgroundSwitchListener == null) {
            return;
        }

        if (position >= mTabs.size()) {
            return;
        }

        // Sends the tab's backgroundIcon as is, or an empty string when the tab has no buttonInfo.
        String backgroundUrl = "";
        ScreenButtonInfo buttonInfo = mTabs.get(position).buttonInfo;
        if (buttonInfo != null) {
            backgroundUrl = buttonInfo.backgroundIcon;
        }

        // 通知监听器进行背景切换
        mBackgroundSwitchListener.onBackgroundSwitch(backgroundUrl);
    }

    /**
     * The single (non-carousel) player the single-player tabs play their items in.
     */
    public PlayerView getSinglePlayer() {
        return mSinglePlayer;
    }

    /**
     * Whether tab is the current page of the pager, that page is a single-player tab and this
     * screen is visible.
     */
    public boolean isSinglePlayerTabVisible(BaseFragment tab) {
        if (!mIsPageVisible || mViewPager == null || mAdapter == null) {
            return false;
        }
        int position = mViewPager.getCurrentItem();
        // Compares by identity, so a tab fragment only matches the instance the adapter currently
        // holds for the shown position.
        return isSinglePlayerTab(position) && mAdapter.getFragment(position) == tab;
    }

    /**
     * 通过 SinglePlayerTab 接口通知单播 Fragment 播放当前项
     */
    private void notifyActiveSinglePlayerTab(int position) {
        // Off-screen tabs are kept alive by the offscreen page limit, so returning to a
        // single-player tab can tell its existing fragment to play again.
        if (!isSinglePlayerTab(position) || mAdapter == null) {
            return;
        }
        BaseFragment fragment = mAdapter.getFragment(position);
        if (fragment instanceof SinglePlayerTab) {
            ((SinglePlayerTab) fragment).playCurrentItem();
        }
    }

    // ========== 滚动播放 ==========

    /**
     * 懒加载 Lobby 轮播的 ViewPager 和 Adapter
     */
    private ViewPager obtainLobbyCarouselPager() {
        // The pager is built on first use with mCarouselContainer, so a carousel that never
        // receives items never creates its views.
        if (mLobbyCarouselPager == null) {
            mLobbyCarouselAdapter = new ScreenCarouselAdapter(getActivity());
            mLobbyCarouselPager = ScreenController.createCarouselPager(
                    getContext(), mCarouselContainer, mLobbyCarouselAdapter);
        }
        return mLobbyCarouselPager;
    }

    /**
     * 懒加载 Live 轮播的 ViewPager 和 Adapter
     */
    private ViewPager obtainLiveCarouselPager() {
        if (mLiveCarouselPager == null) {
            mLiveCarouselAdapter = new ScreenCarouselAdapter(getActivity());
            mLiveCarouselPager = ScreenController.createCarouselPager(
                    getContext(), mCarouselContainer, mLiveCarouselAdapter);
        }
        return mLiveCarouselPager;
    }

    /**
     * 按 tabId 应用轮播数据到对应 ViewPager（2: Lobby，3: Live）
     */
    private void applyCarousel(int tabId, List<ScreenCarouselItem> items) {
        // Empty lists are ignored, as are tab ids other than 2 (Lobby) and 3 (Live).
        if (items == null || items.isEmpty()) {
            return;
        }
        if (tabId == 2) {
            ScreenController.applyCarouselData(getContext(),
                    obtainLobbyCarouselPager(), mLobbyCarouselAdapter, items);
        } else if (tabId == 3) {
            ScreenController.applyCarouselData(getContext(),
                    obtainLiveCarouselPager(), mLiveCarouselAdapter, items);
        }
    }

    /**
     * 显示对应 tabId 的滚动轮播 ViewPager，隐藏其他
     */
    private void showCarouselPager(int tabId) {
        // Pagers not yet built are skipped by applyCarouselVisibility, so at most the one matching
        // tabId becomes visible.
        boolean showLobby = (tabId == 2);
        boolean showLive = (tabId == 3);

        applyCarouselVisibility(mLobbyCarouselPager, mLobbyCarouselAdapter, showLobby);
        applyCarouselVisibility(mLiveCarouselPager, mLiveCarouselAdapter, showLive);
    }

    /**
     * 对指定 ViewPager 执行 show/hide 并播放当前视频
     */
    private void applyCarouselVisibility(ViewPager pager, ScreenCarouselAdapter adapter,
                                         boolean show) {
        if (pager == null || adapter == null) {
            return;
        }
        if (show) {
            pager.setVisibility(View.VISIBLE);
            // Posting defers starting playback and reapplying the page transformer until after the
            // visibility change has been handled.
            pager.post(() -> {
                adapter.playPosition(pager.getCurrentItem());
                CarouselPageTransformer.reapplyTo(pager);
            });
        } else {
            pager.setVisibility(View.GONE);
            adapter.stopAllPlayback();
        }
    }

    /**
     * 停止所有滚动轮播的播放
     */
    private void stopAllCarousel() {
        // Stops both carousels without changing their visibility; used when leaving carousel tabs,
        // on pause and on view destruction.
        if (mLobbyCarouselAdapter != null) {
            mLobbyCarouselAdapter.stopAllPlayback();
        }
        if (mLiveCarouselAdapter != null) {
            mLiveCarouselAdapter.stopAllPlayback();
        }
    }

    /**
     * 获取 Lobby 轮播中当前的 PlayerView
     */
    public PlayerView getLobbyCarouselPlayerView() {
        // Returns null until the Lobby carousel has been built by its first data.
        if (mLobbyCarouselAdapter == null) {
            return null;
        }
        return mLobbyCarouselAdapter.getCurrentPlayerView();
    }

    /**
     * 展示视频单播封面。
     *
     * @param coverUrl 封面图 URL，为空时隐藏封面
     */
    public void showSinglePlayerCover(String coverUrl) {
        // An empty or null URL hides the cover instead of loading an image.
        if (mSinglePlayerCover == null) {
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            mSinglePlayerCover.setVisibility(View.GONE);
            return;
        }
        GlideUtil.with(mSinglePlayerCover).load(coverUrl).into(mSinglePlayerCover);
        mSinglePlayerCover.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏视频单播封面。
     */
    public void hideSinglePlayerCover() {
        if (mSinglePlayerCover != null) {
            mSinglePlayerCover.setVisibility(View.GONE);
        }
    }

    /**
     * 为传入的单播器守护封面：显示错误提示时隐藏封面，并监听其播放器事件。
     *
     * @param player 单播器
     */
    public void guardSinglePlayerCoverAgainstNotice(PlayerView player) {
        // Checks the notice once now and then again on later player events. Removing before adding
        // leaves this fragment registered with the player after the call, whether or not it
        // already was.
        if (player == null) {
            return;
        }
        // 若当前已显示错误提示，隐藏封面。
        hideSinglePlayerCoverIfNoticeShown(player);
        // 监听播放器状态，NoticeView 出现时再次守护封面。
        player.removePlayerEventListener(this);
        player.addPlayerEventListener(this);
    }

    /**
     * 播放器事件回调，用于监听 NoticeView 等状态变化。
     */
    @Override
    public void onPlayerEvent(int what, Bundle extra, Object object) {
        // Event codes 11 and 16 trigger a notice check, and the check always looks at
        // mSinglePlayer rather than at the player that sent the event.
        switch (what) {
            case 11:
            case 16:
                hideSinglePlayerCoverIfNoticeShown(mSinglePlayer);
                break;
            default:
                break;
        }
    }

    /**
     * 播放器显示错误提示时隐藏封面。
     *
     * @param player 需要探测的单播器
     */
    private void hideSinglePlayerCoverIfNoticeShown(PlayerView player) {
        // The check is posted so it runs after the player has had the chance to update its notice
        // state for the current event.
        if (player == null || mSinglePlayerCover == null) {
            return;
        }
        // post 到下一帧再检查
        mSinglePlayerCover.post(new Runnable() {
            @Override
            public void run() {
                if (player.isShowErrorNotice()) {
                    hideSinglePlayerCover();
                }
            }
        });
    }

    /**
     * 设置视频单播及其封面的点击监听
     */
    public void setupSinglePlayerClick(@Nullable View.OnClickListener listener) {
        // A null listener is ignored, so any click listeners already set stay in place.
        if (listener == null) {
            return;
        }
        if (mSinglePlayer != null) {
            mSinglePlayer.setOutsideOnClickListener(listener);
        }
        if (mSinglePlayerCover != null) {
            mSinglePlayerCover.setOnClickListener(listener);
        }
    }

    /**
     * 更换某个tab对应的轮播
     *
     * @param tabId 对应的tab
     * @param items 对应的数据列表
     */
    public void updateCarousel(int tabId, List<ScreenCarouselItem> items) {
        // Items are cached even while the page is hidden, so updatePlayerVisibility can restore
        // them from the map when the page resumes or the tab is selected.
        if (items == null || items.isEmpty()) {
            return;
        }
        // 缓存到 map，切换到该 Tab 时恢复
        mCarouselDataMap.put(tabId, items);
        if (!mIsPageVisible) {
            return;
        }
        // 应用到对应 ViewPager
        applyCarousel(tabId, items);
        // 如果当前正好在该轮播 Tab 上，即时刷新显示
        int curIndex = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        // For example, with tab ids [1, 2, 3] on position 2, updateCarousel(3, items) refills the
        // Live pager and shows it at once. On position 1, the Live pager is refilled but stays
        // hidden until its tab is selected.
        boolean isCurrentCarousel = curIndex >= 0 && curIndex < mTabs.size()
                && mTabs.get(curIndex).tabId == tabId;
        if (isCurrentCarousel) {
            showCarouselPager(tabId);
        }
    }

}
